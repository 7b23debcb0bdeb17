/*
 * Shows today's unfinished tasks in a RecyclerView page, backed by a ToBeCompletedTaskViewModel.
 * fristLoading sets the date to today and binds a ToBeCompletedTaskAdapter to taskResults.
 * refreshLoading loads the first page. After each load, pageNext toggles the empty view, writes a
 * reminder with the task count and redraws the list.
 */
package com.renbevo.moduleintegration.ui.fragment.mask

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.mask.ToBeCompletedTaskAdapter
import com.renbevo.moduleintegration.model.viewmodel.mask.ToBeCompletedTaskViewModel
import kotlinx.android.synthetic.main.to_be_completed_task_fragment.*

class ToBeCompletedTaskFragment : ViewPagerChildBaseFragment<ToBeCompletedTaskViewModel>() {

    var adapter: ToBeCompletedTaskAdapter? = null

    override fun createViewModel(): ToBeCompletedTaskViewModel {
        return ToBeCompletedTaskViewModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                //判断当前页面有没有数据
                vs_empty.visibility = if (viewModel?.taskResults?.size == 0) View.VISIBLE else View.GONE
                tvRemindTip.text = "今日还有" + viewModel?.taskResults?.size + "个未完成任务，请及时提醒以免扣分"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.to_be_completed_task_fragment
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isPage(): Boolean {
        return true
    }


    // Loading waits until the fragment is added to its activity.
    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        viewModel?.date = DateUtils.getNowDate()
        adapter = ToBeCompletedTaskAdapter(viewModel?.taskResults)
        rvInfo?.layoutManager = LinearLayoutManager(mActivity)
        rvInfo?.adapter = adapter
    }

    override fun refreshLoading() {
        viewModel?.loadFirst()
    }

    // Only defers to the base class, because this page never registers with EventBus.
    override fun onDestroy() {
        super.onDestroy()
    }

}
