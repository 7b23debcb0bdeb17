/*
 * Shows a paged list of statistics rows for one building, filtered by a date range picked either
 * from preset buttons or from a custom date picker. Every date control writes startTime, endTime
 * and selectDateType into the view model and then calls applyDateSelection. That method resets the
 * button highlights, marks the matching button, updates the date label and reloads from the first
 * page. When a page arrives, the model's pageNext callback refreshes the shared adapter and
 * switches between the list and the empty view. initInfo must build the adapter and the picker
 * before its own first applyDateSelection call, because that call starts the first load.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.GetCustomerPlayStatisticsMoreModel

class GetCustomerPlayStatisticsMoreActivity : RefreshBaseActivity<GetCustomerPlayStatisticsMoreModel>() {
    /**
     * Built in initInfo over the model's dailyInterfaces list, so notifyDataSetChanged shows
     * whatever the model has put into that list.
     */
    var adapter: DailyAdapter? = null
    /**
     * Last range returned by the custom picker. Once it is set, tapping tvDefine reapplies this
     * range instead of reopening the picker.
     */
    var startTime: String? = null
    var endTime: String? = null
    var datePopWindow: DatePickerDialog? = null

    override fun getLayoutRes(): Int = R.layout.daily_activity_daily_channel_statistics_more

    override fun createViewModel(): GetCustomerPlayStatisticsMoreModel =
        GetCustomerPlayStatisticsMoreModel().apply {
            // Called by the model after a page loads. It closes the refresh header or footer,
            // redraws the list, and shows the no-data view only when the adapter's list is empty.
            // If the adapter is null, the check is not true, so the list stays visible.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.data?.isEmpty() == true) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }

    override fun initInfo() {
        super.initInfo()
        // The watermark combines the model's user name and work number, separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}${"  "}${viewModel?.workNo}")
        findViewById<TitleView>(R.id.tvCaseName).tvTitle?.text = StringUtls.getFitString(viewModel?.buildingName)
        // The four lambdas are all no-ops, so taps on rows do nothing on this screen.
        adapter = DailyAdapter(
            viewModel?.dailyInterfaces, { }, { _, _, _ -> }, { _, _, _ -> }, { }
        )
        getRvInfo()?.adapter = adapter
        // A single-day pick leaves timeTwo empty, so the end falls back to the start. For example,
        // timeOne "X" with timeTwo "" gives the range X to X. The range is stored both locally and
        // in the model.
        datePopWindow = DatePickerDialog(this) { timeOne, timeTwo ->
            startTime = timeOne
            endTime = if (timeTwo.isNullOrEmpty()) timeOne else timeTwo
            viewModel?.startTime = timeOne
            viewModel?.endTime = if (timeTwo.isNullOrEmpty()) timeOne else timeTwo
            viewModel?.selectDateType = "CUSTOM"
            applyDateSelection()
        }
        // The row holding the type selector is hidden, so its drop-down is not shown from this
        // layout.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        // The total-range button is offered only when organizationLevel is exactly "4".
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility =
            if (viewModel?.organizationLevel == "4") View.VISIBLE else View.GONE
        // The first load uses whatever selectDateType the model starts with. An unmatched value
        // highlights nothing but still loads.
        applyDateSelection()
    }

    @SuppressLint("SetTextI18n")
    private fun applyDateSelection() {
        // Clearing first keeps at most one date button highlighted.
        clearDateSelection()
        when (viewModel?.selectDateType) {
            "THIS_WEEK" -> {
                // Each preset hides the modify link; only the CUSTOM branch shows it.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                // Ranged labels join start and end with a fixed separator, for example "A到B".
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                // Single-day presets show only element [0], the start value returned by DateUtils.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }
            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }
            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_TOTAL" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            else -> {
            }
        }
        // Every branch, including the unmatched one, ends by reloading.
        loadData()
    }

    private fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    override fun initListener() {
        super.initListener()
        // The handler goes on only when isFastDoubleClick returns true. The label stays selected
        // while the pop-up is open and is reset in the dismiss callback.
        findViewById<TextView>(R.id.tvDTChooseType).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            it.isSelected = true
            // The chosen position becomes rowIndex, and the data is reloaded from the first page.
            // The list is also pre-selected at the current rowIndex, and viewModel!! throws if the
            // model is null.
            ListSelectBuildPopWindow<SortResult>(this) { position, _ ->
                viewModel?.rowIndex = position
                loadData()
            }
                .updateData(
                    arrayListOf(
                        SortResult().apply { sortCode = "0"; sortName = "全部" },
                        SortResult().apply { sortCode = "0"; sortName = "案前" },
                        SortResult().apply { sortCode = "0"; sortName = "案中" },
                        SortResult().apply { sortCode = "0"; sortName = "尾盘" },
                        SortResult().apply { sortCode = "0"; sortName = "按认购金额" },
                        SortResult().apply { sortCode = "0"; sortName = "关注" },
                    ),
                    viewModel!!.rowIndex
                )
                .setOnDismissCallback {
                    findViewById<TextView>(R.id.tvDTChooseType).isSelected = false
                }
                .showAsDropDown(it, 0, dp2pxAuto(10f))
        }
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // Each preset reads index 0 as the start and index 1 as the end of the same DateUtils
            // array, calling it once for each value.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            applyDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            applyDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            applyDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            applyDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            applyDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            // Without an extraValue (a known start) the enter date is fetched and applied when the model
            // supplies a start; otherwise the range is applied at once. Both paths end the range
            // at the end of today.
            if (!StringUtls.isNotEmpty(viewModel?.extraValue)) {
                // Nothing changes until the model calls back with the enter date. The button is
                // therefore not highlighted until that start value arrives.
                viewModel?.getEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    applyDateSelection()
                }
            } else {
                viewModel?.startTime = viewModel?.extraValue
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                applyDateSelection()
            }
        }
        // On the first tap, with no earlier picker result, the picker opens seeded with the
        // model's current range. Later taps reapply the stored custom range directly, and
        // tvChooseDateModify is the way to change it.
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            if (startTime.isNullOrEmpty()) {
                datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startTime
                viewModel?.endTime = endTime
                viewModel?.selectDateType = "CUSTOM"
                applyDateSelection()
            }
        }
        // Uses the same gate as the type selector: the picker opens only when isFastDoubleClick
        // returns true.
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }

    override fun isRefresh(): Boolean = false

    /**
     * Always restarts from the first page, so every filter change replaces the list rather than
     * appending to it.
     */
    private fun loadData() {
        viewModel?.loadFirst()
    }

    /**
     * Starts this screen for a result under the given request code, passing the range, date type,
     * building and organization level as extras.
     */
    companion object Launcher {
        fun start(
            context: Context,
            selectedDateType: String?,
            startTime: String?,
            endTime: String?,
            buildingId: String?,
            organizationLevel: String?,
            buildingName: String?,
            code: Int,
        ) {
            // The extra keys mix styles, such as "start_time" and "buildingId". Any reader must
            // use exactly these strings.
            ActivityStarter.startActivityForResult(
                context,
                GetCustomerPlayStatisticsMoreActivity::class.java,
                code,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectedDateType,
                "buildingId" to buildingId,
                "organization_level" to organizationLevel,
                "buildingName" to buildingName
            )
        }
    }
}
