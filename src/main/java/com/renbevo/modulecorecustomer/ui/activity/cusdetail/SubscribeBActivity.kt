/*
 * Shows a form for adding a subscription, filled only after the customer details are fetched.
 * initInfo registers the view model's inputListener as a scroll target of a SoftKeyboardAdjuster
 * on the root layout and binds inputItems to the RecyclerView. It then keeps the title bar's right
 * button disabled until getCustomerDetails calls back. The view model's dateCallback refreshes one
 * row after a date is picked. Its checkCallback rebuilds the whole list when a check is toggled.
 * Submitting runs checkInput and then addSubscription, and on success it broadcasts an event,
 * returns RESULT_OK and closes.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.EditTextAdapter
import com.lorlatra.commonlibrary.model.edit.BaseResult
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.DateDialogView
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.SubscribeBViewModel
import kotlinx.android.synthetic.main.cus_activity_subscribe_b.*
import java.lang.ref.WeakReference

@Route(path = "/moduleCoreCusomter/cusdetail/SubscribeBActivity")
class SubscribeBActivity : BaseActivity<SubscribeBViewModel>() {

    var adapter: EditTextAdapter? = null
    /**
     * Holds the adjuster that initInfo creates, so the activity keeps a reference to it.
     */
    var editHelper: SoftKeyboardAdjuster? = null

    companion object {
        fun start(context: Context, requestCode: Int, customerId: String?, user_customerId: String?,customerDetails: CustomerDetailResult?) {
            // Only customerId and user_customerId are put into the intent, under those same keys.
            ActivityStarter.startActivityForResult(context, SubscribeBActivity::class.java, requestCode, Pair("customerId", customerId), Pair("user_customerId", user_customerId))
        }
    }

    override fun getLayoutRes() = R.layout.cus_activity_subscribe_b

    override fun initInfo() {
        super.initInfo()

        val helper = SoftKeyboardAdjuster.createWithMode(this.llRootSubscribe, true)
        // If viewModel or inputListener is null, the block is skipped and the adjuster gets no
        // scroll target. The WeakReference lets the listener reach the list without holding it
        // alive.
        viewModel?.inputListener?.run {
            setRecyclerViewRef(WeakReference(rvSubscription))
            helper.addScrollTarget(this)
        }
        editHelper = helper
        // The adapter is attached before the items exist, so the callback below has to redraw the
        // whole list.
        adapter = EditTextAdapter(viewModel!!.inputItems)
        rvSubscription.layoutManager = LinearLayoutManager(this)
        rvSubscription.adapter = adapter
        // 首次获取的时候，ui不可点击
        tvAddSubscribeTitle.rlRight?.isEnabled = false
        // The button stays disabled until this callback runs. initItems builds the rows only here.
        viewModel?.getCustomerDetails {
            tvAddSubscribeTitle.rlRight?.isEnabled = true
            viewModel?.initItems()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()

        tvAddSubscribeTitle.rlRight?.setOnClickListener {
            // When checkInput returns false, nothing is sent and the screen stays open.
            if (viewModel!!.checkInput()) {
                viewModel!!.addSubscription {
                    // The EventBus message reaches other subscribers, and setResult reaches the
                    // caller that started this screen.
                    val msg = EventBusMsg(1)
                    EventBusUtils.getInstance().post(msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun createViewModel(): SubscribeBViewModel? {
        return SubscribeBViewModel().apply {
            dateCallback = { item ->
                DateDialogView(mActivity!!, item.showStr, {
                    item.showStr = it
                    // the picked date counts up to the end of that day
                    item.requestCode = it + " 23:59:59"
                    refreshResult(item)
                }).apply { dateOnly = true }
                    .bindObservable(dialogGroup)
                    .show()
            }
            checkCallback = { isCheck, item ->
                if (isCheck) {
                    viewModel!!.initBuyerGroup()
                    viewModel!!.collectItems()
                    adapter?.notifyDataSetChanged()
                } else {
                    viewModel!!.removeChildItem(item)
                    viewModel!!.collectItems()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun refreshResult(result: BaseResult) {
        // indexOf gives -1 for an item no longer in inputItems, and in that case no row is
        // redrawn.
        val index = viewModel!!.inputItems.indexOf(result)
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }
    }
}
