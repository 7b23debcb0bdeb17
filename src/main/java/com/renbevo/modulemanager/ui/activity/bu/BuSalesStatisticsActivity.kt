/*
 * Shows first-level sales statistics as one row per branch and reloads the list whenever a filter
 * changes. Each filter writes into the SalesStatisticsModel: date range and dateType, search
 * keyword, focus toggle and sort position. It then calls loadData(), which restarts paging through
 * loadFirst(). The model's pageNext callback, installed in createViewModel(), closes the refresh
 * header or footer, shows or hides the empty view and redraws the adapter. Adapter callbacks
 * either toggle focus on a branch or open a drill-down screen for the tapped row or cell.
 * initInfo() ends with refreshDateSelection(), which performs the first load.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.sales.SalesStatisticsAdapter
import com.renbevo.modulemanager.model.viewmodel.bu.SalesStatisticsModel
import kotlinx.android.synthetic.main.activity_bu_sales_statistics.*

/**
 * 销售统计第一层
 */
@Route(path = "/modulemanager/ui/activity/bu/BuSalesStatisticsActivity")
class BuSalesStatisticsActivity : RefreshBaseActivity<SalesStatisticsModel>() {

    companion object {
        /**
         * Opens this screen for a result with request code 1, passing the branch id, date type,
         * range bounds and title as string extras under fixed keys.
         */
        fun start(
            context: Context,
            orgId: String?,
            dateType: String,
            startTime: String?,
            endTime: String?,
            title: String?
        ) {
            ActivityStarter.startActivityForResult(
                context,
                BuSalesStatisticsActivity::class.java,
                1,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to dateType,
                "organization_id" to orgId,
                "sop_title" to title
            )
        }
    }


    // 关注人员
    var isAttentionSelected = false

    // 搜索内容
    var searchKeyword: String? = null

    // 选择日期
    var startDate: String? = null

    // Last range picked in the custom date dialog; endDate equals startDate when the dialog
    // returned no end.
    var endDate: String? = null

    // 时间选择器
    var datePicker: DatePickerDialog? = null

