/*
 * Shows a list of customers that can be claimed, filtered by four tabs and refreshed from the
 * title bar. It also shows the claim rules returned by getBuildSetting. The view model owns the
 * customers list, the filter fields and selectedCustomer, and this activity changes them before
 * calling loadFirst. Claims come either through the confirm dialog's takeCustomer callback or
 * through EventBus success and error messages. Both paths remove the claimed row, show the empty
 * placeholder when nothing is left and refresh the adapter.
 */
package com.renbevo.modulecoreestate.ui.activity.robcustomer

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_SUCCESS
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RobCustomerListAdapter
import com.renbevo.modulecoreestate.model.result.RobCustomerListResult
import com.renbevo.modulecoreestate.model.result.RobCustomerSettingResult
import com.renbevo.modulecoreestate.model.viewmodel.robcustomer.RobCustomerViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
@Route(path = "/moduleCoreEstate/robcustomer/RobCustomerListActivity")
class RobCustomerListActivity : BaseActivity<RobCustomerViewModel>() {
    /**
     * Built in initInfo. The pageNext, event and dialog code reach it through ?., so any of those
     * calls that runs before it exists skips the adapter update.
     */
    var adapter: RobCustomerListAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_rob_customer

    override fun initInfo() {
        super.initInfo()
        // This right-hand title image is the refresh button whose click handler is set in
        // initListener.
        findViewById<TitleView>(R.id.tvRobTitle)?.setRightImage(R.mipmap.refresh,0,20,20)
        // Pairs with the unregister in onDestroy, so onEvent receives messages only between these
        // two calls.
        EventBusUtils.getInstance().register(this)
        findViewById<TextView>(R.id.tvAllType).isSelected = true
        // The item click stores the clicked row as selectedCustomer, which onEvent later looks up.
        // The second lambda opens the claim confirmation dialog for a row.
        adapter = RobCustomerListAdapter(this, viewModel?.customers, { result ->
            viewModel?.selectedCustomer = result
            // Detail opened from a plain row click uses type "5", while both claim paths open it
            // with "1".
            RoutePaths.openCustomerDetailsByType(result.customerId,result.userCustomerId,
                "5")
        }) { b -> showRobCustomerDialog(b) }

        findViewById<RecyclerView>(R.id.rvRobCustomerList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvRobCustomerList).adapter = adapter
        // With a null snatchingNumber, only the follow-up task notice is shown. Otherwise the
        // daily limit comes first; for example, snatchingNumber 3 gives "每日最多抢3个客户   |
        // 抢客后需完成客户跟进任务".
        viewModel?.getBuildSetting { robCustomerSettingResult : RobCustomerSettingResult ->
            if (robCustomerSettingResult.snatchingNumber == null){
                findViewById<TextView>(R.id.tvRobSettingText).text = "抢客后需完成客户跟进任务  "
                return@getBuildSetting
            }
            findViewById<TextView>(R.id.tvRobSettingText).text =
                "每日最多抢${robCustomerSettingResult.snatchingNumber}"  +
                        "个客户   |   抢客后需完成客户跟进任务"
        }
    }

