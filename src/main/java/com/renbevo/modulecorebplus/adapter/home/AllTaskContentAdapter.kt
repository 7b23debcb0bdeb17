/*
 * Binds the home screen's task feed, where a multi-type list adapter picks one of six card layouts
 * by item type and fills each card from a HomeTaskFooterResult. convert dispatches on the view
 * type to one bind method per card. The daily/target, annotation and clue cards each host a nested
 * ClueTaskChildAdapter: it is built the first time a recycled view is bound, and after that the
 * bind and the tab handlers only swap its list and toggle an empty-state view. Card action buttons
 * report through next, while rows inside the nested lists report through clueNext. Platform-task
 * cards open a help dialog built from getEntryOneGuide and getEntryTwoGuide, and they read
 * highlightTransmitUserId while binding. Every click handler first checks Utils.isFastDoubleClick.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.enum_.TaskStatus
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult
import com.renbevo.modulecorebplus.model.result.HomeTaskFooterResult

/**
 * Card-level actions call next with a task tag and the card's item. Rows inside the nested lists
 * call clueNext with a tag and the tapped child result, which may be null.
 */
class AllTaskContentAdapter(
    taskList: ArrayList<HomeTaskFooterResult>,
    var next: (taskTag: String?, item: HomeTaskFooterResult) -> Unit,
    var clueNext: (taskTag: String?, item: ClueTaskListResult?) -> Unit

) : BaseMultiItemQuickAdapter<HomeTaskFooterResult, BaseViewHolder>(taskList) {

    /**
     * Only bindPcTask reads this field, and only at bind time. A new value therefore changes the
     * highlight only on rows bound afterwards, so callers must set it and then trigger a rebind.
     */
    var highlightTransmitUserId: String? = null

    init {
        // The library reads each item's own item type to choose among these layouts. convert
        // switches on the same numbers, so a new card type needs both a layout registered here and
        // a branch added there.
        addItemType(1, R.layout.bplus_item_all_task)
        addItemType(2, R.layout.bplus_item_calendar_task)
        addItemType(3, R.layout.bplus_item_clue_task)
        addItemType(4, R.layout.bplus_item_annotation_task)
        addItemType(5, R.layout.bplus_item_pc_task)
        addItemType(6, R.layout.bplus_item_daily_and_target_task)
    }

    /**
     * Runs on every bind of a recycled view. Each bind method therefore sets every visibility,
     * selection and listener it uses, and does not rely on the state left by an earlier row.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeTaskFooterResult?) {
        // The base class is Java, so the holder, its view and the item can each arrive as null.
        // When any of them is null, nothing is bound.
        if (helper == null || helper.itemView == null || item == null) return
        // The view type is the item type registered in init. A value outside 1–6 leaves the view
        // exactly as it was.
        when (helper.itemViewType) {
            1 -> {
                bindAllTask(helper.itemView, item)
            }
            2 -> {
                bindDailyShare(helper.itemView, item)
            }
            3 -> {
                bindClueTask(helper.itemView, item)
            }
            4 -> {
                bindAnnotationTask(helper.itemView, item)
            }
            5 -> {
                bindPcTask(helper.itemView, item)
            }
            6 -> {  //既有日常任务，也有目标设置任务，应该用一个item布局
                showDailyAndTarget(helper.itemView, item)
            }
        }
    }

    /**
     * Card with To-do and Done tabs. When the tag is "app_clue_1_target_setting" it adds two
     * overdue tabs, and all four tabs share the single rvTaskDaily list.
     */
    private fun showDailyAndTarget(itemView: View?, item: HomeTaskFooterResult) {
        itemView?.apply {
            // Setting a listener makes the root view clickable. Taps on empty parts of the card
            // are then consumed by onRootClick and do nothing.
            setOnClickListener { onRootClick(it) }

            // The counts come from the list sizes at bind time. They are not refreshed when a tab
            // is switched.
            findViewById<SelectTextView>(R.id.tvTobeDaily).text = "待办(${item.dailyTodoTaskList.size})"
            findViewById<SelectTextView>(R.id.tvCompleteDaily).text = "已完成(${item.dailyFinishTaskList.size})"
            // Each bind returns the card to the To-do tab, because the selected tab is not stored
            // on the item. Without this, a recycled view would show the tab picked on a previous
            // row.
            findViewById<SelectTextView>(R.id.tvTobeDaily).isSelected = true
            findViewById<SelectTextView>(R.id.tvCompleteDaily).isSelected = false


            // Both overdue tabs are deselected even when they are about to be hidden. A card that
            // becomes a target card later then starts with no stale selection.
            findViewById<SelectTextView>(R.id.tvTargetOverdue).isSelected = false
            findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).isSelected = false
            // Only this exact tag shows the two overdue tabs. Every other tag hides them, so their
            // click handlers cannot be reached.
            if(item.mTag == "app_clue_1_target_setting") {  //目标设置任务
                findViewById<SelectTextView>(R.id.tvTargetOverdue).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).visibility = View.VISIBLE

                findViewById<SelectTextView>(R.id.tvTargetOverdue).text = "已逾期(${item.overdueTasks.size})"
                findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).text = "逾期完成(${item.overdueFinishTasks.size})"
            } else {
                findViewById<SelectTextView>(R.id.tvTargetOverdue).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).visibility = View.GONE
            }

            // The initial empty-state toggle matches the To-do list, which is the one loaded
            // below.
            if(item.dailyTodoTaskList.size > 0) {
                findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.VISIBLE
            }

            // The nested adapter is created once per recycled view and reused. Later binds only
            // swap its tag and list, so the cast in the tab handlers always finds a
            // ClueTaskChildAdapter.
            if(findViewById<RecyclerView>(R.id.rvTaskDaily).adapter == null) {
                // This callback forwards the tapped child's own mTag. The annotation and clue
                // cards instead forward the card's tag.
                val clueAdapter = ClueTaskChildAdapter(item.mTag, item.dailyTodoTaskList) {
                    clueNext(it?.mTag, it)
                }
                // The nested list scrolls vertically and is not reversed.
                val mManager: LinearLayoutManager? = LinearLayoutManager(context, LinearLayout.VERTICAL, false);
                findViewById<RecyclerView>(R.id.rvTaskDaily).layoutManager = mManager
                findViewById<RecyclerView>(R.id.rvTaskDaily).adapter = clueAdapter
            } else {
                (findViewById<RecyclerView>(R.id.rvTaskDaily).adapter as ClueTaskChildAdapter).apply {
                    taskTag = item.mTag
                    setNewData(item.dailyTodoTaskList)
                }
            }

            // Listeners are replaced on every bind so they capture this item. Otherwise they would
            // keep the item the view was first bound to.
            findViewById<SelectTextView>(R.id.tvTobeDaily).setOnClickListener { onDailyTodoTabClick(this, item, it) }
            findViewById<SelectTextView>(R.id.tvCompleteDaily).setOnClickListener { onDailyCompleteTabClick(this, item, it) }
            findViewById<SelectTextView>(R.id.tvTargetOverdue).setOnClickListener { onTargetOverdueTabClick(this, item, it) }
            findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).setOnClickListener { onTargetAccomplishTabClick(this, item, it) }
        }
    }

    /**
     * The four daily/target tab handlers share one order: check the click gate, set exactly one
     * tab selected, load that tab's list into the shared nested adapter, then show either the list
     * or the empty view. The cast relies on showDailyAndTarget having installed a
     * ClueTaskChildAdapter before any listener could fire.
     */
    private fun onTargetAccomplishTabClick(view: View, item: HomeTaskFooterResult, it: View?) {
        // The rest runs only when isFastDoubleClick returns true. Otherwise the tap is ignored and
        // the tab state is left unchanged.
        if(!Utils.isFastDoubleClick()) return
        view.findViewById<SelectTextView>(R.id.tvTobeDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvCompleteDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdue).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).isSelected = true
        (view.findViewById<RecyclerView>(R.id.rvTaskDaily).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.overdueFinishTasks)
            if(item.overdueFinishTasks.size > 0) {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.GONE
            } else {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Restores the To-do list that showDailyAndTarget loads by default. The visibility is decided
     * from that list's size.
     */
    private fun onDailyTodoTabClick(view: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        view.findViewById<SelectTextView>(R.id.tvTobeDaily).isSelected = true
        view.findViewById<SelectTextView>(R.id.tvCompleteDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdue).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).isSelected = false
        (view.findViewById<RecyclerView>(R.id.rvTaskDaily).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.dailyTodoTaskList)
            if(item.dailyTodoTaskList.size > 0) {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.GONE
            } else {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the finished daily tasks. An empty list swaps the RecyclerView for llNoDataDaily.
     */
    private fun onDailyCompleteTabClick(view: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        view.findViewById<SelectTextView>(R.id.tvTobeDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvCompleteDaily).isSelected = true
        view.findViewById<SelectTextView>(R.id.tvTargetOverdue).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).isSelected = false

        (view.findViewById<RecyclerView>(R.id.rvTaskDaily).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.dailyFinishTaskList)
            if(item.dailyFinishTaskList.size > 0) {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.GONE
            } else {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reachable only on target-setting cards, because the tab is hidden otherwise. It loads
     * overdueTasks into the same nested adapter.
     */
    private fun onTargetOverdueTabClick(view: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        view.findViewById<SelectTextView>(R.id.tvTobeDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvCompleteDaily).isSelected = false
        view.findViewById<SelectTextView>(R.id.tvTargetOverdue).isSelected = true
        view.findViewById<SelectTextView>(R.id.tvTargetOverdueAccomplish).isSelected = false

        (view.findViewById<RecyclerView>(R.id.rvTaskDaily).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.overdueTasks)
            if(item.overdueTasks.size > 0) {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.GONE
            } else {
                view.findViewById<RecyclerView>(R.id.rvTaskDaily).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llNoDataDaily).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The dialog's positive button passes its view here, and the body does nothing with it.
     */
    private fun onDialogConfirmClick(view: View) {

    }

    /**
     * The title comes from getBonusTaskTitle. The message is entry one, a blank line, then entry
     * two. For ids with no second entry, getEntryTwoGuide returns "", so the message ends with the
     * two newlines after entry one.
     */
    private fun showTaskHelpDialog(itemView: View, item: HomeTaskFooterResult?) {
        AlertDialog(itemView.context)
            .showTitle()
            .setTitle(StringUtls.getFitString(getBonusTaskTitle(item)))
            .showMessage()
            .setMessage(getEntryOneGuide(item?.taskId) + "\n\n" + getEntryTwoGuide(item?.taskId))
            .showButtons()
            .setPositiveButton("我知道了"){
                onDialogConfirmClick(it)
            }
            .show()
    }

    /**
     * Generic to-do card. It fills the customer fields, then picks the state and label of the
     * action button from taskStatus and mTag, and wires both the button and the whole row.
     */
    private fun bindAllTask(itemView: View, item: HomeTaskFooterResult) {
        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).text = StringUtls.getFitString(item.customerName)
        // The phone is shown as-is when getFitString yields a numeric string, and passed through
        // strMobileMask otherwise. If either helper throws, the unmasked fitted string is shown
        // instead.
        try {
            if (StringUtls.isNumeric(
                    StringUtls.getFitString(
                        item.customerPhone
                    )
                )
            ) {
                itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                    StringUtls.getFitString(item.customerPhone)
            } else {
                itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                    StringUtls.strMobileMask(item.customerPhone)
            }
        } catch (e: Exception) {
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                StringUtls.getFitString(item.customerPhone)
        }
        itemView.findViewById<TextView>(R.id.tvAllTaskRemarks).text =
            StringUtls.getFitString(item.remarks)
        // A blank or null room hides the room view and resets the name colour to
        // clib_color_333333.
        if (item.room.isNullOrBlank()){
            itemView.findViewById<TextView>(R.id.tvTaskRoom).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).setTextColor(
                ContextCompat.getColor(itemView.context,R.color.clib_color_333333))
        }else{
            itemView.findViewById<TextView>(R.id.tvTaskRoom).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvTaskRoom).text =
                StringUtls.getFitString(item.room)
        }
        // The user name doubles as the type badge, and the badge is hidden when the name is empty.
        if (StringUtls.isNotEmpty(item.userName)) {
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).text = item.userName
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.GONE
        }
        // The button is re-enabled and shown before the branches below. A recycled view may carry
        // the disabled or hidden state of a previous row.
        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = true
        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility = View.VISIBLE
        // Both overdue statuses disable the button and grey its background, whatever mTag is. The
        // label states the status, and no "go" action is offered.
        if (item.taskStatus == TaskStatus.OverdueAdjust.value) {   //逾期调整
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = false
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "逾期调整"
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setBackgroundResource(R.drawable.clib_shape_rec_fill_dddddd_r15)
        } else if (item.taskStatus == TaskStatus.OverdueComplete.value) {  //逾期完成
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = false
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "逾期完成"
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setBackgroundResource(R.drawable.clib_shape_rec_fill_dddddd_r15)
        } else {
            // Any other status gets the blue background. Its label is chosen from mTag below, and
            // the review-type tags all share "去审核".
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setBackgroundResource(R.drawable.clib_shape_rec_fill_4565cc_r15)
            when (item.mTag) {
                "app_upcoming_1_marginalia" -> {
                    // For the marginalia tag, a complete status hides the button entirely, and any
                    // other status shows "去批注".
                    if (item.taskStatus == TaskStatus.Complete.value) {
                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去批注"
                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility =
                            View.VISIBLE
                    }
                }
                "app_upcoming_1_info" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去完善"
                }
                "app_upcoming_1_contract_review" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
                "app_upcoming_1_retreat_contract_review" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
                "app_upcoming_subscription_review" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
                "app_upcoming_1_annex_audit" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
                "app_upcoming_retreat_subscription_review" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
                "app_upcoming_1_visit" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去跟进"
                }
                "app_upcoming_1_post" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去发送"
                }
                "app_upcoming_1_upload_annex" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去补传"
                }
                "app_upcoming_1_return_money" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去回款"
                }
                "app_upcoming_1_return_money_review" -> {
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                }
            }
        }

        // The button hands the card's own mTag and item to next. The caller routes on that tag.
        itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
            .setOnClickListener { onAllTaskOperateClick(this@AllTaskContentAdapter, item, it) }
        // Tapping elsewhere on the card opens the customer details instead of the task action.
        itemView.setOnClickListener { openCustomerDetail(item, it) }
    }

    /**
     * Receives the adapter explicitly and invokes its next property, passing the click through the
     * click gate first.
     */
    private fun onAllTaskOperateClick(adapter: AllTaskContentAdapter, item: HomeTaskFooterResult, it: View?) {
        if (!Utils.isFastDoubleClick()) return
        adapter.next(item.mTag, item)
    }

    private fun openCustomerDetail(item: HomeTaskFooterResult, it: View?) {
        if (!Utils.isFastDoubleClick()) return
        // When getPermissionType() returns "3", no navigation happens, so the row tap does
        // nothing.
        if (getPermissionType() == "3") return
        // Opens customer details by customerId and userCustomerId, passing true as the third
        // argument.
        RoutePaths.openCustomerDetailsOnBuild(
            item.customerId,
            item.userCustomerId,
            true
        )
    }

    /**
     * Card for a task that is handled on the PC web side. Its operate area opens a help dialog
     * instead of calling next.
     */
    @SuppressLint("SetTextI18n")
    private fun bindPcTask(itemView: View, item: HomeTaskFooterResult) {
        itemView.findViewById<TextView>(R.id.tvPcTaskName).text =
            StringUtls.getFitString(item.taskName)
        itemView.findViewById<TextView>(R.id.tvPcTaskRemark).text =
            StringUtls.getFitString(item.remarks)
        // Both comparisons test InvoiceConfirm. The content line is therefore hidden only for that
        // task id and shown with pcContent for every other id.
        if (item.taskId == TaskTypeEnum.InvoiceConfirm.value
            || item.taskId == TaskTypeEnum.InvoiceConfirm.value
        ) {
            itemView.findViewById<TextView>(R.id.tvPcTaskContent).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvPcTaskContent).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPcTaskContent).text =
                StringUtls.getFitString(item.pcContent)
        }
        // The listener captures itemView so the dialog can take its context from the card.
        itemView.findViewById<RelativeLayout>(R.id.rlPcTaskOperate)
            .setOnClickListener { onPcOperateClick(this@AllTaskContentAdapter, itemView, item, it) }
        if (StringUtls.isNotEmpty(item.userName)) {
            itemView.findViewById<TextView>(R.id.tvPcTaskType).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPcTaskType).text =
                StringUtls.getFitString(item.userName)
        } else {
            itemView.findViewById<TextView>(R.id.tvPcTaskType).visibility = View.GONE
        }

        // The gradient background applies only when the task carries a non-empty transmitUserId
        // equal to the highlighted id. A null highlightTransmitUserId therefore leaves every PC
        // card white.
        if (StringUtls.isNotEmpty(item.transmitUserId)  //该任务是针对某个人的而派发的
            && highlightTransmitUserId == item.transmitUserId) { //且当前选中的人与该任务针对的人一致
            itemView.setBackgroundResource(R.drawable.clib_shape_gradient_rec_fff5ea_ffffff)
        }else {
            itemView.setBackgroundResource(R.color.white)
        }
    }

    /**
     * Routes the operate tap through the click gate, then shows the help dialog for this card.
     */
    private fun onPcOperateClick(adapter: AllTaskContentAdapter, itemView: View, item: HomeTaskFooterResult, it: View?) {
        if (!Utils.isFastDoubleClick()) return
        adapter.showTaskHelpDialog(itemView, item)
    }

    /**
     * The eight bonus task ids map to fixed titles. Any other id falls back to taskName, and a
     * null item yields null, which showTaskHelpDialog passes through getFitString.
     */
    private fun getBonusTaskTitle(item: HomeTaskFooterResult?): String? {
        return when (item?.taskId) {
            TaskTypeEnum.BONUS_TASK_1.value -> "非特殊奖金单审核"
            TaskTypeEnum.BONUS_TASK_2.value -> "非特殊奖金单截止日期审核"
            TaskTypeEnum.BONUS_TASK_3.value -> "在销激励审核"
            TaskTypeEnum.BONUS_TASK_4.value -> "在销激励截止日期审核"
            TaskTypeEnum.BONUS_TASK_5.value -> "项目津贴审核"
            TaskTypeEnum.BONUS_TASK_6.value -> "项目津贴截止日期审核"
            TaskTypeEnum.BONUS_TASK_7.value -> "特殊奖金单审核"
            TaskTypeEnum.BONUS_TASK_8.value -> "特殊奖金单截止日期审核"
            else -> item?.taskName
        }
    }

    /**
     *  入口：怎么  做任务
     */
    fun getEntryOneGuide(taskId: Int?): String {
        // Several ids share the same wording and differ only in the button named at the end. For
        // example, InvoiceConfirm names "去确认" and the upload tasks name "去上传". A null or unlisted
        // id falls to the else text.
        return when(taskId) {
            TaskTypeEnum.InvoiceConfirm.value ->{
                "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去确认”。"
            }

            TaskTypeEnum.PartyAReceipt.value ->{
                "点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。"
            }

            TaskTypeEnum.PartyAUploadAttachment.value ->{
                "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。"
            }
            TaskTypeEnum.BankReceiptUploadAttachment.value ->{
                "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。"
            }
            TaskTypeEnum.PaymentCollectionVerification.value ->{
                "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去核销”。"
            }
            TaskTypeEnum.OurCompanySealsUploadAttachment.value ->{
                "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去上传”。"
            }

            // The review-style tasks, including all eight bonus ids, share one guide that names
            // "去审核".
            TaskTypeEnum.OnlineSaleOfficeReview.value
            ,TaskTypeEnum.PropertyPlanMaterialReview.value
            , TaskTypeEnum.BONUS_TASK_1.value
            , TaskTypeEnum.BONUS_TASK_2.value
            , TaskTypeEnum.BONUS_TASK_3.value
            , TaskTypeEnum.BONUS_TASK_4.value
            , TaskTypeEnum.BONUS_TASK_5.value
            , TaskTypeEnum.BONUS_TASK_6.value
            , TaskTypeEnum.BONUS_TASK_7.value
            , TaskTypeEnum.BONUS_TASK_8.value -> {
                "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。"
            }

            else -> {
                "入口1：点击PC网页版左上角“待办任务”，找到对应任务后点击“去维护”。"
            }
        }
    }

    /**
     * 入口：怎么  完成任务
     */
    fun getEntryTwoGuide(taskId: Int?): String {
        // Gives the second route for the tasks listed here. Any other id, including null, returns
        // "".
        return when(taskId) {
            TaskTypeEnum.CaseMaintainStatus.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-案场配置-基础信息”页面，修改案场状态。"
            }

            TaskTypeEnum.ReportMaintainStatus.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-素材管理-文章管理”，编辑置业计划书配置。"
            }

            TaskTypeEnum.OnlineMaintainStatus.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-楼盘维护”页面，编辑楼盘信息并提交审核。"
            }

            TaskTypeEnum.ContentMaintain.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-素材管理-霸屏神器”，新增霸屏神器内容。"
            }

            TaskTypeEnum.MemberChangedMaintain.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-团队管理”，处理异动人员。"
            }

            TaskTypeEnum.MemberFiredMaintain.value -> {
                "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-团队管理”，将离职人员移出案场。"
            }

            TaskTypeEnum.InvoiceConfirm.value ->{
                "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要确认的请佣单。"
            }

            TaskTypeEnum.PartyAReceipt.value ->{
                "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要确认的请佣单。"
            }

            TaskTypeEnum.PartyAUploadAttachment.value ->{
                "入口2：点击“佣金管理-佣金信息”，操作需要上传附件的请佣单。"
            }
            TaskTypeEnum.BankReceiptUploadAttachment.value ->{
                "入口2：进入PC页面，点击“佣金管理-佣金回款”，操作需要上传银行回单的佣金回款记录。"
            }
            TaskTypeEnum.PaymentCollectionVerification.value ->{
                "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要核销的请佣单。"
            }
            TaskTypeEnum.OurCompanySealsUploadAttachment.value ->{
                "入口2：进入PC页面，点击“佣金管理-佣金发起”，操作需要上传附件的请佣数据。"
            }
            TaskTypeEnum.OnlineSaleOfficeReview.value ->{
                "入口2：进入PC页面，点击“线上售楼处审核”页面，审核楼盘信息。"
            }
            TaskTypeEnum.PropertyPlanMaterialReview.value ->{
                "入口2：进入PC页面，点击“营销管理-置业计划书审核”，操作需要审核的数据。"
            }
            // The bonus ids pair up onto three approval pages. Ids 1, 2, 7 and 8 go to the
            // bonus-sheet page, 3 and 4 to the in-sale incentive page, and 5 and 6 to the project
            // allowance page.
            TaskTypeEnum.BONUS_TASK_1.value,TaskTypeEnum.BONUS_TASK_2.value -> {
                "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单"
            }
            TaskTypeEnum.BONUS_TASK_7.value,TaskTypeEnum.BONUS_TASK_8.value -> {
                "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单"
            }
            TaskTypeEnum.BONUS_TASK_3.value,TaskTypeEnum.BONUS_TASK_4.value -> {
                "入口2：进入PC页面，点击“奖金审批-在销激励单审批”，审核奖金单"
            }
            TaskTypeEnum.BONUS_TASK_5.value,TaskTypeEnum.BONUS_TASK_6.value -> {
                "入口2：进入PC页面，点击“奖金审批-项目津贴审批”，审核奖金单"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Annotation card with two tabs, fed by getTaskTypeList(1) for pending items and
     * getTaskTypeList(2) for done items. It uses the same once-per-view nested adapter pattern as
     * the daily card.
     */
    private fun bindAnnotationTask(itemView: View, item: HomeTaskFooterResult) {
        // Each bind returns the card to the pending tab, for the same recycling reason as the
        // daily card.
        itemView.findViewById<SelectTextView>(R.id.tvTobeAnnotation).isSelected = true
        itemView.findViewById<SelectTextView>(R.id.tvAnnotation).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvTobeAnnotation).text = "待批注"+"(${item.getTaskTypeList(1).size})"
        itemView.findViewById<SelectTextView>(R.id.tvAnnotation).text = "已批注"+"(${item.getTaskTypeList(2).size})"

        // The required minimum is capped at 20. For example, 12 customers gives a minimum of 12,
        // while 35 customers gives a minimum of 20. The done count comes from getTaskTypeList(2).
        if(item.subTaskList.size < 20) {
            itemView.findViewById<TextView>(R.id.tvTaskAnnotationHint).text = "共${item.subTaskList.size}个客户，至少批注${item.subTaskList.size}个，已批注${item.getTaskTypeList(2).size}个，任务将于今晚过期"
        } else {
            itemView.findViewById<TextView>(R.id.tvTaskAnnotationHint).text = "共${item.subTaskList.size}个客户，至少批注20个，已批注${item.getTaskTypeList(2).size}个，任务将于今晚过期"
        }

        // The initial empty-state check uses the pending list, which is the one loaded into the
        // nested adapter below.
        if(item.getTaskTypeList(1).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.VISIBLE
        }

        // The nested adapter is created only the first time this view is bound. On later binds
        // only its list is replaced.
        if(itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).adapter == null) {
            // Child taps forward the card's mTag together with the tapped child result.
            val clueAdapter = ClueTaskChildAdapter(item.mTag, item.getTaskTypeList(1)) { it ->
                clueNext(item.mTag, it)
            }
            val mManager: LinearLayoutManager? = LinearLayoutManager(itemView.context, LinearLayout.VERTICAL, false);
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).layoutManager = mManager
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).adapter = clueAdapter
        } else {
            (itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).adapter as ClueTaskChildAdapter).apply {
                setNewData(item.getTaskTypeList(1))
            }
        }

        // The listeners are re-set on each bind so the tab handlers read this item's lists.
        itemView.findViewById<SelectTextView>(R.id.tvTobeAnnotation).setOnClickListener {
            this@AllTaskContentAdapter.onAnnotationTodoTabClick(itemView, item, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvAnnotation).setOnClickListener {
            this@AllTaskContentAdapter.onAnnotationDoneTabClick(itemView, item, it)
        }
    }

    /**
     * Loads the pending list into the shared nested adapter, after the click gate, then picks
     * between the list and llNoDataAnnotation by that list's size.
     */
    private fun onAnnotationTodoTabClick(itemView: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        itemView.findViewById<SelectTextView>(R.id.tvTobeAnnotation).isSelected = true
        itemView.findViewById<SelectTextView>(R.id.tvAnnotation).isSelected = false
        (itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.getTaskTypeList(1))
        }

        if(item.getTaskTypeList(1).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.VISIBLE
        }
    }

    /**
     * Same steps as the pending tab, using getTaskTypeList(2).
     */
    private fun onAnnotationDoneTabClick(itemView: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        itemView.findViewById<SelectTextView>(R.id.tvTobeAnnotation).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvAnnotation).isSelected = true
        (itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.getTaskTypeList(2))
        }

        if(item.getTaskTypeList(2).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskAnnotation).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataAnnotation).visibility = View.VISIBLE
        }
    }

    /**
     * Weekly share card, with a status badge and a 7-column calendar fed by
     * dailyShareResult.weekStatisticsChart.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDailyShare(itemView: View, item: HomeTaskFooterResult) {
        // A missing result or a missing chart swaps the whole share block for the no-data view.
        // The fields below are still filled either way.
        if (item.dailyShareResult?.weekStatisticsChart == null) {
            itemView.findViewById<RelativeLayout>(R.id.rlShareRoot).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlShareRoot).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility = View.GONE
        }
        // Both counts go through getFitString, so a null dailyShareResult still produces text.
        itemView.findViewById<TextView>(R.id.tvCurComplete).text =
            "当前完成：${StringUtls.getFitString(item.dailyShareResult?.curComplete)}次"
        itemView.findViewById<TextView>(R.id.tvNeedCount).text =
            "${StringUtls.getFitString(item.dailyShareResult?.needComplete)}次"
        // Builds a range from the first and seventh chart entries. Each date has its hyphens
        // turned into dots, and its first five characters, which hold a four-digit year and its
        // separator, are dropped. A chart with fewer than seven entries, or a too-short date,
        // throws and leaves the range as "".
        val date = try {
            "${
                StringUtls.getFitString(
                    item.dailyShareResult?.weekStatisticsChart?.get(0)?.date?.replace(
                        "-",
                        "."
                    )?.substring(5)
                )
            }-${
                StringUtls.getFitString(
                    item.dailyShareResult?.weekStatisticsChart?.get(6)?.date?.replace(
                        "-",
                        "."
                    )?.substring(5)
                )
            }"
        } catch (e: Exception) {
            ""
        }
        // The required count in this sentence is fixed at 5. It does not come from needComplete.
        itemView.findViewById<TextView>(R.id.tvExplainOne).text = "本周需完成5次霸屏神器分享（${date}）"
        // The operate button of this layout calls next through onContentShareClick.
        itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
            .setOnClickListener { onContentShareClick(this@AllTaskContentAdapter, item, it) }

        // The day number is hidden by default and shown only in the final branch, so a recycled
        // card does not keep it.
        itemView.findViewById<TextView>(R.id.tvDay).visibility = View.GONE
        if (item.dailyShareResult?.taskStatus == TaskStatus.Complete.value) {  //任务完成
            itemView.findViewById<RelativeLayout>(R.id.rlTaskStatus).setBackgroundResource(R.mipmap.bplus_task_complete_week)
        } else if (item.dailyShareResult?.taskStatus == TaskStatus.ToDo.value) {  //准备做
            itemView.findViewById<RelativeLayout>(R.id.rlTaskStatus).setBackgroundResource(R.mipmap.bplus_task_complete_day)
        } else {
            // The day text is the part of DateUtils.getNowDate() from index 8 onward. Any
            // exception here is caught and ignored.
            try {
                itemView.findViewById<TextView>(R.id.tvDay).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.rlTaskStatus).setBackgroundResource(R.mipmap.bplus_task_uncomplete_day)
                itemView.findViewById<TextView>(R.id.tvDay).text = DateUtils.getNowDate().substring(8)
            } catch (e: Exception) {

            }
        }

        // A 7-column vertical grid lays the chart entries out one cell per entry. Later binds hand
        // a new chart to the existing TaskCalendarChildAdapter.
        if (itemView.findViewById<RecyclerView>(R.id.rvTaskCalender).adapter == null) {
            val calAdapter = TaskCalendarChildAdapter(item.dailyShareResult?.weekStatisticsChart)
            val layoutManager = GridLayoutManager(itemView.context, 7, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvTaskCalender).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rvTaskCalender).adapter = calAdapter
        } else {
            (itemView.findViewById<RecyclerView>(R.id.rvTaskCalender).adapter as TaskCalendarChildAdapter).apply {
                setNewData(item.dailyShareResult?.weekStatisticsChart)
            }
        }
    }

    /**
     * Always reports the fixed tag "app_upcoming_1_content_share" rather than the item's mTag.
     */
    private fun onContentShareClick(adapter: AllTaskContentAdapter, item: HomeTaskFooterResult, it: View?) {
        if (!Utils.isFastDoubleClick()) return
        adapter.next("app_upcoming_1_content_share", item)

    }

    /**
     * Clue card with pending, done and overdue tabs, fed by getTaskTypeList(1), (2) and (3). Its
     * labels and the batch button depend on which of two tags the item carries.
     */
    @SuppressLint("SetTextI18n")
    private fun bindClueTask(itemView: View, item: HomeTaskFooterResult) {
        // Hidden first, so any tag other than the two below leaves the batch button hidden. In the
        // distribute branch, isShowBatchBtn has the final say.
        itemView.findViewById<TextView>(R.id.tvTaskClueOperate).visibility = View.GONE
        // Only the follow-up and distribute tags set tab labels, title and hint. Any other tag
        // leaves the texts from whatever row this view showed before.
        when (item.mTag) {
            "app_upcoming_1_clue_follow" -> {
                itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).text = "待跟进"+"(${item.getTaskTypeList(1).size})"
                itemView.findViewById<SelectTextView>(R.id.tvFollow).text = "已跟进"+"(${item.getTaskTypeList(2).size})"
                itemView.findViewById<SelectTextView>(R.id.tvOverdue).text = "已逾期"+"(${item.getTaskTypeList(3).size})"
                itemView.findViewById<TextView>(R.id.tvTaskClueName).text = "线索客户跟进"
                itemView.findViewById<TextView>(R.id.tvTaskClueHint).text = "每日21点前的线索客户需在当天完成跟进"
                itemView.findViewById<TextView>(R.id.tvTaskClueOperate).visibility = View.GONE
            }
            "app_upcoming_1_clue_distribute" -> {
                itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).text = "待分配"+"(${item.getTaskTypeList(1).size})"
                itemView.findViewById<SelectTextView>(R.id.tvFollow).text = "已分配"+"(${item.getTaskTypeList(2).size})"
                itemView.findViewById<SelectTextView>(R.id.tvOverdue).text = "已逾期"+"(${item.getTaskTypeList(3).size})"
                itemView.findViewById<TextView>(R.id.tvTaskClueName).text = "线索客户分配"
                itemView.findViewById<TextView>(R.id.tvTaskClueHint).text = "每日21点前的线索客户需在当天完成分配"
                itemView.findViewById<TextView>(R.id.tvTaskClueOperate).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTaskClueOperate).visibility = if(item.isShowBatchBtn())  View.VISIBLE else View.GONE
            }
        }
        // Each bind returns the card to the first tab, matching the pending list loaded below.
        itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).isSelected = true
        itemView.findViewById<SelectTextView>(R.id.tvFollow).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvOverdue).isSelected = false

        // The empty-state check uses the pending list, the same list that is loaded into the
        // nested adapter.
        if(item.getTaskTypeList(1).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.VISIBLE
        }

        // Same once-per-view nested adapter as the annotation card. Child taps forward the card's
        // mTag.
        if(itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter == null) {
            val clueAdapter = ClueTaskChildAdapter(item.mTag, item.getTaskTypeList(1)) { it ->
                clueNext(item.mTag, it)
            }
            val mManager: LinearLayoutManager? = LinearLayoutManager(itemView.context, LinearLayout.VERTICAL, false);
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).layoutManager = mManager
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter = clueAdapter
        } else {
            (itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter as ClueTaskChildAdapter).apply {
                setNewData(item.getTaskTypeList(1))
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).setOnClickListener {
            this@AllTaskContentAdapter.onClueTodoTabClick(itemView, item, it) }
        itemView.findViewById<SelectTextView>(R.id.tvFollow).setOnClickListener {
            this@AllTaskContentAdapter.onClueFollowTabClick(itemView, item, it) }
        itemView.findViewById<SelectTextView>(R.id.tvOverdue).setOnClickListener {
            this@AllTaskContentAdapter.onClueOverdueTabClick(itemView, item, it) }
        // The batch button calls next with the card's tag. It can only be tapped when the
        // distribute branch made it visible.
        itemView.findViewById<TextView>(R.id.tvTaskClueOperate).setOnClickListener {
            this@AllTaskContentAdapter.onClueOperateClick(this@AllTaskContentAdapter, item, it) }
    }

    /**
     * Loads getTaskTypeList(1) into the shared nested adapter and toggles llNoDataClue by that
     * list's size.
     */
    private fun onClueTodoTabClick(itemView: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).isSelected = true
        itemView.findViewById<SelectTextView>(R.id.tvFollow).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvOverdue).isSelected = false
        (itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.getTaskTypeList(1))
        }

        if(item.getTaskTypeList(1).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.VISIBLE
        }
    }

    /**
     * Shows getTaskTypeList(2), the list whose count the middle tab's label displays.
     */
    private fun onClueFollowTabClick(itemView: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvFollow).isSelected = true
        itemView.findViewById<SelectTextView>(R.id.tvOverdue).isSelected = false
        (itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.getTaskTypeList(2))
        }

        if(item.getTaskTypeList(2).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.VISIBLE
        }
    }

    /**
     * Shows getTaskTypeList(3), counted in the overdue tab's label.
     */
    private fun onClueOverdueTabClick(itemView: View, item: HomeTaskFooterResult, it: View?) {
        if(!Utils.isFastDoubleClick()) return
        itemView.findViewById<SelectTextView>(R.id.tvTobeFollow).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvFollow).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvOverdue).isSelected = true
        (itemView.findViewById<RecyclerView>(R.id.rvTaskClue).adapter as ClueTaskChildAdapter).apply {
            setNewData(item.getTaskTypeList(3))
        }

        if(item.getTaskTypeList(3).size > 0) {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvTaskClue).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llNoDataClue).visibility = View.VISIBLE
        }

    }

    /**
     * Attached to each daily/target card root by showDailyAndTarget. The empty body is
     * intentional, since the listener only has to consume the tap.
     */
    private fun onRootClick(view: View) {
        //防止穿透
    }

    /**
     * Forwards the batch action through the same click gate and next callback that the other card
     * actions use.
     */
    private fun onClueOperateClick(adapter: AllTaskContentAdapter, item: HomeTaskFooterResult, view: View?) {
        if (!Utils.isFastDoubleClick()) return
        adapter.next(item.mTag, item)
    }
}