    // Built in initInfo() and refreshed from pageNext and from the focus callbacks.
    var adapter: SalesStatisticsAdapter? = null


    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_sales_statistics
    }


    override fun initInfo() {
        super.initInfo()

        // The title comes from the model's sopTitle, passed through StringUtls.getFitString.
        tvSaleStatisticsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        etChooseSearchInput.hint = "通过分公司名称搜索"

        // The adapter shares the model's dataList and level. It takes three callbacks in order:
        // row click, focus button and statistic cell click.
        adapter = SalesStatisticsAdapter(
            viewModel?.dataList,
            viewModel?.level,
            { ResultBean ->
                CompanySalesStatisticsActivity.start(
                    mActivity!!,
                    ResultBean?.orgThreeId,
                    "2",
                    viewModel?.dateType,
                    viewModel?.startTime, viewModel?.endTime,
                    ResultBean?.orgThreeName
                )
            }, { ResultBean ->
                if ("false" == ResultBean?.isFocusOn) {
                    // Only the exact string "false" counts as not focused, so null or any other
                    // value takes the unfocus branch. The row's flag changes only inside the
                    // success callback, and then the whole list is redrawn.
                    viewModel?.attention(viewModel?.orgId, ResultBean?.orgThreeId) {
                        ResultBean?.isFocusOn = "true"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this@BuSalesStatisticsActivity, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel?.unAttention(viewModel?.orgId, ResultBean?.orgThreeId) {
                        ResultBean?.isFocusOn = "false"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this@BuSalesStatisticsActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }, { itemType, salesType, item ->
                if (itemType != 0) {
                    // The salesType code picks the target screen. For example, "1" or "2" opens
                    // the visitor statistics, "7" opens collections, "3", "5", "10" or "11" open
                    // orders, and anything else, such as "4", opens sales details with the raw
                    // code.
                    when (salesType) {
                        "1", "2" -> {
                            RoutePaths.openCompanyComeStatistics(
                                item?.orgThreeId,
                                "2",
                                viewModel?.dateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                item?.orgThreeName,
                            )
                        }
                        "7" -> { //回款
                            // Collections always use the Buyback query type, whatever salesType
                            // was.
                            RoutePaths.openCompanyCollectionStatistics(
                                item?.orgThreeId,
                                "2",
                                viewModel?.dateType,
                                viewModel?.startTime, viewModel?.endTime,
                                item?.orgThreeName,
                                SalesQueryTypeEnum.Buyback.type
                            )
                        }
                        "3", "5", "10", "11" -> {
                            // The order screen gets the query type mapped from the raw code
                            // instead of the code itself.
                            RoutePaths.openCompanyOrderStatistics(
                                item?.orgThreeId,
                                "2",
                                viewModel?.dateType,
                                viewModel?.startTime, viewModel?.endTime,
                                item?.orgThreeName,
                                SalesQueryTypeMapper.toSalesQueryTypeByCode(
                                    salesType,
                                ),
                                "1")
                        }
                        else -> {
                            RoutePaths.openCompanySalesDetails(
                                item?.orgThreeId,
                                "2",
                                viewModel?.dateType,
                                viewModel?.startTime, viewModel?.endTime,
                                item?.orgThreeName,
                                salesType,
                                "1")
                        }
                    }
                }
            }
        )

        rvInfo?.adapter = adapter

        // The dialog callback stores the range both locally, for reuse by onDefineClick, and in
        // the model. If only a start day is picked, both bounds become that day. It then switches
        // to CUSTOM, which also reloads.
        datePicker = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.dateType = "CUSTOM"
            refreshDateSelection()
        }

        // Highlights the tab for the model's current dateType and triggers the first load.
        refreshDateSelection()
    }

    override fun initListener() {
        super.initListener()

        // 排序
        tvSort.setOnClickListener { onSortClick(it) }

        // 搜索
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit, so each keystroke schedules its own delayed check.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                // Stored before posting, so a later keystroke overwrites it and lets earlier
                // pending checks see the change.
                searchKeyword = keyword

                if (keyword.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }

                //延迟检索  避免请求次数太多
                etChooseSearchInput.postDelayed({
                    // A debounce: the query runs only if the text has not changed for 500 ms.
                    // Typing "a" then "ab" quickly makes the "a" task find "ab" and skip, and only
                    // the "ab" task queries.
                    if (searchKeyword.equals(keyword)) {
                        // The new name filter goes to the model first, and the list reloads only
                        // in its callback.
                        viewModel?.changeOrgName(keyword) {
                            loadData()
                        }
                    }
                }, 500)
            }
        })

        // 清除搜索
        ivChooseSearchClose.setOnClickListener { onClearSearchClick(it) }

        // 今日
        tvToday.setOnClickListener { onTodayClick(it) }

        // 昨日
        tvYesToday.setOnClickListener { onYesterdayClick(it) }

        // 本周
        tvThisWeek.setOnClickListener { onThisWeekClick(it) }

        // 本月
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }

        // 本年
        tvThisYear.setOnClickListener { onThisYearClick(it) }

        // 自定义
        tvDefine.setOnClickListener { onDefineClick(it) }

        // 修改日期
        tvChooseDateModify.setOnClickListener { onModifyDateClick(it) }

        // 我的关注
        llAttentionRoot.setOnClickListener { onAttentionClick(it) }
    }

    override fun createViewModel(): SalesStatisticsModel? {
        // Level "1" is handed to the adapter in initInfo(), and dataList is shared with it.
        return SalesStatisticsModel().apply {
            level = "1"
            // Called after each page load. If dataList is null, the empty view keeps its previous
            // visibility.
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.dataList?.let {
                    if (it.size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun loadData(showLoading: (() -> Unit)? = null) {
        // Every filter change restarts from the first page instead of appending.
        viewModel?.loadFirst()
    }

    // Clears all six date tabs, then selects the one matching dateType. TODAY and YESTERDAY show a
    // single day, index 0 of the DateUtils pair, while the other types show "start到end" from the
    // model. Only CUSTOM shows the modify button. An unknown dateType selects no tab and leaves
    // the label as it was, but the list still reloads.
    private fun refreshDateSelection() {
        clearDateSelection()
        when (viewModel?.dateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }

            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }
        }

        // Every date change reaches here, so choosing a tab always reloads the list.
        loadData()
    }

    // Public and called before each reselection, so exactly one tab ends up highlighted for a
    // known dateType.
    fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    private fun onSortClick(view: View) {
        // Continues only when Utils.isFastDoubleClick() returns true; the same guard is used on
        // the other click handlers.
        if (!Utils.isFastDoubleClick()) return

        // Stays highlighted while the popup is open; the dismiss callback clears it.
        tvSort.isSelected = true
        ListSelectBuildPopWindow<SortResult>(this) { position, item ->
            viewModel?.orderBy = position
            loadData()
        }.apply {
            val list = arrayListOf(
                SortResult().apply { sortCode = "0"; sortName = "默认排序" },
                SortResult().apply { sortCode = "0"; sortName = "按新客户数" },
                SortResult().apply { sortCode = "0"; sortName = "按老客户数" },
                SortResult().apply { sortCode = "0"; sortName = "按认购套数" },
                SortResult().apply { sortCode = "0"; sortName = "按认购金额" },
                SortResult().apply { sortCode = "0"; sortName = "按签约套数" },
                SortResult().apply { sortCode = "0"; sortName = "按签约金额" },
                SortResult().apply { sortCode = "0"; sortName = "按回款金额" }
            )
            // Preselects the current orderBy. The non-null assertion throws if the model is
            // missing.
            updateData(list, viewModel!!.orderBy)
                .setOnDismissCallback { tvSort.isSelected = false }
                .showAsDropDown(view, 0, dp2pxAuto(this@BuSalesStatisticsActivity, 10f))
        }
    }

    private fun onClearSearchClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Clearing the text fires the TextWatcher, which hides this close icon and, after 500 ms,
        // reloads with an empty keyword.
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    private fun onTodayClick(view: View) {
        // Preset ranges take index 0 as start and index 1 as end from the DateUtils pair, then set
        // dateType and reload; the three tabs that follow work the same way.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.dateType = "TODAY"
        refreshDateSelection()
    }

    private fun onYesterdayClick(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.dateType = "YESTERDAY"
        refreshDateSelection()
    }

    private fun onThisWeekClick(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.dateType = "THIS_WEEK"
        refreshDateSelection()
    }

    private fun onThisMonthClick(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.dateType = "THIS_MONTH"
        refreshDateSelection()
    }

    private fun onThisYearClick(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.dateType = "THIS_YEAR"
        refreshDateSelection()
    }

    private fun onDefineClick(view: View) {
        // On the first tap there is no remembered custom range, so the picker opens seeded with
        // the model's current range. Later taps reapply the remembered range without the dialog,
        // and changes go through the modify button.
        if (startDate.isNullOrEmpty()) {
            datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.dateType = "CUSTOM"
            refreshDateSelection()
        }
    }

    private fun onModifyDateClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // The modify button is only visible under CUSTOM, so this reopens the picker on the active
        // custom range.
        datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    private fun onAttentionClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // The local flag flips before the request. The checkbox state and the reload follow only
        // in toggleFocus's callback.
        isAttentionSelected = !isAttentionSelected
        viewModel?.toggleFocus(isAttentionSelected) {
            tvAttentionSelect.isSelected = isAttentionSelected
            loadData()
        }
    }

}
