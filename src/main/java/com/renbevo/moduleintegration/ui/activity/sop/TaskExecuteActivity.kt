/*
 * Shows a paged, refreshable list backed by TaskExecuteModel.executeList and opens a member detail
 * screen when an item is tapped. createViewModel installs the model's pageNext callback, which
 * closes the refresh header or footer, writes the list size into the reminder text and notifies
 * the adapter. initInfo builds the adapter over that same executeList, attaches it to the base
 * class's RecyclerView, then calls loadFirst.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.SopExecuteAdapter
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.sop.TaskExecuteModel

@Route(path = "/moduleintegration/ui/activity/sop/TaskExecuteActivity")
class TaskExecuteActivity : RefreshBaseActivity<TaskExecuteModel>() {
    var adapter: SopExecuteAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_task_execute
    }

    override fun createViewModel(): TaskExecuteModel {
        return TaskExecuteModel().apply {
            // The callback reads viewModel and adapter when it runs, so before initInfo sets the
            // adapter the notify call is skipped.
            pageNext = {
                closeHeaderOrFooter()
                findViewById<TextView>(R.id.tvRemindTip).text = "今日还有${viewModel?.executeList?.size}人未完成任务，请及时提醒以免扣分"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returning true here and in isPage turns on pull-to-refresh and paging in the base class.
     */
    override fun isRefresh(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        // The position argument is ignored, and only HomeTaskUndoneUserResult items react to a
        // click.
        adapter = SopExecuteAdapter(viewModel?.executeList, { _, result ->
            when (result) {
                is HomeTaskUndoneUserResult -> {
                    // The detail screen opens only inside this callback, after getZwScoreOrg
                    // answers for the item's role and building.
                    viewModel?.commonViewModel?.getZwScoreOrg(result.roleId, result.buildingId) {
                        // A non-empty answer opens the screen with a null building id; an empty
                        // one passes the item's buildingId.
                        if (StringUtls.isNotEmpty(it)) {
                            RoutePaths.openMemberMaskDetailsWithScore(1, null, result.userId, result.roleId, result.orgId, result)
                        } else {
                            RoutePaths.openMemberMaskDetailsWithScore(1, result.buildingId, result.userId, result.roleId, result.orgId, result)
                        }
                    }
                }
            }
        })
        // If getRvInfo returns null, neither the layout manager nor the adapter is set.
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity)
        getRvInfo()?.adapter = adapter
        // Loading starts only after the adapter is attached, so pageNext's notify reaches the
        // bound list.
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }

}
