/*
 * A manager-facing screen lists daily case figures per organization for a chosen date range, with
 * preset range buttons, a custom range picker and a name search box. The date state lives in the
 * view model as startTime, endTime and selectDateType. Every button or picker handler sets those
 * fields and then calls refreshDateUi, which redraws the selection and reloads the first page.
 * Results come back through the view model's pageNext callback, set in createViewModel, which
 * updates the empty view and the adapter. initInfo builds the adapter before its final
 * refreshDateUi call, so the first load always has a list to draw into.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CaseDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.ManagerCaseDailyModel
import kotlinx.android.synthetic.main.daily_activity_manager_company_daily.*

@Route(path = "/modulecoredaily/ui/activity/manager/ManagerCompanyDailyActivity")
class ManagerCompanyDailyActivity : RefreshBaseActivity<ManagerCaseDailyModel>() {

    // Built over viewModel.resultList itself, so pageNext only has to notify it and never passes a
    // new list.
    var adapter: CaseDailyAdapter? = null
    var popup: DatePickerDialog? = null
    // The last range picked in the dialog, kept so a later tap on tvDefine can restore it without
    // reopening the picker.
    var startDate: String? = null
    var endDate: String? = null
    // The newest search text, read by the delayed search tasks to tell whether input has changed
    // since they were posted.
    var searchText: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_manager_company_daily
    }

    override fun initInfo() {
        super.initInfo()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        // An item click opens the summary route with the item's orgId and level plus the range
        // currently shown. The second lambda is empty.
        adapter = CaseDailyAdapter(viewModel?.resultList, {
            RoutePaths.instance
                .openCompanyDailySummarize(
                    this,
                    it?.orgId,
                    it?.level,
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime,
                    17
                )
        }, {
        })
        rvInfo?.adapter = adapter
        // An empty end date turns into a one-day range, so picking only a start day gives equal
        // start and end in both this activity and the view model.
        popup = DatePickerDialog(this) { startDate, endDate ->
            this.startDate = startDate
            this.endDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            refreshDateUi()
        }
        rlDTChooseType.visibility = View.GONE
        // The first draw uses whatever selectDateType the view model starts with. If no case
        // matches, no button is selected, but data still loads.
        refreshDateUi()
    }

    /**
     * 日期选择刷新UI
     */
    @SuppressLint("SetTextI18n")
    private fun refreshDateUi() {
        // Clearing every button first ensures only the one for the current type stays selected.
        resetDateButtons()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Single-day types show only the first DateUtils entry. Range types show
                // viewModel's "start到end".
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                // The modify link is shown only for a custom range.
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Each date change therefore reloads from the first page.
        reloadData()
    }

    /**
     * 重置日期按钮状态
     */
    private fun resetDateButtons() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initListener() {
        super.initListener()
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                searchText = content
                if (content.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }
                // Search only once the input has stayed unchanged for the delay
                etChooseSearchInput.postDelayed(
                    {
                        // A task runs its search only if its captured text is still the newest.
                        // Typing "a" then "ab" within 500 ms skips the "a" task and searches "ab"
                        // once.
                        if (searchText.equals(content)) {
                            // The name is passed to the view model first, and the reload runs in
                            // its callback.
                            viewModel?.updateOrganizationName(content) {
                                reloadData()
                            }
                        }
                    }, 500
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        ivChooseSearchClose.setOnClickListener {
            // The clear action proceeds only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Clearing fires afterTextChanged, which hides this icon and schedules a search with
            // an empty name.
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        }
        tvToday.setOnClickListener {
            // Each preset takes index 0 of the DateUtils result as the start and index 1 as the
            // end.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            refreshDateUi()
        }
        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            refreshDateUi()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDateUi()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDateUi()
        }
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDateUi()
        }
        tvDefine.setOnClickListener {
            // Before any custom pick, this opens the picker pre-filled with the current range.
            // After a pick, it restores the stored range directly.
            if (startDate.isNullOrEmpty()) {
                popup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDateUi()
            }
        }
        tvChooseDateModify.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Unlike tvDefine, this always opens the picker, so a stored custom range can be
            // replaced.
            popup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }

    private fun reloadData() {
        // Results arrive asynchronously through pageNext, not as a return value.
        viewModel?.loadFirst()
    }

    override fun createViewModel(): ManagerCaseDailyModel {
        return ManagerCaseDailyModel().apply {
            // Runs after each page load. It closes the refresh header or footer before redrawing.
            this.pageNext = {
                closeHeaderOrFooter()
                viewModel?.resultList?.let { list ->
                    if (list.size > 0) {
                        // The empty view follows the list size. When resultList is null, its
                        // visibility is left as it was.
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

}
