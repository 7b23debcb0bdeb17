/*
 * Shows a manager's daily case list filtered by a date range and a status code, with the user's
 * name and work number as a watermark. The date chips and the custom picker write startTime,
 * endTime and selectDateType into the view model, then call applyDateFilter. That method
 * highlights one chip, sets the date label and reloads the first page. When a load finishes, the
 * view model's pageNext callback ends the refresh, shows or hides the empty view and redraws the
 * adapter built on the view model's resultList. A summary opened with request code 17 triggers a
 * reload through onActivityResult when it returns.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CaseDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.ManagerCaseDailyModel
import kotlinx.android.synthetic.main.daily_activity_manager_case_daily.*

@Route(path = "/modulecoredaily/ui/activity/manager/ManagerCaseDailyActivity")
class ManagerCaseDailyActivity : RefreshBaseActivity<ManagerCaseDailyModel>() {

    // Created in initInfo, so a pageNext that fires before then skips the redraw through the
    // null-safe call.
    var adapter: CaseDailyAdapter? = null

    // Created once in initInfo; its callback stores the picked range here and in the view model.
    var datePop: DatePickerDialog? = null
    // The last custom range picked, kept so that tapping the custom chip again reuses it without
    // reopening the picker; it stays null until the picker first returns.
    var startDate: String? = null
    var endDate: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_manager_case_daily
    }

    override fun initInfo() {
        super.initInfo()
        WatermarkUtil.addWatermark(this, viewModel?.userName + "  " + viewModel?.workNo)
        // The first click handler opens the summary with request code 17, which onActivityResult
        // matches to reload. The second handler opens the rating with the start time only.
        adapter = CaseDailyAdapter(viewModel?.resultList, { item ->
            RoutePaths.instance.openCaseDailySummarize(
                this,
                viewModel?.organizationId,
                viewModel?.organizationLevel,
                item?.orgId,
                item?.level,
                viewModel?.selectDateType,
                viewModel?.startTime,
                viewModel?.endTime,
                0,
                17
            )
        }, { item ->
            RoutePaths.instance.openCaseRating(item?.orgId, item?.orgName, viewModel?.startTime)
        })
        rvInfo?.adapter = adapter

        datePop = DatePickerDialog(this) { start, end ->
            startDate = start
            // An empty end turns the pick into a one-day range, so a lone start date fills both
            // ends here and in the view model.
            endDate = if (end.isNullOrEmpty()) start else end

            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            // Marking the type CUSTOM before applyDateFilter makes the CUSTOM branch select
            // tvDefine and show the modify button.
            viewModel?.selectDateType = "CUSTOM"

            applyDateFilter()
        }
        // The first load uses whatever type and range the view model starts with; if the type
        // matches none of the six branches, no chip is selected and the label stays as it is, but
        // data still loads.
        applyDateFilter()
    }

    override fun initListener() {
        super.initListener()

        tvCaseTitle.rlRight?.setOnClickListener {
            openSearch(it)
        }
        // This label is found by id each time rather than through a synthetic property;
        // showSortMenu uses the same lookup.
        findViewById<android.widget.TextView>(R.id.tvDTChooseType).setOnClickListener {
            showSortMenu(it)
        }
        tvToday.setOnClickListener {
            selectToday(it)
        }
        tvYesToday.setOnClickListener {
            selectYesterday(it)
        }
        tvThisWeek.setOnClickListener {
            selectThisWeek(it)
        }
        tvThisMonth.setOnClickListener {
            selectThisMonth(it)
        }
        tvThisYear.setOnClickListener {
            selectThisYear(it)
        }
        tvDefine.setOnClickListener {
            selectCustomDate(it)
        }
        tvChooseDateModify.setOnClickListener {
            showDatePicker(it)
        }
    }


    override fun createViewModel(): ManagerCaseDailyModel {
        return ManagerCaseDailyModel().also {
            // Runs after each page load completes; it first closes the refresh header or footer so
            // the spinner stops even when the list is empty.
            it.pageNext = {
                closeHeaderOrFooter()
                viewModel?.resultList?.let { list ->
                    if (list.size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyDateFilter() {
        clearDateSelection()
        // The range types show "start到end" from the view model. TODAY and YESTERDAY instead call
        // DateUtils again and show only element 0, the start value.
        when (viewModel?.selectDateType) {
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

            "CUSTOM" -> {
                // Only the custom range shows the modify button, which reopens the picker to edit
                // that range.
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
            }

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
        }

        // Every path ends in a reload, so a chip tap, a picker result and the first setup each
        // fetch the first page again.
        loadData()
    }

    // All six chips are cleared before one is set, so only one stays highlighted at a time.
    private fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
       tvThisMonth.isSelected = false
                  tvThisYear.isSelected = false
        tvDefine.isSelected = false
           }


    private fun selectToday(view: View) {
        // Element 0 of each DateUtils pair is used as the start and element 1 as the end; each
        // select method follows the same order of range, type, then apply.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"

        applyDateFilter()
    }


    private fun selectYesterday(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        applyDateFilter()
    }

    private fun selectThisWeek(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        applyDateFilter()
    }

    private fun selectThisMonth(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        applyDateFilter()
    }

    private fun selectThisYear(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        applyDateFilter()
    }

    private fun selectCustomDate(view: View) {
        // Without a previously picked custom range, open the picker; otherwise reuse that range
        if (startDate.isNullOrEmpty()) {
            // The picker opens preset to the current view model range; nothing reloads until its
            // callback runs.
            datePop?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            applyDateFilter()
        }
    }

    private fun showDatePicker(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        datePop?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    private fun loadData() {
        viewModel?.loadFirst()
    }

    private fun openSearch(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The search screen gets the current organization, date type and range, so it opens with
        // the same filters.
        SearchCaseDailyListActivity.start(
            this,
            viewModel?.organizationId,
            viewModel?.organizationLevel,
            viewModel?.selectDateType,
            viewModel?.startTime,
            viewModel?.endTime
        )
    }

    private fun showSortMenu(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The label stays highlighted while the menu is open, and the dismiss callback clears it.
        findViewById<android.widget.TextView>(R.id.tvDTChooseType).isSelected = true
        // The chosen code is stored as statusType before loadData, so the reload uses the new
        // status; the label then shows the chosen name.
        ListSelectBuildPopWindow<SortResult>(this) { code, result ->
            viewModel?.statusType = code
            loadData()
            findViewById<android.widget.TextView>(R.id.tvDTChooseType).text = result.sortName
        }.updateData(
            arrayListOf(
                SortResult().also {
                    // The codes are strings "0" to "4". The current statusType is passed alongside
                    // the list as the selected code, and the !! requires the view model to exist.
                    it.sortCode = "0"
                    it.sortName = "全部"
                },
                SortResult().also {
                    it.sortCode = "1"
                    it.sortName = "案前"
                },
                SortResult().also {
                    it.sortCode = "2"
                    it.sortName = "案中"
                },
                SortResult().also {
                    it.sortCode = "3"
                    it.sortName = "尾盘"
                },
                SortResult().also {
                    it.sortCode = "4"
                    it.sortName = "关注"
                }
            ), viewModel!!.statusType
        )
            .setOnDismissCallback {
                findViewById<android.widget.TextView>(R.id.tvDTChooseType).isSelected = false
            }
            .showAsDropDown(view, 0, dp2pxAuto(this, 10f))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 is the request code passed when the summary opens, so returning from it refreshes the
        // list; resultCode is not checked.
        if (requestCode == 17) {
            loadData()
        }
    }
}
