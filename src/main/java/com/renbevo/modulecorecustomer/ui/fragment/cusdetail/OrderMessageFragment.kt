/*
 * Lists a customer's deal orders and opens the subscription or contract form for a tapped order.
 * initInfo hands permissionType to the view model as listMode, then builds the adapter over its
 * orderList. pageNext refreshes the adapter and toggles between the list and getNoDataRoot by
 * orderList size. The fragment registers with EventBus in fristLoading and unregisters in
 * onDestroy. While registered, a message of type 1 reloads the first page.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.OrderListAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.OrderMessageViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 客户详情--成交单list
 */
class OrderMessageFragment : ViewPagerChildBaseFragment<OrderMessageViewModel>() {
    /**
     * Wraps the view model's orderList, so notifyDataSetChanged shows whatever the view model has
     * loaded.
     */
    var adapter: OrderListAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_fragment_deal_message
    }

    override fun createViewModel(): OrderMessageViewModel {
        val viewModel = OrderMessageViewModel()
        viewModel.pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            if (this@OrderMessageFragment.viewModel!!.orderList.size > 0) {
                getRvInfo()?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
            } else {
                getRvInfo()?.visibility = View.GONE
                getNoDataRoot()?.visibility = View.VISIBLE
            }
        }
        return viewModel
    }

    override fun initInfo() {
        super.initInfo()
        viewModel?.listMode = permissionType
        viewModel?.let { orderViewModel ->
            adapter =
                    OrderListAdapter(orderViewModel.orderList) {
                        // Type "1" opens the subscription form and "2" the contract form for
                        // orderId. Any other type does nothing.
                        if(it?.type=="1"){
                            RoutePaths.openSubscriptionForm(it?.orderId)
                        }else if(it?.type=="2"){
                            RoutePaths.openContractForm(it?.orderId)
                        }
                    }.apply {
                        isEnabled = false
                    }
            // Vertical layout that is not reversed, so the first order appears at the top.
            getRvInfo()?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            getRvInfo()?.adapter = adapter
        }
    }

    override fun initListener() {
        super.initListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Only type 1 triggers a reload. Other message types are ignored.
        if (msg.type == 1) {
            viewModel!!.loadFirst()
        }
    }

    override fun refreshLoading() {
        viewModel!!.loadFirst()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        // Reloads the first page whenever the base class reports a start/end change.
        refreshLoading()
    }

    override fun fristLoading() {
        // Registration happens here, not in initInfo, so events arrive only after the base class
        // has called fristLoading.
        EventBusUtils.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in fristLoading.
        EventBusUtils.getInstance().unregister(this)
    }

    override fun isPage(): Boolean {
        return true
    }

}
