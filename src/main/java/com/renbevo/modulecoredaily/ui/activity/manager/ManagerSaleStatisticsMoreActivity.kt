/*
 * Shows a manager's sales statistics for one building or organization over a chosen date range,
 * and opens a detail statistics screen when a metric row is tapped. The current range lives in the
 * view model as selectDateType, startTime and endTime. Each date chip handler writes those three
 * values and then calls updateDateSelection, which redraws the chips and the range label and
 * reloads the rows through refreshAdapter. The adapter and the custom-range picker are created in
 * initInfo, and the handlers reach them through null-safe calls. The last custom range picked is
 * cached in startDate and endDate, so the custom chip can restore it without reopening the picker.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.ManagerDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.SaleStatisticsMoreModel
import kotlinx.android.synthetic.main.daily_activity_daily_more.*

/**
 * 销售统计更多
 */
class ManagerSaleStatisticsMoreActivity : RefreshBaseActivity<SaleStatisticsMoreModel>() {
    // Built once in initInfo over viewModel.interfaceList; after that, refreshAdapter only
    // notifies it and never replaces it.
    var adapter: ManagerDailyAdapter? = null
    // Custom-range picker. Its callback stores the picked range in both the cache fields and the
    // view model, then switches the mode to CUSTOM.
    var datePopWindow: DatePickerDialog? = null
    // Start of the last range picked in the dialog. It stays null until the first pick, and while
    // it is null or empty onDefineClick opens the picker instead of reusing a cached range.
    var startDate: String? = null
    // End of the last picked range. When the dialog returns a null or empty end, it is set to the
    // start, so a one-day pick stores the same value in both fields.
    var endDate: String? = null
    private fun refreshAdapter() {
        // The adapter was built over viewModel.interfaceList, so the rows update only through
        // notifyDataSetChanged after the load finishes.
        viewModel?.getSalesData {
            adapter?.notifyDataSetChanged()
        }
    }
    // Clears every chip first so that at most one stays selected, then applies the branch for
    // viewModel.selectDateType. A null or unmatched type leaves all chips cleared and the label
    // unchanged, but the data is still reloaded.
    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        resetDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                // The modify button appears only in the CUSTOM branch, because it reopens the
                // picker for an existing custom range.
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // For today the label shows only element [0] of getCurrentDays, while the other
                // ranged modes show startTime and endTime joined.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_TOTAL" -> {
                tvChooseDateModify.visibility = View.GONE
                tvTotalDate.isSelected = true
                tvChooseDate.text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                // Like today, yesterday's label shows only element [0] of the pair, not a range.
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }
        }
        // Runs after every branch, including an unmatched type, so each change of mode triggers a
        // reload.
        refreshAdapter()
    }

    private fun resetDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvTotalDate.isSelected = false
        tvDefine.isSelected = false
    }

    override fun getLayoutRes(): Int =
        R.layout.daily_activity_daily_more

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and work number separated by two spaces.
        WatermarkUtil.addWatermark(this, viewModel?.userName + "  " + viewModel?.workNo)
        tvCaseName.tvTitle?.text = StringUtls.getFitString(viewModel?.buildingName)
        // The second lambda gets the tapped row's id. Collection ids and order ids each pick a
        // screen by level: "1" opens the Bu screen, "4" opens the building screen, and any other
        // level, null included, opens the company screen. Any other id does nothing, and the first
        // lambda ignores its three arguments.
        adapter = ManagerDailyAdapter(viewModel?.interfaceList, { _, _, _ -> }) { child, id ->
            when (id) {
                // 回款
                "buyback", "cumulateBuyback" -> {
                    when (viewModel?.level) {
                        "1" -> {
                            RoutePaths.openBuCollectionStatistics(
                                viewModel?.buildingId,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id)
                            )
                        }
                        "4" -> {
                            // The building variant also takes the level, followed by three
                            // trailing arguments passed as null.
                            RoutePaths.openBuildingCollectionStatistics(
                                viewModel?.buildingId,
                                viewModel?.level,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id),
                                null,
                                null,
                                null
                            )
                        }
                        else -> {
                            RoutePaths.openCompanyCollectionStatistics(
                                viewModel?.buildingId, viewModel?.level,
                                viewModel?.selectDateType,
                                viewModel?.startTime, viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id)
                            )
                        }
                    }
                }
                // 认购、签约、全款、退房等
                "fullPayment", "actualSubscribeNetWorth", "cumulateNotContract", "contract",
                "cumulateContractNetWorth", "notContract", "retreatContract", "subscribe",
                "contractNetWorth", "retreatSubscribe", "cumulateNotFullPayment",
                "subscribeNetWorth", "cumulateFullPayment" -> {
                    when (viewModel?.level) {
                        "1" -> {
                            RoutePaths.openBuOrderStatistics(
                                viewModel?.buildingId,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id)
                            )
                        }
                        "4" -> {
                            // Unlike the collection variant, the building and company order
                            // screens get an extra "1" argument.
                            RoutePaths.openBuildingOrderStatistics(
                                viewModel?.buildingId,
                                viewModel?.level,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id),
                                null,
                                null,
                                "1",
                                null
                            )
                        }
                        else -> {
                            RoutePaths.openCompanyOrderStatistics(
                                viewModel?.buildingId,
                                viewModel?.level,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.buildingName,
                                SalesQueryTypeMapper.toSalesQueryType(id),
                                "1"
                            )
                        }
                    }
                }
            }
        }
        rvInfo?.adapter = adapter
        // The picker may return a null or empty end, and each time that end falls back to the
        // start. So a single-day pick gives startTime equal to endTime, both here and in the cache
        // fields.
        datePopWindow = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        rlDTChooseType.isVisible = false
        // The total chip is visible only at level "4", so onTotalDateClick is reachable only on
        // that level.
        tvTotalDate.isVisible = viewModel?.level == "4"
        // The first load uses whatever selectDateType, startTime and endTime the view model
        // already holds when this runs.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        tvDTChooseType.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            tvDTChooseType.isSelected = true
            // The chosen index is stored in the view model and the list reloaded. The SortResult
            // argument is ignored.
            val dateWindow = ListSelectBuildPopWindow(this) { index, _: SortResult ->
                viewModel?.selectedIndex = index
                refreshAdapter()
            }
            // All six entries share sortCode "0", so only their position tells them apart. The
            // current selectedIndex is passed in to mark the active entry.
            dateWindow.updateData(arrayListOf(
                SortResult().apply {
                    sortCode = "0"
                    sortName = "全部"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "案前"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "案中"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "尾盘"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "按认购金额"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "关注"
                }
            ), viewModel!!.selectedIndex).setOnDismissCallback {
                // Dismissing the popup clears the highlight set on the trigger when it opened.
                tvDTChooseType?.isSelected = false
            }.showAsDropDown(view, 0, dp2pxAuto(10f))
        }
        tvToday?.setOnClickListener { onTodayClick(it) }
        tvYesToday?.setOnClickListener { onYesterdayClick(it) }
        tvThisWeek?.setOnClickListener { onThisWeekClick(it) }
        tvThisMonth?.setOnClickListener { onThisMonthClick(it) }
        tvThisYear?.setOnClickListener { onThisYearClick(it) }
        tvTotalDate?.setOnClickListener { onTotalDateClick(it) }
        tvDefine?.setOnClickListener { onDefineClick(it) }
        tvChooseDateModify?.setOnClickListener { onChooseDateModifyClick(it) }
    }

    // Each preset handler takes the start from element [0] and the end from element [1] of a
    // DateUtils pair. It sets the mode last, then redraws, because updateDateSelection reads all
    // three values and starts the load.
    private fun onTodayClick(view: View?) {
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    private fun onYesterdayClick(view: View?) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    private fun onThisWeekClick(view: View?) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    private fun onThisMonthClick(view: View?) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    private fun onThisYearClick(view: View?) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    // When viewModel.orgLevel is non-empty, it is used directly as the start value and the change
    // applies at once. Otherwise the start comes from getEnterDate, and nothing changes until its
    // callback runs. In both paths the end is element [1] of getCurrentDays.
    private fun onTotalDateClick(view: View?) {
        if (StringUtls.isNotEmpty(viewModel?.orgLevel)) {
            viewModel?.startTime = viewModel?.orgLevel
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "THIS_TOTAL"
            updateDateSelection()
        } else {
            viewModel?.getEnterDate {
                viewModel?.startTime = it
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            }
        }
    }

    // If no custom range has been picked yet, the picker opens preset to the current range, and
    // the mode changes only when the picker's callback fires. Otherwise the cached range is
    // restored straight away, without the dialog.
    private fun onDefineClick(view: View?) {
        if (startDate.isNullOrEmpty()) {
            datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    // Reopens the picker preset to the active range, with the same isFastDoubleClick gate as the
    // type popup. A pick then replaces both the cached and the active range.
    private fun onChooseDateModifyClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    override fun isRefresh() = false

    override fun createViewModel() = SaleStatisticsMoreModel()

    companion object {
        // Opens the screen for a result. The range, the mode, the building id, the organization
        // level and the building name travel as extras under fixed string keys, and requestCode is
        // handed to ActivityStarter with them.
        fun start(
            context: Context, selectDateType: String?, startTime: String?,
            endTime: String?, buildingId: String?, organizationLevel: String?,
            buildingName: String?, requestCode: Int
        ) {
            ActivityStarter.startActivityForResult(
                context, ManagerSaleStatisticsMoreActivity::class.java, requestCode,
                "start_time" to startTime, "end_time" to endTime,
                "select_date_type" to selectDateType,
                "buildingId" to buildingId,
                "organization_level" to organizationLevel,
                "buildingName" to buildingName)
        }
    }
}
