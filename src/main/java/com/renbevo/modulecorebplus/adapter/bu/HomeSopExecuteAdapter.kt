/*
 * Binds each HomeSopExecuteStatisticalResult to one card in a vlayout list. The card has up to
 * three tabs: task execution, personnel points, and member points only when mode is "3". The tabs
 * sit over shared statistic cells and a nested list. displayInfo fills the counts for the item's
 * tabType, then runs a fixed chain: applyTabState styles the tabs, applySelectedState marks the
 * chosen cell, and updateEmptyState picks between placeholder, content and reminder bar. Item
 * views are recycled, so every step sets visibility and selection explicitly. Cell and tab taps go
 * to listClick, nested-list taps to itemClick, and the details button opens a route through
 * RoutePaths.
 */
package com.renbevo.modulecorebplus.adapter.bu

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.SopExecuteAdapter
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeSopExecuteStatisticalResult

/**
 * title is written to every card. mode is compared with "3" in several places to show the
 * member-points tab, the task include and the case-level task route. listClick receives (tab,
 * statistic code, item): codes 1–4 are the four score cells, 5 and 6 the unfinished people and
 * case cells, and tab taps pass that tab's stored type instead. itemClick is forwarded from the
 * nested SopExecuteAdapter.
 */
class HomeSopExecuteAdapter(
    var title: String?,
    var mode: String?,
    arrayList: ArrayList<HomeSopExecuteStatisticalResult>?,
    var listClick: (tabType: Int, viewType: Int, statisticalResult: HomeSopExecuteStatisticalResult) -> Unit,
    var itemClick: (tabType: Int, viewType: Int, result: HomeSopExecuteResult?) -> Unit,
) : VLayoutBaseAdapter<HomeSopExecuteStatisticalResult>(arrayList) {

    /**
     * 列表项
     */
    override fun getLayoutRes(): Int = R.layout.bplus_item_home_sop_execute

    /**
     * Called for every bind, often with a recycled itemView, so anything touched here must be set
     * on each call. The order matters: counts first, then applyTabState, whose last step
     * updateEmptyState decides the final visibility of includeTask and rlContent. Listeners and
     * the nested list come after that.
     */
    @SuppressLint("SetTextI18n")
    override fun displayInfo(
        itemView: View,
        position: Int,
        child: HomeSopExecuteStatisticalResult,
    ) {
        //设置标题
        itemView.findViewById<TextView>(R.id.tvItemHomeTitleName).text = title
        // The header's more area is hidden on every card regardless of tab or mode.
        itemView.findViewById<RelativeLayout>(R.id.rlMoreRoot).visibility = View.GONE
        //根据模式展示或隐藏成员积分tab
        if (mode == "3") {
            // Only mode "3" gets the third tab. The includeTask visibility set here is just a
            // starting value: applyTabState hides it again for tabs 2 and 3, and updateEmptyState
            // hides it when task counts are missing.
            itemView.findViewById<RelativeLayout>(R.id.rlMemberIntegral).visibility =
                View.VISIBLE
            itemView.findViewById<View>(R.id.includeTask).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlMemberIntegral).visibility = View.GONE
            itemView.findViewById<View>(R.id.includeTask).visibility = View.GONE
        }
        //切换（任务，成员，案场）SOP统计数据
        when (child.tabType) {
            1 -> {
                // Tab 1 fills only the two unfinished counters. Each count goes through
                // StringUtls.stringToInt before the unit 人 or 个 is appended, e.g. undoneUser "7"
                // shows as 7人.
                itemView.findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).text =
                    "${StringUtls.stringToInt(child.homeTaskCountResult?.undoneUser)}人"
                itemView.findViewById<TextView>(R.id.tvUnfinishedCaseNum).text =
                    "${StringUtls.stringToInt(child.homeTaskCountResult?.undoneBuilding)}个"
            }
            // Tabs 2 and 3 share the same four cells and differ only in their titles and data
            // source. Tab 2 uses people counts from homeSopPersonnelMarkCountResult with 人; tab 3
            // uses case counts from homeSopCaseMarkCountResult with 个.
            2 -> {
                itemView.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "昨日扣分"
                itemView.findViewById<TextView>(R.id.tvAppraiserTitle).text = "考核人"
                itemView.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "本月0分"
                itemView.findViewById<TextView>(R.id.tvYearZeroTitle).text = "本年0分"
                itemView.findViewById<TextView>(R.id.tvYesTodayMinusNum).text =
                    "${StringUtls.stringToInt(child.homeSopPersonnelMarkCountResult?.yesterdayDeductionPeopleCount)}人"
                itemView.findViewById<TextView>(R.id.tvAppraiserNum).text =
                    "${StringUtls.stringToInt(child.homeSopPersonnelMarkCountResult?.examiner)}人"
                itemView.findViewById<TextView>(R.id.tvMonthZeroNum).text =
                    "${StringUtls.stringToInt(child.homeSopPersonnelMarkCountResult?.monthZeroPeopleCount)}人"
                itemView.findViewById<TextView>(R.id.tvYearZeroNum).text =
                    "${StringUtls.stringToInt(child.homeSopPersonnelMarkCountResult?.yearZeroPeopleCount)}人"
            }
            // Same four cells as tab 2, relabelled for cases. A tabType outside 1 to 3, null
            // included, sets no counts at all.
            3 -> {
                itemView.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "昨日扣分案场"
                itemView.findViewById<TextView>(R.id.tvAppraiserTitle).text = "考核案场"
                itemView.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "本月0分案场"
                itemView.findViewById<TextView>(R.id.tvYearZeroTitle).text = "本年0分案场"
                itemView.findViewById<TextView>(R.id.tvYesTodayMinusNum).text =
                    "${StringUtls.stringToInt(child.homeSopCaseMarkCountResult?.yesterdayDeductionBuilding)}个"
                itemView.findViewById<TextView>(R.id.tvAppraiserNum).text =
                    "${StringUtls.stringToInt(child.homeSopCaseMarkCountResult?.examineBuilding)}个"
                itemView.findViewById<TextView>(R.id.tvMonthZeroNum).text =
                    "${StringUtls.stringToInt(child.homeSopCaseMarkCountResult?.monthZeroBuilding)}个"
                itemView.findViewById<TextView>(R.id.tvYearZeroNum).text =
                    "${StringUtls.stringToInt(child.homeSopCaseMarkCountResult?.yearZeroBuilding)}个"
            }
        }
        //切换（任务，成员，案场）tab任务源标签样式
        applyTabState(itemView, child.tabType, child)
        //绑定View点击事件
        bindClickListeners(itemView, child)

        // The details button shows only when child.isMore() is true, but bindClickListeners
        // attaches its listener either way.
        itemView.findViewById<Button>(R.id.btnGoDetails).visibility =
            if (child.isMore()) View.VISIBLE else View.GONE
        val adapterRv = itemView.findViewById<RecyclerView>(R.id.rvSopDetail)
        // setTag with a key needs an application resource id, so the RecyclerView's own id serves
        // as the key for the bound item.
        adapterRv.setTag(R.id.rvSopDetail, child)
        // A null adapter means this RecyclerView has never been bound. Recycled item views take
        // the else branch and reuse their existing SopExecuteAdapter.
        if (adapterRv.adapter == null) {
            // The inner adapter and this click lambda are created only on the first bind of this
            // RecyclerView. The lambda reads the child of the latest bind from the view's tag, and
            // later binds swap the list through setNewList but keep the lambda.
            val mAdapter = SopExecuteAdapter(child.getChildList()) { viewType, result ->
                val current = adapterRv.getTag(R.id.rvSopDetail) as HomeSopExecuteStatisticalResult
                // The nested adapter's viewType becomes itemClick's first argument, and the
                // current item's stored type its second: 1 pairs with taskType, 2 with
                // personnelType, 3 with caseType. Any other viewType produces no callback.
                when (viewType) {
                    1 -> itemClick.invoke(viewType, current.taskType, result)
                    2 -> itemClick.invoke(viewType, current.personnelType, result)
                    3 -> itemClick.invoke(viewType, current.caseType, result)
                }
            }
            // Vertical and not reversed. The layout manager is set only once, together with the
            // adapter, because the same RecyclerView keeps both across binds.
            adapterRv.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            adapterRv.adapter = mAdapter
        } else {
            adapterRv.adapter?.let {
                // The only adapter this class ever assigns to rvSopDetail is a SopExecuteAdapter,
                // so the cast holds.
                val sopAdapter = it as SopExecuteAdapter
                sopAdapter.setNewData(child.getChildList())
                // On rebind, viewMode follows the tab: personnelType for tab 2, caseType for tab
                // 3. Tab 1 and unknown tabs leave viewMode as it was.
                when (child.tabType) {
                    2 -> sopAdapter.viewMode = child.personnelType
                    3 -> sopAdapter.viewMode = child.caseType
                    else -> {}
                }
            }
        }
    }

    /**
     * 构建 LayoutHelper
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * Runs on every bind. setOnClickListener replaces the previous listener, so each lambda
     * captures the child of this bind. Every handler continues only when Utils.isFastDoubleClick()
     * returns true.
     */
    private fun bindClickListeners(view: View, child: HomeSopExecuteStatisticalResult) {
        view.findViewById<Button>(R.id.btnGoDetails).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The route depends on the tab. Tab 1 opens the case-level task page with taskType in
            // mode "3", and otherwise the general task page with an empty argument. Tabs 2 and 3
            // open the member or case mark page with their stored type. Any other tabType does
            // nothing.
            when (child.tabType) {
                1 -> {
                    if (mode == "3") {
                        RoutePaths.openTaskExecuteCase(child.taskType)
                    } else {
                        RoutePaths.openTaskExecute("")
                    }
                }
                2 -> RoutePaths.openMemberMark(child.personnelType, "")
                3 -> RoutePaths.openCaseMark(child.caseType)
            }
        }
        // The unfinished cells always report tab 1, with code 5 for people and 6 for cases,
        // matching the codes applySelectedState uses to highlight those cells.
        view.findViewById<LinearLayout>(R.id.llUnfinishedPersonnelNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(1, 5, child)
        }
        view.findViewById<LinearLayout>(R.id.llUnfinishedCaseNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(1, 6, child)
        }
        // The four score cells report the current tabType with codes 1 to 4, the same numbers
        // applySelectedState compares against. For example, tapping the month-zero cell on tab 3
        // calls listClick(3, 3, child).
        view.findViewById<LinearLayout>(R.id.llYesTodayMinusNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(child.tabType, 1, child)
        }
        view.findViewById<LinearLayout>(R.id.llAppraiserNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(child.tabType, 2, child)
        }
        view.findViewById<LinearLayout>(R.id.llMonthZeroNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(child.tabType, 3, child)
        }
        view.findViewById<LinearLayout>(R.id.llYearZeroNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(child.tabType, 4, child)
        }
        //选择tab（任务执行标签）
        view.findViewById<RelativeLayout>(R.id.rlTaskExecute).setOnClickListener {
            // Tab taps pass the tab number plus the statistic stored for that tab. This is the
            // same field applyTabState hands to applySelectedState to highlight a cell.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(1, child.taskType, child)
        }
        //选择tab（人员积分）
        view.findViewById<RelativeLayout>(R.id.rlPersonnelIntegral).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(2, child.personnelType, child)
        }
        //选择tab（成员积分）
        view.findViewById<RelativeLayout>(R.id.rlMemberIntegral).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            listClick.invoke(3, child.caseType, child)
        }
    }

    /**
     * Styles the three tab labels so that one is highlighted (colour 4A6DDB, bold, flag shown) and
     * the other two are reset (colour 333333, normal weight, flag hidden). It then toggles the
     * mask and the task include. It ends by calling applySelectedState with the selected tab's
     * stored type.
     */
    private fun applyTabState(
        view: View,
        tabType: Int?,
        item: HomeSopExecuteStatisticalResult,
    ) {
        when (tabType) {
            1 -> {//选择tab（任务执行标签）
                view.findViewById<TextView>(R.id.tvTaskExecute)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                view.findViewById<TextView>(R.id.tvTaskExecute).typeface =
                    Typeface.DEFAULT_BOLD
                view.findViewById<TextView>(R.id.tvTaskExecuteFlag).visibility = View.VISIBLE
                //重置其他两个控件状态
                view.findViewById<TextView>(R.id.tvPersonnelIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                view.findViewById<TextView>(R.id.tvPersonnelIntegral).typeface =
                    Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvPersonnelIntegralFlag).visibility =
                    View.GONE
                view.findViewById<TextView>(R.id.tvMemberIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                view.findViewById<TextView>(R.id.tvMemberIntegral).typeface =
                    Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvMemberIntegralFlag).visibility =
                    View.GONE
                //解遮挡
                view.findViewById<View>(R.id.includeMask).visibility = View.GONE
                // Tab 1 removes the mask and repeats the mode check from displayInfo. This shows
                // includeTask again on a recycled view that last showed tab 2 or 3.
                if (mode == "3") {
                    view.findViewById<View>(R.id.includeTask).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.includeTask).visibility = View.GONE
                }
                applySelectedState(view, tabType, item.taskType, item)
            }
            2 -> {//选择tab（人员积分）
                //重置SOP tab组件状态
                view.findViewById<TextView>(R.id.tvTaskExecute)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                view.findViewById<TextView>(R.id.tvTaskExecute).typeface =
                    Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvTaskExecuteFlag).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvPersonnelIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                view.findViewById<TextView>(R.id.tvPersonnelIntegral).typeface =
                    Typeface.DEFAULT_BOLD
                view.findViewById<TextView>(R.id.tvPersonnelIntegralFlag).visibility =
                    View.VISIBLE
                //reset other
                view.findViewById<TextView>(R.id.tvMemberIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                view.findViewById<TextView>(R.id.tvMemberIntegral).typeface = Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvMemberIntegralFlag).visibility =
                    View.GONE
                //加遮挡
                view.findViewById<View>(R.id.includeMask).visibility = View.VISIBLE
                // Tabs 2 and 3 cover the task include and hide the reminder bar. Only the tab 1
                // path in updateEmptyState shows the reminder bar again.
                view.findViewById<View>(R.id.includeTask).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.rlRemindTip).visibility = View.GONE
                applySelectedState(view, tabType, item.personnelType, item)
            }

            else -> {//选择tab（成员积分）
                //重置SOP tab组件状态
                view.findViewById<TextView>(R.id.tvTaskExecute)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                // This branch handles every tabType other than 1 and 2, null included, and styles
                // it as the member-points tab using caseType. updateEmptyState then does nothing
                // for a null or unknown tabType, because it matches only 1, 2 and 3.
                view.findViewById<TextView>(R.id.tvTaskExecute).typeface =
                    Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvTaskExecuteFlag).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvPersonnelIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                view.findViewById<TextView>(R.id.tvPersonnelIntegral).typeface =
                    Typeface.DEFAULT
                view.findViewById<TextView>(R.id.tvPersonnelIntegralFlag).visibility =
                    View.GONE
                //reset other
                view.findViewById<TextView>(R.id.tvMemberIntegral)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                view.findViewById<TextView>(R.id.tvMemberIntegral).typeface =
                    Typeface.DEFAULT_BOLD
                view.findViewById<TextView>(R.id.tvMemberIntegralFlag).visibility =
                    View.VISIBLE
                //加遮挡
                view.findViewById<View>(R.id.includeMask).visibility = View.VISIBLE
                view.findViewById<View>(R.id.includeTask).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.rlRemindTip).visibility = View.GONE
                applySelectedState(view, tabType, item.caseType, item)
            }
        }
    }

    // 高亮当前选中的统计项（1-4：扣分/考核/本月0分/本年0分，5-6：未完成人员/案场）
    private fun applySelectedState(
        view: View,
        tabType: Int?,
        statisticsType: Int,
        item: HomeSopExecuteStatisticalResult,
    ) {
        // Within a group, the container, number and title each get isSelected true only for the
        // matching code. For example, statisticsType 2 selects llAppraiserNum, tvAppraiserNum and
        // tvAppraiserTitle and clears the other three score cells. Only the group the code belongs
        // to is written: codes 1–4 leave the unfinished cells as they were, 5 or 6 leave the score
        // cells, and any other code changes no selection.
        when (statisticsType) {
            1, 2, 3, 4 -> {
                view.findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = statisticsType == 1
                view.findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = statisticsType == 1
                view.findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = statisticsType == 1
                view.findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = statisticsType == 2
                view.findViewById<TextView>(R.id.tvAppraiserNum).isSelected = statisticsType == 2
                view.findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = statisticsType == 2
                view.findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = statisticsType == 3
                view.findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = statisticsType == 3
                view.findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = statisticsType == 3
                view.findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = statisticsType == 4
                view.findViewById<TextView>(R.id.tvYearZeroNum).isSelected = statisticsType == 4
                view.findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = statisticsType == 4
            }
            5, 6 -> {
                view.findViewById<LinearLayout>(R.id.llUnfinishedPersonnelNum).isSelected = statisticsType == 5
                view.findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).isSelected = statisticsType == 5
                view.findViewById<TextView>(R.id.tvUnfinishedPersonnelTitle).isSelected = statisticsType == 5
                view.findViewById<LinearLayout>(R.id.llUnfinishedCaseNum).isSelected = statisticsType == 6
                view.findViewById<TextView>(R.id.tvUnfinishedCaseNum).isSelected = statisticsType == 6
                view.findViewById<TextView>(R.id.tvUnfinishedCaseTitle).isSelected = statisticsType == 6
            }
        }
        // Runs even when no cell matched, so the empty-state views are always refreshed for the
        // tab.
        updateEmptyState(view, tabType, statisticsType, item)
    }

    /**
     * Chooses between the no-data block (llNoDataRootTask) and the content (rlContent) for the
     * given tab and statistic, and on tab 1 also fills the reminder bar. Because it is last in the
     * chain started by displayInfo, its visibility choices override earlier ones.
     */
    @SuppressLint("SetTextI18n")
    private fun updateEmptyState(
        view: View,
        tabType: Int?,
        statisticsType: Int?,
        item: HomeSopExecuteStatisticalResult,
    ) {
        when (tabType) {
            1 -> {
                // Tab 1 sets the task image and its all-done message, but the placeholder itself
                // is shown only when homeTaskCountResult is null.
                view.findViewById<ImageView>(R.id.ivNoDataImageTask).setImageResource(R.mipmap.clib_task_no_data)
                view.findViewById<TextView>(R.id.tvNoDataMsgTask).text = "今日任务均已完成~"
                when {
                    // Missing task counts hide content, reminder bar and task include, whatever
                    // statisticsType is.
                    item.homeTaskCountResult == null -> {
                        view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                            View.VISIBLE
                        view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                            View.GONE
                        view.findViewById<RelativeLayout>(R.id.rlRemindTip).visibility =
                            View.GONE
                        view.findViewById<View>(R.id.includeTask).visibility = View.GONE
                    }
                    // Code 5 (unfinished people) shows the reminder with homeTaskUndoneUserCount.
                    // For example, a count of 3 gives 今日还有3人未完成任务，请及时提醒以免扣分.
                    statisticsType == 5 -> {
                        view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                            View.GONE
                        view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                            View.VISIBLE
                        view.findViewById<RelativeLayout>(R.id.rlRemindTip).visibility =
                            View.VISIBLE
                        //提示信息
                        view.findViewById<TextView>(R.id.tvRemindTip).text =
                            "今日还有${item.homeTaskUndoneUserCount}人未完成任务，请及时提醒以免扣分"
                    }
                    else -> {
                        // Any other code on tab 1, normally 6, shows the case reminder. The first
                        // sentence, carrying the unfinished case count, gets colour 999999 through
                        // the builder, and the warning about red-marked people is appended after
                        // it.
                        val span1 = "以下${item.homeTaskCountResult?.undoneBuilding}个案场还有今日未完成的任务，请及时提醒以免扣分。"
                        val textDescription =
                            SpannableStringUtils.Builder(span1).setForegroundColor(
                                ContextCompat.getColor(
                                    view.context,
                                    R.color.clib_color_999999
                                )
                            ).append("注意：标红人员明日将扣为0分").create()
                        view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                            View.GONE
                        view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                            View.VISIBLE
                        view.findViewById<RelativeLayout>(R.id.rlRemindTip).visibility =
                            View.VISIBLE
                        //提示信息
                        view.findViewById<TextView>(R.id.tvRemindTip).text = textDescription
                    }
                }
            }
            2 -> {
                // Tabs 2 and 3 use the points placeholder with 暂无数据~ and show it whenever the
                // selected statistic's count converts to 0.
                view.findViewById<ImageView>(R.id.ivNoDataImageTask)
                    .setImageResource(R.mipmap.clib_integration_no_data)
                view.findViewById<TextView>(R.id.tvNoDataMsgTask).text = "暂无数据~"
                when (statisticsType) {
                    // Each code 1–4 checks the count shown in its own cell. For example,
                    // statisticsType 3 with monthZeroPeopleCount "0" shows the placeholder and
                    // hides rlContent, while "4" does the reverse. Codes 5, 6 or any other leave
                    // both views unchanged on this tab.
                    1 -> {
                        if (StringUtls.stringToInt(item.homeSopPersonnelMarkCountResult?.yesterdayDeductionPeopleCount) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    2 -> {
                        if (StringUtls.stringToInt(item.homeSopPersonnelMarkCountResult?.examiner) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    3 -> {
                        if (StringUtls.stringToInt(item.homeSopPersonnelMarkCountResult?.monthZeroPeopleCount) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    4 -> {
                        if (StringUtls.stringToInt(item.homeSopPersonnelMarkCountResult?.yearZeroPeopleCount) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
            3 -> {
                // Same rules as tab 2, but the counts come from homeSopCaseMarkCountResult,
                // matching the case numbers displayInfo wrote into the cells.
                view.findViewById<ImageView>(R.id.ivNoDataImageTask)
                    .setImageResource(R.mipmap.clib_integration_no_data)
                view.findViewById<TextView>(R.id.tvNoDataMsgTask).text = "暂无数据~"
                when (statisticsType) {
                    1 -> {
                        if (StringUtls.stringToInt(item.homeSopCaseMarkCountResult?.yesterdayDeductionBuilding) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    2 -> {
                        if (StringUtls.stringToInt(item.homeSopCaseMarkCountResult?.examineBuilding) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    3 -> {
                        if (StringUtls.stringToInt(item.homeSopCaseMarkCountResult?.monthZeroBuilding) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                    4 -> {
                        if (StringUtls.stringToInt(item.homeSopCaseMarkCountResult?.yearZeroBuilding) == 0) {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.VISIBLE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.llNoDataRootTask).visibility =
                                View.GONE
                            view.findViewById<RelativeLayout>(R.id.rlContent).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }

    }

}
