/*
 * Loads the task lists behind a tabbed, paged screen whose tabs depend on the permissions of the
 * role saved at login. setBundle picks the starting tab index and fills buildingId and userId, and
 * every request sends whatever buildingId holds at that moment. initTaskTitle fetches the
 * permissions and rebuilds tabs, then requests each tab's task list to store its count through
 * updateTabNum. Paging calls onPageLoader, which maps chooseIndex to a tag, and getTaskContentList
 * then refills the shared upcomingTasks and overdueTasks lists and sets the page's load status.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.home.HomePermissionRequest
import com.lorlatra.commonlibrary.model.result.home.HomePermissionChildResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.lorlatra.commonlibrary.model.viewmodel.CheckReportViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.JudgeCaseViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.request.TaskListRequest
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskTabResult
import com.renbevo.modulecorebplus.model.result.TaskListResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class AllTaskViewModel : BaseBplusViewModel() {
    var buildingId: String? = null
    var userId: String? = null
    var taskCount: Int = 0
    var tabs = arrayListOf<HomeTaskTabResult>()
    var upcomingTasks = arrayListOf<HomeTaskContentResult>()
    var overdueTasks = arrayListOf<HomeTaskContentResult>()

    var taskListResult: TaskListResult? = null

    var judgeCaseViewModel = JudgeCaseViewModel(this)
    var checkReportViewModel = CheckReportViewModel(this)
    var commonViewModel = CommonViewModel(this)

    fun getTaskContentList(
        tag: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        // task type sent to the server for each tab tag
        val type = when (tag) {
            "app_upcoming_1_info" -> "1"
            "app_upcoming_1_post" -> "2"
            "app_upcoming_1_visit" -> "3"
            else -> ""
        }
        // Each response clears both lists before refilling them, so upcomingTasks and overdueTasks
        // hold only the latest response and never accumulate across pages.
        httpRequest(
            apiStores.getTaskList(getRequest(TaskListRequest(buildingId, type))),
            next = {
                taskListResult = it
                upcomingTasks.clear()
                overdueTasks.clear()
                it?.upcomingTasks?.let { data -> upcomingTasks.addAll(data) }
                it?.overdueTasks?.let { data -> overdueTasks.addAll(data) }
                //判断是否还有下一页
                mIPage?.apply {
                    // Loading is marked finished only when both lists hold at least their reported
                    // totals; for example, 5 upcoming items against upcomingTaskCount "5" and 2
                    // overdue items against overdueTaskCount "2" give true, while 4 against "5"
                    // gives false.
                    loadStatus =
                        (upcomingTasks.size >= StringUtls.stringToInt(it?.upcomingTaskCount)) && (overdueTasks.size >= StringUtls.stringToInt(it?.overdueTaskCount))
                }
                onFinishLoad(success = true)
            },
            error = {
                onFinishLoad(success = false)
            },
            completed = { },
            TaskListResult::class.java
        )
    }

    fun getTaskTitleList(
        tag: String,
        next: (tag: String) -> Unit
    ) {
        // Same tag-to-type mapping as getTaskContentList; a tag outside the three known ones sends
        // an empty type.
        val type = when (tag) {
            "app_upcoming_1_info" -> "1"
            "app_upcoming_1_post" -> "2"
            "app_upcoming_1_visit" -> "3"
            else -> ""
        }
        // Only upcomingTaskCount feeds the tab's number, and next runs once per successful
        // response; a failed request leaves that tab's number unchanged and skips next.
        httpRequest(
            apiStores.getTaskList(getRequest(TaskListRequest(buildingId, type))),
            next = {
                updateTabNum(tag, it?.upcomingTaskCount) { }
                next(tag)
            },
            error = { },
            completed = { },
            TaskListResult::class.java
        )
    }

    /**
     * The permissions of the role saved at login (role_id); without a role_id nothing is requested.
     */
    private fun getPermissionList(next: (ArrayList<HomePermissionChildResult>?) -> Unit) {
        // When role_id is missing or empty no request is sent and next never runs, so
        // initTaskTitle leaves tabs empty.
        getSaveValue("role_id")?.takeIf { it.isNotEmpty() }?.let {
            httpRequest(
                apiStores.postPermission(getRequest(HomePermissionRequest(it))),
                next, { }, { }, object : TypeToken<ArrayList<HomePermissionChildResult>>() {}
            )
        }
    }

    fun initTaskTitle(next: (tag: String) -> Unit) {
        // Tabs are cleared before the permission request, so each call rebuilds the list from
        // scratch rather than appending duplicates.
        tabs.clear()
        getPermissionList { data ->
            var permissionResult = HomePermissionResult().apply {
                childPermission = data
                changeStatus()
            }
            when {
                // The three checks are independent, so zero to three tabs are added, always in the
                // order info, post, visit.
                permissionResult.isOtherShow("app_upcoming_1_info") -> {
                    tabs?.add(HomeTaskTabResult("\u5f85\u5b8c\u5584\u8d44\u6599").apply { tag = "app_upcoming_1_info" })
                }
            }
            when {
                permissionResult.isOtherShow("app_upcoming_1_post") -> {
                    tabs?.add(HomeTaskTabResult("\u5f85\u53d1\u9001\u7f6e\u4e1a\u62a5\u544a").apply { tag = "app_upcoming_1_post" })
                }
            }
            when {
                permissionResult.isOtherShow("app_upcoming_1_visit") -> {
                    tabs?.add(HomeTaskTabResult("\u5f85\u8ddf\u8fdb").apply { tag = "app_upcoming_1_visit" })
                }
            }
            // One count request is sent per tab; their responses may arrive in any order, so next
            // can fire in a different order than the tabs.
            tabs.forEach {
                it.tag?.apply {
                    getTaskTitleList(this, next)
                }
            }
        }
    }

    /**
     * Returning true makes the base class drive loading through onPageLoader.
     */
    override fun isPage(): Boolean = true

    /**
     * Indexes the fixed tag order 0 info, 1 post, 2 visit, not a position in tabs; any other value
     * makes onPageLoader load nothing.
     */
    var chooseIndex: Int = 0

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)

        when (chooseIndex) {
            0 -> {
                getTaskContentList("app_upcoming_1_info", pageIndex, pageSize)
            }

            1 -> {
                getTaskContentList("app_upcoming_1_post", pageIndex, pageSize)
            }

            2 -> {
                getTaskContentList("app_upcoming_1_visit", pageIndex, pageSize)
            }
        }
    }

    override fun setBundle(bun: Bundle?) {
        super.setBundle(bun)
        bun?.apply {
            // chooseIndex changes only when the bundle carries the key; otherwise it keeps its
            // current value, initially 0.
            if (containsKey("chooseIndex")) {
                chooseIndex = getInt("chooseIndex")
            }

            // buildingId and userId come from this callback, so requests sent before it runs carry
            // the earlier value, null at first.
            getPersonalInfo { data ->
                buildingId = data?.buildingId
                userId = data?.userId
            }
        }
    }

    /**
     * Sets num on every tab whose tag matches and calls next once per match; with no tabs or no
     * matching tag nothing happens.
     */
    fun updateTabNum(
        tag: String,
        result: String?,
        next: () -> Unit
    ) {
        if (tabs.isNotEmpty()) {
            tabs?.forEach {
                if (it.tag == tag) {
                    it.num = StringUtls.stringToInt(result)
                    next()
                }
            }
        }
    }
}
