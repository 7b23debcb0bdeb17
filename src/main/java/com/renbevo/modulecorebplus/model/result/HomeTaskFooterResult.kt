/*
 * Represents one home task row as a mutable record whose fields are grouped by task kind, and
 * derives its list view type from mTag so a multi-item adapter can choose a layout. Some getters
 * fall back between related fields. The helper methods read subTaskList, sendType or stage to
 * answer display questions without changing any state.
 */
package com.renbevo.modulecorebplus.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renbevo.module_base_component.utils.StringUtls

class HomeTaskFooterResult : MultiItemEntity {
    /**
     * Matches mTag against fixed tags, so an unknown or null mTag yields task_details_type_normal;
     * for example, "app_clue_1_target_setting" returns 6 and "app_upcoming_1_marginalia" returns
     * 4.
     */
    override fun getItemType(): Int {
        return when (mTag) {
            "app_upcoming_1_clue_follow",
            "app_upcoming_1_clue_distribute",
            -> task_details_type_clue

            "app_upcoming_1_pc_end_task" -> task_details_type_pc
            "app_upcoming_1_content_share" -> task_details_type_calendar
            "app_upcoming_1_marginalia" -> task_details_type_annotation
            "app_clue_1_target_setting",
            "app_daily_1_newspaper_maintain",
            -> task_details_type_daily_and_target

            else -> task_details_type_normal
        }
    }

    /**
     * 普通任务
     */
    var status: String? = null
    var employeeName: String? = null
    var phone: String? = null
        get() = if (field.isNullOrEmpty()) customerPhone else field
    var taskId: Int? = null
    var taskPrimaryKey: String? = null
    var taskName: String? = null
    var subTaskList: ArrayList<ClueTaskListResult> =
        ArrayList<ClueTaskListResult>()
    var userId: String? = null
    var scheduleId: String? = null
    var receiptRecordId: Int? = null
    var customerId: String? = null
    var orderCode: String? = null
    var customerName: String? = null
    var receptionName: String? = null
    var receptionId: String? = null
    var userCustomerId: String? = null
    var remarks: String? = null
    var sendType: String? = null
    var contractId: String? = null
    var repaymentPlanId: Int? = null
    var businessId: String? = null
    var stage: String? = null
    var sendId: String? = null
    var taskStatus: Int? = null
    var taskExpiredTime: String? = null

    /**
     * Returns true as soon as any subtask has taskStatus 1 or 3; an empty subTaskList, or one
     * holding only other statuses, gives false.
     */
    fun isShowBatchBtn(): Boolean {
        subTaskList.forEach {
            if (it.taskStatus == 1 || it.taskStatus == 3) {
                return true
            }
        }
        return false
    }

    /**
     * 线索任务
     */
    var customerPhone: String? = null

    var gender: String? = null

    var haoFangTruePhone: String? = null

    var intentionLevel: String? = null

    var buildingId: String? = null

    var buildingAlias: String? = null

    var buildingName: String? = null
        get() = if (StringUtls.isNotEmpty(buildingAlias)) buildingAlias else field

    var room: String? = null

    var reportId: String? = null

    var mainSubTaskPeriodTime: String? = null

    var updateTime: String? = null


    /**
     * 日程任务
     */
    var scheduleDate: String? = null
    var transmitUserId: String? = null
    var askTime: String? = null
    var userName: String? = null

    /**
     * 标注任务
     */
    var detail: String? = null
    /**
     * Read by getItemType to choose the view type, whereas getTypeName takes its tag as a
     * parameter.
     */
    var mTag: String? = null
    var headPhoto: String? = null
    var headPortrait: String? = null


    /**
     * 内容任务
     */
    var dailyTodoTaskList: ArrayList<ClueTaskListResult> =
        ArrayList<ClueTaskListResult>()
    var dailyFinishTaskList: ArrayList<ClueTaskListResult> =
        ArrayList<ClueTaskListResult>()

    var overdueFinishTasks: ArrayList<ClueTaskListResult> = ArrayList<ClueTaskListResult>()
    var overdueTasks: ArrayList<ClueTaskListResult> = ArrayList<ClueTaskListResult>()


    var dailyShareResult: DailyShareResult? = null

    var pcContent: String? = null

    /**
     * Uses the tag argument rather than mTag: the post tag reads sendType and the visit tag reads
     * stage, each mapping "1" and "2" to fixed labels. Any other tag or value returns an empty
     * string; for example, the visit tag with stage "3" gives "".
     */
    fun getTypeName(tag: String?): String {
        var string: String = ""
        when (tag) {
            "app_upcoming_1_post" -> {
                string = when (sendType) {
                    "1" -> "首访"
                    "2" -> "回笼"
                    else -> ""
                }
            }

            "app_upcoming_1_visit" -> {
                string = when (stage) {
                    "1" -> "首访"
                    "2" -> "回笼"
                    else -> ""
                }
            }
        }
        return string
    }

    /**
     * View type codes returned by getItemType, one per task kind.
     */
    companion object {
        const val task_details_type_normal = 1
        const val task_details_type_calendar = 2
        const val task_details_type_clue = 3
        const val task_details_type_annotation = 4
        const val task_details_type_pc = 5
        const val task_details_type_daily_and_target = 6
    }

    /**
     * Builds a fresh list of the subtasks whose taskStatus equals mTaskStatus, keeping their
     * order. With no match the result is empty, and adding to or removing from it leaves
     * subTaskList unchanged.
     */
    fun getTaskTypeList(mTaskStatus: Int): ArrayList<ClueTaskListResult> {
        val arrayList = arrayListOf<ClueTaskListResult>()
        subTaskList?.forEach {
            if (it.taskStatus == mTaskStatus) {
                arrayList.add(it)
            }
        }
        return arrayList
    }
}
