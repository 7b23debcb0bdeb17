/*
 * Shows the list of customers that can be grabbed, an empty-state panel with a hint, a daily limit
 * notice and an area-of-concern picker. The view model owns the customers list, and the adapter is
 * built on that same list, so every reload or removal only needs a notifyDataSetChanged. Each load
 * ends in the pageNext callback, which chooses between the list and the empty panel. Picking an
 * area fetches city data only when it is missing, opens a reusable dialog, and feeds the confirmed
 * selection back into the view model before reloading.
 */
package com.renbevo.modulecoreestate.ui.activity.robcustomer

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.view.dialog.DTCityCheckBoxDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RobCompanyCustomerAdapter
import com.renbevo.modulecoreestate.model.result.RobCompanyChildCustomerResult
import com.renbevo.modulecoreestate.model.viewmodel.robcustomer.RobCustomerCompanyViewModel

/**
 * 抢客列表
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
@Route(path = "/moduleCoreEstate/robcustomer/RobCustomerCompanyListActivity")
class RobCustomerCompanyListActivity : BaseActivity<RobCustomerCompanyViewModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_rob_customer_company

    override fun createViewModel(): RobCustomerCompanyViewModel {

        val viewModel = RobCustomerCompanyViewModel()
        // Runs when the view model calls pageNext after a load. It shows the RecyclerView when
        // customers is non-empty and the empty panel otherwise. Inside the lambda, this.viewModel
        // is the activity's property, not the local val, and obtainType "1" selects the first hint
        // text.
        viewModel.pageNext = {
            if (viewModel.customers.size != 0) {
                findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvRobCustomerList).visibility = View.VISIBLE
                // If a load finishes before initInfo has created the adapter, the safe call skips
                // the refresh.
                adapter?.notifyDataSetChanged()
            } else {
                findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvRobCustomerList).visibility = View.GONE
                if (this.viewModel?.obtainType == "1") {
                    findViewById<TextView>(R.id.tvDataNullHint).text = "本案场区域下暂无可抢客户，选择其他区域试试"
                } else {
                    findViewById<TextView>(R.id.tvDataNullHint).text = "所选区域内暂无可抢客户"
                }
            }
        }
        return viewModel
    }

    /**
     * Holds the same customers list instance as the view model, so in-place edits appear after
     * notifyDataSetChanged.
     */
    var adapter: RobCompanyCustomerAdapter? = null

    override fun initInfo() {
        super.initInfo()

        findViewById<TitleView>(R.id.tvRobTitle).tvTitle?.text =
            viewModel?.title

        findViewById<TextView>(R.id.tvAreaOfConcern).text = "默认"

        // The first load starts before the adapter exists; the null check on adapter in pageNext
        // covers that order.
        viewModel?.loadFirst()

        adapter = RobCompanyCustomerAdapter(
            this,
            viewModel?.customers
        ) {
            // Tapping an item's grab action opens the confirmation dialog for that customer.
            showRobCustomerDialog(it)
        }
        findViewById<RecyclerView>(R.id.rvRobCustomerList)
            .layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvRobCustomerList)
            .adapter = adapter

        // A non-null maxNumber produces a sentence with the number in the highlight colour; null
        // falls back to a plain sentence without a limit.
        viewModel?.getBuildSetting { maxNumber ->
            if (maxNumber != null) {
                findViewById<TextView>(R.id.tvRobSettingText).text =
                    SpannableStringUtils.Builder("每日最多抢").append(maxNumber)
                        .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_2571F7))
                        .append("个客户抢客后即生成线索，需完成线索跟进任务").create()
            } else {
                findViewById<TextView>(R.id.tvRobSettingText).text = "抢客后需完成客户跟进任务"
            }
        }
    }

    override fun initListener() {
        super.initListener()

        // Switches obtainType to "2" and reloads, so an empty result shows the second hint text.
        findViewById<TitleView>(R.id.tvRobTitle).tvRight?.setOnClickListener {
            viewModel?.obtainType = "2"
            viewModel?.loadFirst()
        }

        // Fetches only the data that is missing. Empty cityCodes triggers getBuildingCityName
        // first, and empty cityResults then triggers getCityList. Every branch ends in
        // showCityCheckBoxDialog, so the dialog opens only after the needed lists are loaded.
        findViewById<LinearLayout>(R.id.llAreaOfConcernLayout).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Set before any dialog opens, so a later empty reload uses the second hint text.
            viewModel?.obtainType = "2"
            if (viewModel?.cityCodes?.size == 0) {
                viewModel?.getBuildingCityName {
                    if (viewModel?.cityResults?.size == 0) {
                        viewModel?.getCityList {
                            showCityCheckBoxDialog()
                        }
                    } else {
                        showCityCheckBoxDialog()
                    }
                }
            } else {
                if (viewModel?.cityResults?.size == 0) {
                    viewModel?.getCityList {
                        showCityCheckBoxDialog()
                    }
                } else {
                    showCityCheckBoxDialog()
                }
            }
        }
    }

    /**
     * Created on the first open and reused afterwards; later opens only refresh its provinces and
     * selection.
     */
    private var cityDialog: DTCityCheckBoxDialog? = null

    private fun showCityCheckBoxDialog() {
        if (cityDialog == null) {
            // The !! on cityCodes throws if the view model's list is null.
            cityDialog = DTCityCheckBoxDialog(this)
                .setSelection(
                    viewModel?.selectedProvinceCode,
                    viewModel?.selectedCityCode,
                    viewModel?.cityCodes!!
                )
                .updateProvinces(viewModel?.cityResults)
                .setTitle("选择关注区域")
                .onConfirm { provinceCode, cityCode, countyCode, selectedNames ->
                    viewModel?.selectedProvinceCode = provinceCode
                    viewModel?.selectedCityCode = cityCode
                    // Replaces the contents of cityCodes in place instead of assigning a new list.
                    viewModel?.cityCodes?.clear()
                    viewModel?.cityCodes?.addAll(countyCode)
                    viewModel?.useSelectedCity = countyCode.contains("3")
                    viewModel?.areaNames = selectedNames
                    // The label is updated from the new area names before the reload starts.
                    findViewById<TextView>(R.id.tvAreaOfConcern).text = viewModel?.getAreaNamesText()
                    viewModel?.loadFirst()
                }
                .onReset {
                    // Lets the view model recompute its selection, then pushes it back into the
                    // dialog and restores the visible checks.
                    viewModel?.updateSelectedCity()
                    it.setSelection(
                        viewModel?.selectedProvinceCode,
                        viewModel?.selectedCityCode,
                        viewModel?.cityCodes
                    )
                    it.restoreSelection()
                }
                .setupLists()
            // Binding to dialogGroup happens once, when the dialog is first created.
            cityDialog?.bindObservable(dialogGroup)?.show()
        } else {
            // On reuse, provinces are refreshed before the selection is reapplied, so the restored
            // checks match the current lists.
            cityDialog?.updateProvinces(viewModel?.cityResults)
            cityDialog?.setSelection(
                viewModel?.selectedProvinceCode,
                viewModel?.selectedCityCode,
                viewModel?.cityCodes!!
            )
            cityDialog?.restoreSelection()
            cityDialog?.show()
        }
    }

    private fun showRobCustomerDialog(customer: RobCompanyChildCustomerResult) {
        // Grabs a customer only after the user confirms.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("抢客成功后，即生成客户线索，请及时完成跟进任务")
            .setLeftButton("取消") {}
            .setRightButton("确定") {
                // After takeCustomer calls back, the customer is removed from the shared list, and
                // the empty panel is shown if nothing remains.
                viewModel?.takeCustomer(customer.customerId, customer.userCustomerId) { success ->
                    viewModel?.customers?.remove(customer)
                    if (viewModel?.customers?.size == 0) {
                        findViewById<RelativeLayout>(R.id.rlRobCustomerListNull).visibility =
                            View.VISIBLE
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }
}
