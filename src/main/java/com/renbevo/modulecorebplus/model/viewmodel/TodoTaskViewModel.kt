/*
 * Builds and loads a to-do task screen: initTabs picks tabs and task type codes from permission
 * checks, getTaskLabel fetches badge counts that postTaskLabelList writes onto the tabs, and
 * loadTaskList maps the selected tab tag to type codes and a loader. Requests are routed by role:
 * permissionType "3" sends the organization id from personalInfoResult, while userType "1" or "2"
 * sends the current building id. The list loaders share state: each one clears and refills
 * prlItemResults (exposed as footerResults), and some also refill overdueTaskList and
 * taskListResult, before reporting load status and calling onFinishLoad. initTabs must run before
 * the label, tip, new-task and building-list requests, because all of them send taskTypes, and the
 * label chain only continues while tabs is non-empty. The nested function classes and objects wrap
 * or forward callbacks for these same request shapes.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.model.request.TaskListRequest
import com.lorlatra.commonlibrary.model.request.UserIdRequest
import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.model.result.TaskOrgResult
import com.lorlatra.commonlibrary.model.viewmodel.CheckReportViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.net.ApiStoresBplus
import com.renbevo.modulecorebplus.model.request.HomeMarkRequest
import com.renbevo.modulecorebplus.model.request.PaymentConfirmationRequest
import com.renbevo.modulecorebplus.model.request.PcTaskRequest
import com.renbevo.modulecorebplus.model.request.PlanPaymentTaskRequest
import com.renbevo.modulecorebplus.model.request.RecommendRequest
import com.renbevo.modulecorebplus.model.request.SubTaskListRequest
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult
import com.renbevo.modulecorebplus.model.result.DailyShareResult
import com.renbevo.modulecorebplus.model.result.DailyTaskListResult
import com.renbevo.modulecorebplus.model.result.HomeConsultantMarkResult
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskFooterResult
import com.renbevo.modulecorebplus.model.result.PlanPaymentTaskResult
import com.renbevo.modulecorebplus.model.result.TaskListResult
import com.renbevo.modulecorebplus.model.result.TaskTipResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * @Description: 待办任务
 */
class TodoTaskViewModel : BaseBplusViewModel() {

    /**
     * Picks the endpoint in getTaskLabel and postTaskList: "1" and "2" each have a request, and
     * any other value sends nothing and fires no callback.
     */
    var userType: String? = null  //用户身份
    var buildingId: String? = null  //当前楼盘
    var buildingAlias: String? = null  //楼盘别名
    var userId: String? = null //用户ID
    var roleId: String? = null  //角色ID
    /**
     * Index into orgList of the current building, written by selectCurrentOrg and getBulidingList;
     * left unchanged when no entry matches.
     */
    var choosePosition = 0 //选中楼盘的位置
    /**
     * Starts at 1. When it is 1, the manager, admin, daily, clue and PC loaders clear userName on
     * every task, and it is sent with most manager and admin requests. For the admin label request
     * a value of 3 is sent as 2.
     */
    var belongsTask: Int? = 1
    var pageIndex = 0 //选中tab的位置
    /**
     * Rebuilt from scratch by initTabs; postTaskLabelList writes each entry's badge count and
     * checkShowTaskHint sums those counts.
     */
    var tabs: ArrayList<TabLeftInterface> = arrayListOf()
    var taskTipResult: TaskTipResult? = null
    /**
     * Backing list for footerResults. Each list loader clears it before adding, so it holds only
     * the most recent response; getClueTaskList, getDailyShare and postDailyTaskList each put
     * exactly one wrapper item in it.
     */
    private var prlItemResults: ArrayList<HomeTaskFooterResult> = arrayListOf()
    /**
     * Cleared and refilled only by postTaskList, postAdminTaskList and getPcTaskList; the daily,
     * clue and share loaders leave it untouched.
     */
    var overdueTaskList: ArrayList<HomeTaskContentResult> = arrayListOf()  //逾期任务列表
    /**
     * Filled by initTabs in tab order, with one to four codes per tab, and sent as the type filter
     * with the label, tip, new-task and building-list requests.
     */
    var taskTypes: ArrayList<Int> = arrayListOf()//任务类型
    /**
     * Last raw response from postTaskList, postAdminTaskList or getPcTaskList, replaced even when
     * that response is null.
     */
    var taskListResult: TaskListResult? = null//任务列表
    /**
     * Set by getHomeConsultantMark on success and reset to null when that request fails.
     */
    var consultantMarkResult: HomeConsultantMarkResult? = null//案场顾问总结标记

    /**
     * This list is nullable, and can be replaced with null.
     */
    var tabIndexes: MutableList<Int>? = arrayListOf()