    override fun initListener() {
        super.initListener()
        // The four tabs act as one single-choice group. Each click selects its own tab, deselects
        // the other three, sets joinPoolReason and reloads from the first page. "All" clears the
        // filter with null, and the other tabs send "3", "2" and "1".
        findViewById<TextView>(R.id.tvAllType).setOnClickListener {
            findViewById<TextView>(R.id.tvAllType).isSelected = true
            findViewById<TextView>(R.id.tvCasePast).isSelected = false
            findViewById<TextView>(R.id.tvCaseLeave).isSelected = false
            findViewById<TextView>(R.id.tvCaseInvalid).isSelected = false
            viewModel?.joinPoolReason = null
            viewModel?.loadFirst()
        }
        findViewById<TextView>(R.id.tvCasePast).setOnClickListener {
            findViewById<TextView>(R.id.tvAllType).isSelected = false
            findViewById<TextView>(R.id.tvCasePast).isSelected = true
            findViewById<TextView>(R.id.tvCaseLeave).isSelected = false
            findViewById<TextView>(R.id.tvCaseInvalid).isSelected = false
            viewModel?.joinPoolReason = "3"
            viewModel?.loadFirst()
        }
        findViewById<TextView>(R.id.tvCaseLeave).setOnClickListener {
            findViewById<TextView>(R.id.tvAllType).isSelected = false
            findViewById<TextView>(R.id.tvCasePast).isSelected = false
            findViewById<TextView>(R.id.tvCaseLeave).isSelected = true
            findViewById<TextView>(R.id.tvCaseInvalid).isSelected = false
            viewModel?.joinPoolReason = "2"
            viewModel?.loadFirst()
        }
        findViewById<TextView>(R.id.tvCaseInvalid).setOnClickListener {
            findViewById<TextView>(R.id.tvAllType).isSelected = false
            findViewById<TextView>(R.id.tvCasePast).isSelected = false
            findViewById<TextView>(R.id.tvCaseLeave).isSelected = false
            findViewById<TextView>(R.id.tvCaseInvalid).isSelected = true
            viewModel?.joinPoolReason = "1"
            viewModel?.loadFirst()
        }
        findViewById<TitleView>(R.id.tvRobTitle).tvRight?.setOnClickListener{
            // The refresh button sets obtainType to "2" before reloading, and pageNext writes it
            // back to "1".
            viewModel?.obtainType = "2"
            viewModel?.loadFirst()
        }
        // The first load runs only after every click listener is attached.
        viewModel?.loadFirst()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }
    /**
     * Uses the main thread because it removes list rows and changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_ROB_CUSTOMER_ERROR -> {
                // drop the selected customer from the list if it is still there
                if (viewModel?.customers?.contains(viewModel?.selectedCustomer)==true) {
                    viewModel?.customers?.remove(viewModel?.selectedCustomer)
                    // When a removal empties the list, the placeholder is shown. It is hidden
                    // again only in pageNext.
                    val isNull = viewModel?.customers?.size == 0
                    if (isNull){
                        findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.VISIBLE
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    viewModel?.selectedCustomer = null
                }
            }
            EVENT_ROB_CUSTOMER_SUCCESS -> {
                // same as above, then open the selected customer's detail
                if (viewModel?.customers?.contains(viewModel?.selectedCustomer)==true) {
                    viewModel?.customers?.remove(viewModel?.selectedCustomer)
                    val isNull = viewModel?.customers?.size == 0
                    if (isNull){
                        findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.VISIBLE
                    }
                    adapter?.notifyDataSetChanged()
                    // selectedCustomer is left set after it leaves the list, so its ids are still
                    // available for opening the detail page here.
                    RoutePaths.openCustomerDetailsByType(viewModel?.selectedCustomer?.customerId,
                        viewModel?.selectedCustomer?.userCustomerId,"1")
                } else {
                    viewModel?.selectedCustomer = null
                }
            }
        }

    }

    private fun showRobCustomerDialog(customer: RobCustomerListResult) {
        // The cancel button's handler is empty, so only the confirm button calls takeCustomer.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("抢客后，您将作为该客户的归属顾问，并要求完成跟进任务")
            .setLeftButton("取消") {

            }
            .setRightButton("确定") {
                // The callback removes customer whatever r is. Only r == 2 also opens the detail page.
                viewModel?.takeCustomer(customer.userCustomerId){ r->
                        if (r == 2) {
                            RoutePaths.openCustomerDetailsByType(customer.customerId, customer.userCustomerId, "1")
                        }
                        // Same removal and empty-list check as onEvent, but it acts on the
                        // customer passed to the dialog, not on selectedCustomer.
                        viewModel?.customers?.remove(customer)
                        val isNull = viewModel?.customers?.size == 0
                        if (isNull){
                            findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.VISIBLE
                        }
                        adapter?.notifyDataSetChanged()
                }
            }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    /**
     * The view model is built here so its pageNext callback can capture both b and this activity's
     * views and adapter.
     */
    override fun createViewModel(): RobCustomerViewModel {
        val b = RobCustomerViewModel()
        // Hands the current customers list to the adapter, resets obtainType to "1" and toggles
        // the placeholder. Because null != 0, a null customers list also takes the first branch:
        // the placeholder is hidden and the adapter is notified.
        b.pageNext = {
            adapter?.setDataList(b.customers)
            b.obtainType = "1"
            if (b.customers?.size != 0){
                findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }else{
                findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.VISIBLE
            }
        }
        return b
    }
}
