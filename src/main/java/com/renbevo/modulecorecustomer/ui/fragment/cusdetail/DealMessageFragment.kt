/*
 * Shows a paged list of deal records and opens a signing screen for a tapped record. The view
 * model is created with a pageNext callback that redraws the list, and initInfo builds the adapter
 * over dealList. Loads start from loadFirst through refreshLoading, changeStartEnd or an EventBus
 * message of type 1. EventBus registration happens in fristLoading and is undone in onDestroy, so
 * events arrive only between those two calls.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.DealMessageParentAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.DealMessageViewModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.SigningBActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 成交信息
 */
class DealMessageFragment :
    ViewPagerChildBaseFragment<DealMessageViewModel>() {

    /**
     * Stays null if initInfo finds no view model; pageNext then closes the header or footer but
     * redraws nothing.
     */
    var adapter : DealMessageParentAdapter ?= null

    override fun createViewModel(): DealMessageViewModel {
        return DealMessageViewModel().apply {
            // Whenever the view model invokes pageNext, closeHeaderOrFooter runs before the
            // redraw. The adapter is read at call time, so one created later in initInfo is still
            // used.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun canLoading(): Boolean {
        return isAdded()
    }
    override fun changeStartEnd() {
        // Base handling runs first, then the list reloads from its first page.
        super.changeStartEnd()
        refreshLoading()
    }

    override fun fristLoading() {
        EventBusUtils.getInstance().register(this)
    }

    override fun getLayoutRes() = R.layout.cus_fragment_deal_message

    override fun initInfo() {
        super.initInfo()
        // If viewModel is null, no adapter is created and the RecyclerView is left without one.
        viewModel?.let { v ->
            //adapter
            adapter = DealMessageParentAdapter(v.dealList) {
                // The request code comes from CustomerDetailsActivity (its detail-refresh code).
                // subscriptionId is null when the tapped item is null.
                SigningBActivity.start(context, it?.subscriptionId, CustomerDetailsActivity.getStateThree())
            }
            getRvInfo()?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            getRvInfo()?.adapter = adapter
        }
    }

    override fun initListener() {
        super.initListener()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so loadFirst and the adapter update it leads to run there.
     * Messages of any type other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg){
        if (msg.type == 1){
            viewModel!!.loadFirst()
        }
    }
    override fun refreshLoading() {
        viewModel!!.loadFirst()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