    /**
     * Used by getHomeConsultantMark to look up the organization id for the mark request.
     */
    var commonViewModel = CommonViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // let is called without a safe call, so the block runs even for a null bundle. Each call
        // appends 0, 1 and 2 again, so two calls leave six entries.
        bundle.let {
            tabIndexes?.add(0)
            tabIndexes?.add(1)
            tabIndexes?.add(2)
        }
    }

    /**
     * 首次加载获取任务状态信息
     */
    fun firstLoadTitleIndex(next: () -> Unit) {
        // Admins (permission "3") need personalInfoResult with a non-null organization id. An
        // empty id passes this check, but getTaskLabel then shows a toast and next is never
        // called. When neither branch's check passes, nothing is requested and next is not called.
        if (permissionType == "3") {
            if (personalInfoResult != null && personalInfoResult?.organizationId != null) {
                initTabs {
                    // Chain order: initTabs fills tabs and taskTypes synchronously, the label
                    // request then uses those codes, and postTaskLabelList writes the counts and
                    // calls next.
                    getTaskLabel(taskTypes.toTypedArray()) {
                        postTaskLabelList(it, next)
                    }
                }
            }
        } else if (buildingId != null) {
            // Non-admin path; getTaskLabel still requires a non-empty building id and a userType
            // of "1" or "2" before next can run.
            initTabs {
                getTaskLabel(taskTypes.toTypedArray()) {
                    postTaskLabelList(it, next)
                }
            }
        }
    }

    /**
     * Read at each access, so a request built after refreshBuildingId or any other write to
     * buildingId sends the new value.
     */
    val currentBuildingId: String?
        get() = buildingId

    /**
     * The user's organization (personal info), sent with a report check.
     */
    val orgId: String?
        get() = personalInfoResult?.organizationId

    /**
     * The earliest date the payment record picker offers; null leaves it open.
     */
    var recordMinTime: Long? = null

    /**
     * 获取任务标签
     */
    private fun getTaskLabel(types: Array<Int>, next: (r: HomeTaskLabelResult?) -> Unit) {
        // Picks the label endpoint by role: admins by organization id, then userType "1" or "2" by
        // building id. next only runs on success. A failed request is silent, except on the
        // manager path, which ends the page load with false.
        if (permissionType == "3") {
            if (personalInfoResult != null && StringUtls.isNotEmpty(personalInfoResult?.organizationId)) {
                httpRequest(
                    apiStores.getAdminTaskLabel(
                        getRequest(TaskListRequest().apply {
                            orgId = personalInfoResult?.organizationId
                            // The spread copies the Int array into the Array<Int?> that the
                            // request field takes.
                            taskType = arrayOf<Int?>(*types)
                            userId = this@TodoTaskViewModel.userId
                            // Only the value 3 is rewritten, to 2. For any other value the request
                            // keeps its own default, because belongsTask is not assigned here.
                            if (this@TodoTaskViewModel.belongsTask == 3) {
                                belongsTask = 2
                            }
                        })),  { next(it) },
                    {
                    },
                    {
                    },
                    HomeTaskLabelResult::class.java,
                    true
                )
            }else{
                // Shows a toast asking the user to exit and retry; next is not called, so any
                // chain waiting on labels stops here.
                toast("组织id为空，请退出重试")
            }
        } else {
            if (StringUtls.isNotEmpty(buildingId)) {
                // Any other userType sends no request and never calls next.
                when (userType) {
                    "1" -> {
                        // The agent request carries userId and no belongsTask.
                        httpRequest(
                            apiStores.getTaskLabel(getRequest(TaskListRequest().apply {
                                buildingId = currentBuildingId
                                taskType = arrayOf<Int?>(*types)
                                userId = this@TodoTaskViewModel.userId
                            })),  { next(it) },
                            {
                            },
                            {
                            },
                            HomeTaskLabelResult::class.java,
                            true
                        )
                    }

                    "2" -> {
                        // The manager request also carries belongsTask, and its failure handler
                        // ends the load.
                        httpRequest(
                            apiStores.getManagerTaskLabel(getRequest(TaskListRequest().apply {
                                buildingId = currentBuildingId
                                taskType = arrayOf<Int?>(*types)
                                userId = this@TodoTaskViewModel.userId
                                belongsTask = this@TodoTaskViewModel.belongsTask
                            })),  { next(it) },
                            { onFinishLoad(false) },
                            {
                            },
                            HomeTaskLabelResult::class.java,
                            true
                        )
                    }
                }
            }else{
                // Same stop as the admin branch: a toast and no callback.
                toast("楼盘id为空，请退出重试")
            }
        }
    }

    /**
     * 根据标签加载对应的任务列表
     */
    internal fun loadTaskList(tag: String?, page: Int, pageSize: Int) {
        // Called per tab; a null tag ends the load as failed without sending a request.
        if (tag == null) {
            onFinishLoad(false)
            return
        }
        // Turns a tab tag into the task type codes that initTabs added for that tab; for example
        // "app_upcoming_1_annex_audit" gives the subscribe and sign attachment audit codes. Tags
        // with no entry here, such as the clue follow, clue distribute and content share tabs,
        // reach else and end the load as failed.
        val types: Array<Int> = when (tag) {
            "app_upcoming_1_return_money_review" -> arrayOf(TaskTypeEnum.WaitBackMoneyAudit.value)
            "app_upcoming_1_marginalia" -> arrayOf(
                TaskTypeEnum.FirstAnnotation.value,
                TaskTypeEnum.BackAnnotation.value
            )
            "app_upcoming_1_retreat_contract_review" -> arrayOf(TaskTypeEnum.RetreatContractAudit.value)
            "app_upcoming_1_annex_audit" -> arrayOf(
                TaskTypeEnum.SubscribeAttachmentAudit.value,
                TaskTypeEnum.SignAttachmentAudit.value
            )
            "app_upcoming_1_return_money" -> arrayOf(TaskTypeEnum.WaitReturnMoney.value)
            "app_clue_1_target_setting" -> arrayOf(
                TaskTypeEnum.CLUE_TARGET_SET_IN_TIME.value,
                TaskTypeEnum.LR_TARGET_SET_IN_TIME.value,
                TaskTypeEnum.RG_TARGET_SET_IN_TIME.value,
                TaskTypeEnum.QY_TARGET_SET_IN_TIME.value
            )
            "app_daily_1_newspaper_maintain" -> arrayOf(TaskTypeEnum.DailyNewspaperMaintain.value)
            "app_upcoming_subscription_review" -> arrayOf(TaskTypeEnum.WaitSubscribeAudit.value)
            "app_upcoming_1_visit" -> arrayOf(
                TaskTypeEnum.WaitFollowUp.value,
                TaskTypeEnum.WaitFollowUpBack.value,
                TaskTypeEnum.RobCustomerFollowUp.value
            )
            "app_upcoming_retreat_subscription_review" -> arrayOf(TaskTypeEnum.RetreatSubscribeAudit.value)
            "app_upcoming_1_pc_end_task" -> arrayOf(TaskTypeEnum.PcEndTask.value)
            "app_upcoming_1_upload_annex" -> arrayOf(
                TaskTypeEnum.WaitUploadSubscribeAttachment.value,
                TaskTypeEnum.WaitUploadSignAttachment.value
            )
            "app_upcoming_1_contract_review" -> arrayOf(TaskTypeEnum.WaitSignAudit.value)
            "app_upcoming_1_info" -> arrayOf(TaskTypeEnum.WaitCompleteInfo.value)
            "app_upcoming_1_post" -> arrayOf(TaskTypeEnum.WaitSendReport.value)
            else -> {
                onFinishLoad(false)
                return
            }
        }
        // Chooses the loader. The target setting and daily report tags go to postDailyTaskList,
        // and both retreat review tags always use the admin endpoint whatever the role. The PC
        // task tag uses the admin endpoint only for permission "3", and every other tag uses
        // postTaskList.
        when (tag) {
            "app_clue_1_target_setting", "app_daily_1_newspaper_maintain" -> postDailyTaskList(types, tag)
            "app_upcoming_1_retreat_contract_review", "app_upcoming_retreat_subscription_review" ->
                postAdminTaskList(types, tag)
            "app_upcoming_1_pc_end_task" -> {
                if (permissionType == "3") {
                    postAdminTaskList(types, tag)
                } else {
                    postTaskList(types, tag)
                }
            }
            else -> postTaskList(types, tag)
        }
    }

    /**
     * 获取任务列表
     */
    fun postTaskList(arrayOf: Array<Int>, mTag: String?) {
        // Requests one tab's tasks by userType: "1" sends userId, and "2" sends belongsTask with a
        // null userId. Any other userType sends nothing, and onFinishLoad is never called.
        when (userType) {
            "1" -> {
                httpRequest(
                    apiStores.getTaskList(getRequest(TaskListRequest().apply {
                        buildingId = currentBuildingId
                        taskType = arrayOf<Int?>(*arrayOf)
                        userId = this@TodoTaskViewModel.userId
                    })),  { result: TaskListResult? ->
                        taskListResult = result
                        // Both lists are cleared first so they hold only this response; a null
                        // result leaves them empty.
                        prlItemResults.clear()
                        overdueTaskList.clear()
                        // Each task is stamped with the tab tag it was loaded for, and agent users
                        // always get userName cleared.
                        result?.agentTasks?.forEach { resultListResult ->
                            resultListResult.mTag = mTag
                            resultListResult.userName = null
                        }
                        result?.agentTasks?.let {
                            prlItemResults.addAll(it)
                        }
                        result?.overdueTasks?.forEach { resultListResult ->
                            resultListResult.mTag = mTag
                            resultListResult.userName = null
                        }
                        result?.overdueTasks?.let {
                            overdueTaskList.addAll(it)
                        }


                        // Reports true only when both lists have reached the totals the server
                        // sent. For example, 5 agent tasks against an agentTaskCount of "5" and 2
                        // overdue tasks against "2" give true, while 4 of 5 gives false.
                        mIPage?.setLoadStatus(
                            prlItemResults.size >= StringUtls.stringToInt(result?.agentTaskCount) &&
                                    overdueTaskList.size >= StringUtls.stringToInt(result?.overdueTaskCount)
                        )

                        // The load is reported as successful even when the result is null.
                        onFinishLoad(true)
                    },
                    {
                        // On failure the lists keep whatever the previous response left in them.
                        onFinishLoad(false)
                    },
                    {
                    },
                    TaskListResult::class.java,
                    true
                )
            }

            "2" -> {
                // Manager request: building id, type codes and belongsTask, with userId sent as
                // null.
                httpRequest(
                    apiStores.getManagerTaskList(getRequest(TaskListRequest().apply {
                        buildingId = currentBuildingId
                        taskType = arrayOf<Int?>(*arrayOf)
                        belongsTask = this@TodoTaskViewModel.belongsTask
                        userId = null
                    })),  { result: TaskListResult? ->
                        taskListResult = result

                        prlItemResults.clear()
                        overdueTaskList.clear()
                        result?.agentTasks?.forEach { resultListResult ->
                            resultListResult.mTag = mTag
                            // Names are cleared only when belongsTask is 1; for any other value,
                            // userName stays on each task.
                            if (this@TodoTaskViewModel.belongsTask == 1) {
                                resultListResult.userName = null
                            }
                        }
                        result?.agentTasks?.let {
                            prlItemResults.addAll(it)
                        }
                        result?.overdueTasks?.forEach { resultListResult ->
                            resultListResult.mTag = mTag
                            if (this@TodoTaskViewModel.belongsTask == 1) {
                                resultListResult.userName = null
                            }
                        }
                        result?.overdueTasks?.let {
                            overdueTaskList.addAll(it)
                        }


                        // Same completeness check as the agent branch.
                        mIPage?.setLoadStatus(
                            prlItemResults.size >= StringUtls.stringToInt(result?.agentTaskCount) &&
                                    overdueTaskList.size >= StringUtls.stringToInt(result?.overdueTaskCount)
                        )

                        onFinishLoad(true)
                    },
                    {
                        onFinishLoad(false)
                    },
                    {
                    },
                    TaskListResult::class.java,
                    true
                )

            }
        }
    }
    /**
     * 获取任务列表（组织管理员）
     */
    fun postAdminTaskList(arrayOf: Array<Int>, mTag: String?) {
        // Uses the organization id from personalInfoResult instead of a building id. loadTaskList
        // also sends the retreat review tabs here for non-admin roles; in that case the id is
        // whatever personalInfoResult holds, possibly null.
        httpRequest(
            apiStores.getAdminTaskList(getRequest(TaskListRequest().apply {
                orgId = personalInfoResult?.organizationId
                taskType = arrayOf<Int?>(*arrayOf)
                belongsTask = this@TodoTaskViewModel.belongsTask
                userId = null
            })),  { result: TaskListResult? ->
                taskListResult = result
                prlItemResults.clear()
                overdueTaskList.clear()

                // Same tagging and name clearing as the manager branch of postTaskList.
                result?.agentTasks?.forEach { resultListResult ->
                    resultListResult.mTag = mTag
                    if (this@TodoTaskViewModel.belongsTask == 1) {
                        resultListResult.userName = null
                    }
                }
                result?.agentTasks?.let {
                    prlItemResults.addAll(it)
                }
                result?.overdueTasks?.forEach { resultListResult ->
                    resultListResult.mTag = mTag
                    if (this@TodoTaskViewModel.belongsTask == 1) {
                        resultListResult.userName = null
                    }
                }
                result?.overdueTasks?.let {
                    overdueTaskList.addAll(it)
                }

                // Complete when both lists reach the server's totals, as in postTaskList.
                mIPage?.setLoadStatus(
                    prlItemResults.size >= StringUtls.stringToInt(result?.agentTaskCount) &&
                            overdueTaskList.size >= StringUtls.stringToInt(result?.overdueTaskCount)
                )

                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            },
            {
            },
            TaskListResult::class.java,
            true
        )

    }
    /**
     *网络请求
     */
    override fun onPageLoader(page: Int, pageSize: Int) {
        super.onPageLoader(page, pageSize)
        // Label counts are fetched before the list so tab badges update on every page load.
        // postTaskLabelList only continues when tabs is non-empty, so with no tabs no list is
        // requested and onFinishLoad is never called. The selected tab's loader is picked by
        // TodoTaskViewModelOnPageLoaderBlock.
        getTaskLabel(taskTypes.toTypedArray(), {
            // If the label request fails, only the manager path ends the load, with false. For the
            // other roles onFinishLoad is not called and no list is requested.
            postTaskLabelList(it, TodoTaskViewModelOnPageLoaderBlock(this, page, pageSize))
        })
    }

    /**
     * Returns the backing list itself, so callers see later clears and additions; the setter swaps
     * in the list that the loaders will clear and fill next.
     */
    var footerResults: ArrayList<HomeTaskFooterResult>
        get() = prlItemResults
        set(value) {
            prlItemResults = value
        }

    /**
     * Loads sub-tasks for the current building in one state and wraps them in a single footer
     * item. The item's tag follows the state: "24" gives clue follow, "23" clue distribute and
     * "12" marginalia, and any other state leaves the tag unset. next runs only on success.
     */
    internal fun getClueTaskList(state: String, next: () -> Unit) {
        httpRequest(
            apiStores.subTaskList(
                getRequest(SubTaskListRequest(
                    currentBuildingId,
                    state
                ).apply {
                    belongsTask = this@TodoTaskViewModel.belongsTask
                })),  { list ->
                prlItemResults.clear()

                // A null list leaves subTaskList unset, but the item is still added.
                val prlItemResult = HomeTaskFooterResult().apply {
                    list?.let {
                        it.forEach { item ->
                            if (this@TodoTaskViewModel.belongsTask == 1) {
                                item.userName = null
                            }
                        }
                        subTaskList = it
                    }
                    when (state) {
                        "24" -> {
                            mTag = "app_upcoming_1_clue_follow"
                        }
                        "23" -> {
                            mTag = "app_upcoming_1_clue_distribute"
                        }
                        "12" -> {
                            mTag = "app_upcoming_1_marginalia"
                        }
                    }
                }
                prlItemResults.add(prlItemResult)
                // Load status is set to true without a count check, unlike postTaskList.
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
                next()
            },
            {
                // On failure the list is emptied, so no items from an earlier load remain.
                prlItemResults.clear()
                onFinishLoad(false)

            },
            {
            },
            object : TypeToken<ArrayList<ClueTaskListResult>>() {},
            true
        )
    }

    /**
     * Fetches the share content for buildingId and stores it in one footer item tagged for the
     * content share tab, even when the result is null; next runs only on success.
     */
    internal fun getDailyShare(next: () -> Unit) {
        httpRequest(
            apiStores.getDailyShare(getRequest(RecommendRequest(buildingId))),
            { result: DailyShareResult? ->
                prlItemResults.clear()
                prlItemResults.add(
                    HomeTaskFooterResult().apply {
                        dailyShareResult = result
                        mTag = "app_upcoming_1_content_share"
                    }
                )
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
                next()
            },
            {
                onFinishLoad(false)
            },
            {
            },
            DailyShareResult::class.java,
            true
        )
    }

    /**
     * 获取日报任务列表
     */
    private fun postDailyTaskList(types: Array<Int>, mTag: String?) {

        // Uses the manager list endpoint whatever the userType, but parses the body as
        // DailyTaskListResult and groups it into the lists of one footer item.
        httpRequest(
            apiStores.getManagerTaskList(getRequest(TaskListRequest().apply {
                buildingId = currentBuildingId
                taskType = arrayOf<Int?>(*types)
                userId = null
                belongsTask = this@TodoTaskViewModel.belongsTask
            })),  { result: DailyTaskListResult? ->
                prlItemResults.clear()
                prlItemResults.add(
                    HomeTaskFooterResult().apply {
                        //待办目标设置
                        result?.agentTasks?.forEach {
                            if (this@TodoTaskViewModel.belongsTask == 1) {
                                it.userName = null
                            }
                            // Every item's customerName is overwritten with taskName, and its
                            // customerPhone with pcContent; the three loops below do the same.
                            it.customerName = it.taskName
                            it.customerPhone = it.pcContent
                            dailyTodoTaskList.add(it)
                        }
                        //已完成目标设置
                        result?.finishTasks?.forEach {
                            if (this@TodoTaskViewModel.belongsTask == 1) {
                                it.userName = null
                            }
                            it.customerName = it.taskName
                            it.customerPhone = it.pcContent
                            dailyFinishTaskList.add(it)
                        }
                        // The overdue sections are filled only when the list was requested for
                        // target setting. This checks the mTag argument, so switching tabs
                        // before the response arrives does not change the outcome.
                        if (result != null && mTag == "app_clue_1_target_setting") {
                            //逾期已完成
                            result.overdueFinishTasks?.forEach {
                                if (this@TodoTaskViewModel.belongsTask == 1) {
                                    it.userName = null
                                }
                                it.customerName = it.taskName
                                it.customerPhone = it.pcContent
                                overdueFinishTasks.add(it)
                            }
                            //逾期待办
                            result.overdueTasks?.forEach {
                                // Overdue pending targets go into the footer item's own
                                // overdueTasks, which is a separate list from the view model's
                                // overdueTaskList.
                                if (this@TodoTaskViewModel.belongsTask == 1) {
                                    it.userName = null
                                }
                                it.customerName = it.taskName
                                it.customerPhone = it.pcContent
                                overdueTasks.add(it)
                            }
                        }
                        // The explicit this is needed because the bare name mTag here resolves to
                        // the parameter, not the item's property.
                        this.mTag = mTag
                    }
                )
                // Set to true without a count check.
                mIPage?.setLoadStatus(true)

                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            },
            {
            },
            DailyTaskListResult::class.java
        )

    }

    /**
     * Adds every tab's badge count and passes the result on as the string "true" or "false".
     * Counts of 0, 2 and 0 give 2 and "true", and an empty tab list gives "false". The total is
     * also logged.
     */
    fun checkShowTaskHint(next: (String) -> Unit) {
        var taskNum = 0
        if (tabs.isNotEmpty()) {
            tabs.forEach {
                taskNum += it.getTabCount()
            }
        }
        LogUtil.e("TodoTaskFragment", "isShowTaskHint  taskNum=$taskNum")
        if (taskNum > 0) {
            next("true")
        } else {
            next("false")
        }
    }

    /**
     * Copies the building, alias and user id from getPersonalInfo and the saved role id, then
     * reselects the current building in orgList and rebuilds the tabs. selectCurrentOrg and
     * initTabs run right after getPersonalInfo is called, so they see the new buildingId only if
     * its callback has already run by then.
     */
    fun refreshBuildingId(next: () -> Unit) {
        getPersonalInfo {
            buildingId = it?.buildingId
            buildingAlias = it?.buildingAlias
            userId = it?.userId
            // Read from saved values under "role_id" and later passed to getZwScoreOrg in
            // getHomeConsultantMark.
            roleId = getSaveValue("role_id")
        }
        selectCurrentOrg()
        initTabs { next() }
    }

    /**
     * Rebuilds tabs and taskTypes from scratch. The order of the permission checks is the tab
     * order, and each tab shows a count of 0 until postTaskLabelList runs. next is always called
     * synchronously at the end.
     */
    fun initTabs(next: () -> Unit) {
        taskTypes.clear()
        tabs.clear()
        if (isShow("0217000000")) {
            tabs.add(HomeTaskTabResult("日报任务").apply {
                this.setTag("app_daily_1_newspaper_maintain")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.DailyNewspaperMaintain.value)
        }
        if (isShow("0213000000")) {
            tabs.add(HomeTaskTabResult("线索跟进").apply {
                this.setTag("app_upcoming_1_clue_follow")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.ClueFollowUp.value)
        }
        if (isShow("0214000000")) {
            tabs.add(HomeTaskTabResult("线索分配").apply {
                this.setTag("app_upcoming_1_clue_distribute")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.ClueDistribute.value)
        }
        if (isShow("0202000000")) {
            tabs.add(HomeTaskTabResult("完善信息").apply {
                this.setTag("app_upcoming_1_info")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitCompleteInfo.value)
        }
        if (isShow("0203000000")) {
            tabs.add(HomeTaskTabResult("发计划书").apply {
                this.setTag("app_upcoming_1_post")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitSendReport.value)
        }
        if (isShow("0204000000")) {
            tabs.add(HomeTaskTabResult("客户跟进").apply {
                this.setTag("app_upcoming_1_visit")
                this.setNum(0)
            })
            // The visit tab contributes three codes, the same set loadTaskList sends for its tag.
            taskTypes.add(TaskTypeEnum.WaitFollowUp.value)
            taskTypes.add(TaskTypeEnum.WaitFollowUpBack.value)
            taskTypes.add(TaskTypeEnum.RobCustomerFollowUp.value)
        }
        if (isShow("0205000000")) {
            tabs.add(HomeTaskTabResult("订单回款").apply {
                this.setTag("app_upcoming_1_return_money")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitReturnMoney.value)
        }
        if (isShow("0206000000")) {
            tabs.add(HomeTaskTabResult("附件补传").apply {
                this.setTag("app_upcoming_1_upload_annex")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitUploadSubscribeAttachment.value)
            taskTypes.add(TaskTypeEnum.WaitUploadSignAttachment.value)
        }
        if (isShow("0210000000")) {
            tabs.add(HomeTaskTabResult("客户批注").apply {
                this.setTag("app_upcoming_1_marginalia")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.FirstAnnotation.value)
            taskTypes.add(TaskTypeEnum.BackAnnotation.value)
        }
        if (isShow("0211000000")) {
            tabs.add(HomeTaskTabResult("附件审核").apply {
                this.setTag("app_upcoming_1_annex_audit")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.SubscribeAttachmentAudit.value)
            taskTypes.add(TaskTypeEnum.SignAttachmentAudit.value)
        }
        if (isShow("0207000000")) {
            tabs.add(HomeTaskTabResult("认购审核").apply {
                this.setTag("app_upcoming_subscription_review")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitSubscribeAudit.value)
        }
        if (isShow("0208000000")) {
            tabs.add(HomeTaskTabResult("签约审核").apply {
                this.setTag("app_upcoming_1_contract_review")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitSignAudit.value)
        }
        if (isShow("0209000000")) {
            tabs.add(HomeTaskTabResult("回款审核").apply {
                this.setTag("app_upcoming_1_return_money_review")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.WaitBackMoneyAudit.value)
        }
        // The content share tab adds no task type code; its count still comes from dailyShareCount
        // in postTaskLabelList.
        if (isShow("0212000000")) {
            tabs.add(HomeTaskTabResult("霸屏神器分享").apply {
                this.setTag("app_upcoming_1_content_share")
                this.setNum(0)
            })
        }
        if (isShow("0216000000")) {
            tabs.add(HomeTaskTabResult("目标设定").apply {
                this.setTag("app_clue_1_target_setting")
                this.setNum(0)
            })
            // Target setting contributes four codes, matching the array loadTaskList builds for
            // "app_clue_1_target_setting".
            taskTypes.add(TaskTypeEnum.CLUE_TARGET_SET_IN_TIME.value)
            taskTypes.add(TaskTypeEnum.LR_TARGET_SET_IN_TIME.value)
            taskTypes.add(TaskTypeEnum.RG_TARGET_SET_IN_TIME.value)
            taskTypes.add(TaskTypeEnum.QY_TARGET_SET_IN_TIME.value)
        }
        // The same permission code gates this tab and the next one, so both retreat review tabs
        // appear together or not at all.
        if (isShow("0218000000")) {
            tabs.add(HomeTaskTabResult("退购单审核").apply {
                this.setTag("app_upcoming_retreat_subscription_review")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.RetreatSubscribeAudit.value)
        }
        if (isShow("0218000000")) {
            tabs.add(HomeTaskTabResult("退签单审核").apply {
                this.setTag("app_upcoming_1_retreat_contract_review")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.RetreatContractAudit.value)
        }
        if (isShow("0215000000")) {
            tabs.add(HomeTaskTabResult("PC端任务").apply {
                this.setTag("app_upcoming_1_pc_end_task")
                this.setNum(0)
            })
            taskTypes.add(TaskTypeEnum.PcEndTask.value)
        }
        next()
    }

    /**
     * True when any building other than the current one has an agencyCount above 0; for example,
     * "0" on the current building and "3" on another gives true. The loop checks every entry and
     * does not stop early.
     */
    fun hasOtherAgencyTasks(): Boolean {
        var result = false
        orgList.forEach {
            if (it.buildingId != currentBuildingId && StringUtls.stringToInt(it.agencyCount) > 0) {
                result = true
            }
        }
        return result
    }

    /**
     * Filled by getBulidingList and read by selectCurrentOrg and hasOtherAgencyTasks.
     */
    var orgList: ArrayList<TaskOrgResult> = arrayListOf()//楼盘列表

    /**
     * Finds the current building in orgList and copies its index into choosePosition and
     * personalInfoResult, and its name into buildingAlias. With duplicates the last match wins;
     * with no match all three are left as they were.
     */
    fun selectCurrentOrg(){
        orgList.forEachIndexed { index, taskOrgResult ->
            if(taskOrgResult.buildingId==currentBuildingId){
                choosePosition = index
                personalInfoResult?.choosePosition =index
                buildingAlias = taskOrgResult.buildingIdName
            }
        }
    }

    /**
     * 获取楼盘列表
     */
    fun getBulidingList(next: () -> Unit) {
        // Requests the buildings with task counts for userId, filtered by taskTypes, so the filter
        // is whatever initTabs last built.
        httpRequest(
            apiStores.agencyTasksList(getRequest(UserIdRequest().apply {
                this.userId = this@TodoTaskViewModel.userId
                this.taskType = taskTypes.toTypedArray()
            })),  {
                // orgList is cleared even for a null response, and next still runs. A failed
                // request changes nothing and does not call next.
                orgList.clear()
                // choosePosition is set from the response here, but buildingAlias and
                // personalInfoResult are only updated by selectCurrentOrg.
                it?.forEachIndexed { index, taskOrgResult ->
                    if(taskOrgResult.buildingId==currentBuildingId){
                        choosePosition = index
                    }
                }
                it?.let {
                    orgList.addAll(it)
                }
                next()
            },
            {
            },
            {
            },
            object : TypeToken<ArrayList<TaskOrgResult>>() {},
            null
        )
    }

    /**
     * Writes a badge count onto each HomeTaskTabResult tab by matching its tag to a field of the
     * label result; tabs of other types, and unknown tags, keep their current count.
     */
    internal fun postTaskLabelList(result: HomeTaskLabelResult?, next: () -> Unit) {
        if (tabs.isNotEmpty()) {
            tabs.forEach {
                if (it is HomeTaskTabResult) {
                    when (it.getTag()) {
                        "app_upcoming_1_marginalia" -> {
                            it.setNum(StringUtls.stringToInt(result?.customerAnnotationCount))
                        }
                        "app_upcoming_retreat_subscription_review" -> {
                            it.setNum(StringUtls.stringToInt(result?.retreatSubscribeCount))
                        }
                        "app_upcoming_1_retreat_contract_review" -> {
                            it.setNum(StringUtls.stringToInt(result?.retreatContractCount))
                        }
                        "app_upcoming_1_clue_distribute" -> {
                            it.setNum(StringUtls.stringToInt(result?.clueAllocationCount))
                        }
                        "app_upcoming_1_clue_follow" -> {
                            it.setNum(StringUtls.stringToInt(result?.clueFollowUpCount))
                        }
                        "app_upcoming_1_return_money" -> {
                            it.setNum(StringUtls.stringToInt(result?.pendingPaymentCount))
                        }
                        "app_upcoming_1_return_money_review" -> {
                            it.setNum(StringUtls.stringToInt(result?.payBackTaskCount))
                        }
                        "app_upcoming_1_annex_audit" -> {
                            it.setNum(StringUtls.stringToInt(result?.accessoryCount))
                        }
                        "app_upcoming_1_info" -> {
                            it.setNum(StringUtls.stringToInt(result?.bePerfectedTaskCount))
                        }
                        "app_upcoming_1_post" -> {
                            it.setNum(StringUtls.stringToInt(result?.beSendTaskCount))
                        }
                        "app_upcoming_subscription_review" -> {
                            it.setNum(StringUtls.stringToInt(result?.subscriptionCheckTaskCount))
                        }
                        "app_upcoming_1_contract_review" -> {
                            it.setNum(StringUtls.stringToInt(result?.signUpCheckTaskCount))
                        }
                        "app_upcoming_1_visit" -> {
                            it.setNum(StringUtls.stringToInt(result?.followUpTaskCount))
                        }
                        "app_upcoming_1_upload_annex" -> {
                            it.setNum(StringUtls.stringToInt(result?.makeUpAnnexCount))
                        }
                        "app_daily_1_newspaper_maintain" -> {
                            it.setNum(StringUtls.stringToInt(result?.dailyNewspaperMaintainCount))
                        }
                        "app_clue_1_target_setting" -> {
                            it.setNum(StringUtls.stringToInt(result?.clueTargetSetCount))
                        }
                        "app_upcoming_1_content_share" -> {
                            it.setNum(StringUtls.stringToInt(result?.dailyShareCount))
                        }
                        "app_upcoming_1_pc_end_task" -> {
                            it.setNum(StringUtls.stringToInt(result?.pcTaskCount))
                        }
                        else -> {

                        }
                    }
                }
            }
            // next runs only when there is at least one tab, so with no tabs firstLoadTitleIndex
            // never reaches its callback either.
            next()
        }
    }

    /**
     * 获取任务提示信息（任务中心顶部）
     * 根据不同角色调用不同的接口
     */
    fun taskMsgTips(next: (TaskTipResult?) -> Unit) {
        // Fetches the header tips by permissionType. "1" and "2" need a non-empty building id and
        // "3" a non-empty organization id, and only "2" and "3" send belongsTask. Any other
        // permission value, a failed check or a failed request calls nothing; on success the
        // result is cached in taskTipResult.
        when (permissionType) {
            "1" -> {
                if (StringUtls.isNotEmpty(buildingId)) {
                    httpRequest(
                        apiStores.taskHeadInfo(
                            getRequest(TaskListRequest().apply {
                                buildingId = currentBuildingId
                                taskType = taskTypes.toTypedArray()
                                userId = null
                            })),  {
                            taskTipResult = it
                            next(it)
                        },
                        {
                        },
                        {
                        },
                        TaskTipResult::class.java, false
                    )
                }

            }
            "2" -> {
                if (StringUtls.isNotEmpty(buildingId)) {
                    httpRequest(
                        apiStores.taskManagerHeadInfo(getRequest(TaskListRequest().apply {
                            buildingId = currentBuildingId
                            taskType = taskTypes.toTypedArray()
                            userId = null
                            belongsTask = this@TodoTaskViewModel.belongsTask
                        })),  {
                            taskTipResult = it
                            next(it)
                        },
                        {
                        },
                        {
                        },
                        TaskTipResult::class.java, false
                    )
                }
            }
            "3" -> {
                if (personalInfoResult != null && StringUtls.isNotEmpty(personalInfoResult?.organizationId)) {
                    httpRequest(
                        apiStores.taskAdminHeadInfo(getRequest(TaskListRequest().apply {
                            orgId = personalInfoResult?.organizationId
                            taskType = taskTypes.toTypedArray()
                            userId = null
                            belongsTask = this@TodoTaskViewModel.belongsTask
                        })),  {
                            taskTipResult = it
                            next(it)
                        },
                        {
                        },
                        {
                        },
                        TaskTipResult::class.java, false
                    )
                }
            }
        }
    }

    /**
     * The mark request is for today's date. The organization id from getZwScoreOrg takes priority,
     * then the admin's organization id; otherwise the request carries the current building id
     * instead. A failed request clears consultantMarkResult and does not call next.
     */
    fun getHomeConsultantMark(next: (HomeConsultantMarkResult?) -> Unit) {
        val request = HomeMarkRequest().apply {
            this.date = DateUtils.getNowDate()
        }
        // The request is finished and sent inside this callback, so nothing goes out until
        // getZwScoreOrg answers.
        commonViewModel.getZwScoreOrg(roleId, buildingId) { org ->
            when {
                StringUtls.isNotEmpty(org) -> request.orgId = org
                permissionType == "3" -> request.orgId = personalInfoResult?.organizationId
                else -> request.buildingId = currentBuildingId
            }
            httpRequest(
                apiStores.getHomeConsultantMark(getRequest(request)),
                {
                    consultantMarkResult = it
                    next(it)
                },
                {
                    consultantMarkResult = null
                },
                {
                },
                HomeConsultantMarkResult::class.java
            )
        }
    }

    fun checkNewTask(next: (String) -> Unit) {
        // Skipped when buildingId is empty. A null body reaches next as an empty string, and a
        // failure calls nothing.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                apiStores
                    .checkNewTask(
                        getRequest(TaskListRequest().apply {
                            buildingId = currentBuildingId
                            taskType = this@TodoTaskViewModel.taskTypes.toTypedArray()
                        })
                    ),
                {
                    next(it ?: "")
                },
                {
                },
                {
                }, String::class.java
            )

        }
    }

    /**
     * 支付确认
     */
    fun paymentConfirmation(request: PaymentConfirmationRequest, next: () -> Unit) {
        // Sends the given request as is; next runs only on success, and the response body is not
        // passed on.
        httpRequest(
            apiStores
                .paymentConfirmation(
                    getRequest(request)
                ),
            {
                next()
            },
            {

            },
            {

            },
            String::class.java
        )
    }

    /**
     * PC端任务列表
     */
    fun getPcTaskList(next: () -> Unit) {
        // Only a null buildingId is checked here, so an empty one is still sent. The response's
        // agentTaskTasks and overdueTasks fill the same lists as postTaskList, all tagged for the
        // PC task tab, and next runs after onFinishLoad on success.
        if (buildingId == null) return
        httpRequest(
            apiStores.pcTaskList(
                getRequest(
                    PcTaskRequest(
                        belongsTask = this@TodoTaskViewModel.belongsTask,
                        buildingId = currentBuildingId
                    )
                )
            ), {
                taskListResult = it
                prlItemResults.clear()
                overdueTaskList.clear()
                it?.agentTaskTasks?.forEach { resultListResult ->
                    resultListResult.mTag = "app_upcoming_1_pc_end_task"
                    if (this@TodoTaskViewModel.belongsTask == 1) {
                        resultListResult.userName = null
                    }
                }
                it?.agentTaskTasks?.let {
                    prlItemResults.addAll(it)
                }
                it?.overdueTasks?.forEach { resultListResult ->
                    resultListResult.mTag = "app_upcoming_1_pc_end_task"
                    if (this@TodoTaskViewModel.belongsTask == 1) {
                        resultListResult.userName = null
                    }
                }
                it?.overdueTasks?.let {
                    overdueTaskList.addAll(it)
                }
                // Same completeness rule as the other list loaders: both lists must reach the
                // server's totals.
                mIPage?.setLoadStatus(
                    prlItemResults.size >= StringUtls.stringToInt(it?.agentTaskCount) &&
                            overdueTaskList.size >= StringUtls.stringToInt(it?.overdueTaskCount)
                )

                onFinishLoad(true)
                next()
            },
            {
                onFinishLoad(false)
            },
            {
            }, TaskListResult::class.java, true
        )
    }

    /**
     * Holds this view model through a WeakReference.
     */
    var callPhoneViewModel = CallPhoneViewModel(WeakReference(this))

    var checkReportViewModel = CheckReportViewModel(this)

    /**
     * Forwards the payment plan result to next on success; failures call nothing.
     */
    fun getTaskPaymentInfo(request: PlanPaymentTaskRequest,next: (PlanPaymentTaskResult?) -> Unit){
        httpRequest(
            apiStores
                .getTaskPaymentInfo(
                    getRequest(request)
                ),
            {
                next(it)
            },
            {

            },
            {

            },
            PlanPaymentTaskResult::class.java
        )
    }

    override fun isPage(): Boolean {
        return true
    }



    /**
     * These TypeToken subclasses keep the generic list type at runtime, so Gson can parse a JSON
     * array into that list type.
     */
    class TaskOrgListTypeToken : TypeToken<ArrayList<TaskOrgResult>>() {}
    class ClueTaskListTypeToken : TypeToken<ArrayList<ClueTaskListResult>>() {}

    /**
     * Forwards a label result to postTaskLabelList and, once the counts are written, runs the
     * callback through FirstTitleDone; this is the same chain firstLoadTitleIndex builds with
     * lambdas.
     */
    class FirstTitleLabelCallback(private val model: TodoTaskViewModel, private val callback: () -> Unit) : (HomeTaskLabelResult?) -> Unit {
        override fun invoke(result: HomeTaskLabelResult?) {
            model.postTaskLabelList(result, FirstTitleDone(callback))
        }
    }

    class FirstTitleDone(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }

    /**
     * Same shape as FirstTitleLabelCallback, finishing through SecondTitleDone.
     */
    class SecondTitleLabelCallback(private val model: TodoTaskViewModel, private val callback: () -> Unit) : (HomeTaskLabelResult?) -> Unit {
        override fun invoke(result: HomeTaskLabelResult?) {
            model.postTaskLabelList(result, SecondTitleDone(callback))
        }
    }

    class SecondTitleDone(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }
    /**
     * Each of these Done classes is an empty completion handler for a request whose finish needs
     * no action.
     */
    class PcTaskListDone(): ()-> Unit{
        override fun invoke() {

        }
    }
    /**
     * An empty error handler that accepts a nullable Throwable and ignores it.
     */
    class BuildingListError(): ((Throwable?) -> Unit) {
        override fun invoke(throwable: Throwable?) {
        }
    }
    class BuildingListDone(): ()-> Unit{
        override fun invoke() {

        }
    }

    class ClueTaskListDone(): ()-> Unit{
        override fun invoke() {

        }
    }
    /**
     * Stores the mark result on the model before forwarding it, matching the success branch of
     * getHomeConsultantMark.
     */
    class ConsultantMarkResultCallback(private val model: TodoTaskViewModel, private val onResult: (HomeConsultantMarkResult?) -> Unit) : (HomeConsultantMarkResult?) -> Unit {
        override fun invoke(result: HomeConsultantMarkResult?) {
            model.consultantMarkResult = result
            onResult(result)
        }
    }

    class DailyShareDone(): ()-> Unit{
        override fun invoke() {

        }
    }

    /**
     * Fills the shared request held in the Ref using the same priority as getHomeConsultantMark,
     * then checks that a building or organization id was set before sending. For example, an empty
     * org, permission "1" and a null buildingId leave both ids empty, so a toast is shown and
     * nothing is sent.
     */
    class ConsultantMarkRequest(private val request: Ref.ObjectRef<HomeMarkRequest>, private val model:  TodoTaskViewModel, private val onResult: (HomeConsultantMarkResult?) -> Unit) : (String?) -> Unit{
        override fun invoke(org: String?) {
            when {
            // 1、如果机构不为空，则按机构id次
                StringUtls.isNotEmpty(org) -> request.element.orgId = org
            // 2、如果机构为空，判读permissionType是否等于3，从用户信息，orgId
                permissionType == "3" -> request.element.orgId = personalInfoResult?.organizationId
            // 3、如果机构为空，permissionType不等于3，buildingId
                else -> request.element.buildingId = model.currentBuildingId
            }

            when {
                // Both ids are empty: admins are told the organization id is missing, and everyone
                // else the building id.
                StringUtls.isNotEmpty(request.element.buildingId).not() && StringUtls.isNotEmpty(request.element.orgId).not() -> when {
                    permissionType == "3" -> model.toast("组织id为空，请退出重试")
                    else -> model.toast("楼盘id为空，请退出重试")
                }
                else -> {
                    // The observable is built only after the check, so it carries exactly the ids
                    // set above.
                    val observable = model.apiStores.getHomeConsultantMark(model.getRequest(request.element))
                    // Errors and completion go to the no-op ConsultantMarkError and
                    // ConsultantMarkDone objects, so a failure leaves consultantMarkResult
                    // unchanged.
                    model.httpRequest(observable, ConsultantMarkResultCallback(model,onResult), ConsultantMarkError, ConsultantMarkDone, HomeConsultantMarkResult::class.java, false)
                }
            }
        }
    }

    /**
     * Passes the value through unchanged, null included, unlike checkNewTask, which turns null
     * into an empty string.
     */
    class NewTaskValueCallback(private val callback: (String?) -> Unit) : (String?) -> Unit{
        override fun invoke(value: String?) {
            callback(value)
        }
    }

    /**
     * Objects with empty bodies are single shared handlers that ignore an error or a completion.
     */
    object NewTaskErrorIgnored : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object NewTaskDoneIgnored : () -> Unit{
        override fun invoke() {
        }
    }

    /**
     * The numbered TaskLabelForward classes pass a label result straight to the wrapped callback.
     */
    class TaskLabelForward2(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelDone12 : () -> Unit{
        override fun invoke() {
        }
    }

    class TaskLabelForward10(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelError3 : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object TaskLabelDone4 : () -> Unit{
        override fun invoke() {
        }
    }

    class TaskLabelForward6(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelError7 : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object TaskLabelDone8 : () -> Unit{
        override fun invoke() {
        }
    }

    object ConsultantMarkError : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object ConsultantMarkDone : () -> Unit{
        override fun invoke() {
        }
    }

    /**
     * Passes a payment plan result straight to the wrapped callback.
     */
    class PaymentInfoForward(private val callback:(PlanPaymentTaskResult?)->Unit) : ( PlanPaymentTaskResult?) -> Unit{
        override fun invoke(result: PlanPaymentTaskResult?) {
            callback(result)
        }
    }

}
