/*
 * Lists a customer's follow-up records in a paged list and reloads them when an EventBus message
 * of type 2 arrives. initInfo registers the fragment with EventBus before the base setup, then
 * wraps the view model's followRecords in the adapter. onDestroy unregisters it. The pageNext
 * callback refreshes the adapter and shows the no-data view when the adapter holds no items. First
 * load, refresh and changeStartEnd all call loadFirst.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.FollowRecordAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.FollowRecordViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 客户详情--跟进记录
 */
class FollowRecordFragment : ViewPagerChildBaseFragment<FollowRecordViewModel>() {
    /**
     * Shares the view model's followRecords list, so loaded records appear after
     * notifyDataSetChanged.
     */
    var adapter: FollowRecordAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_fragment_follow_record
    }

    override fun createViewModel(): FollowRecordViewModel {
        val viewModel = FollowRecordViewModel()

        viewModel.pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            if (adapter?.data?.size == 0) {
                getRvInfo()?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rlNoDataRoot)?.visibility = View.VISIBLE
            } else {
                getRvInfo()?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rlNoDataRoot)?.visibility = View.GONE
            }
        }

        return viewModel
    }

    override fun initInfo() {
        // This registration is paired with the unregister call in onDestroy, so events are
        // received from here until the fragment is destroyed.
        EventBusUtils.getInstance().register(this)
        super.initInfo()
        viewModel?.let {
            adapter = FollowRecordAdapter(it.followRecords)
        }
        // This line runs even when viewModel is null, in which case the attached adapter is null.
        getRvInfo()?.layoutManager = LinearLayoutManager(activity)
        getRvInfo()?.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Only type 2 causes a reload. Other message types are ignored.
        if (msg.type == 2) {
            // The !! throws if the view model has not been created.
            viewModel!!.loadFirst()
        }
    }

    override fun refreshLoading() {
        viewModel!!.loadFirst()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun isDarkStatusBar(): Boolean {
        return false
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        refreshLoading()
    }

    override fun fristLoading() {
        refreshLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    override fun isPage(): Boolean {
        return true
    }

}
