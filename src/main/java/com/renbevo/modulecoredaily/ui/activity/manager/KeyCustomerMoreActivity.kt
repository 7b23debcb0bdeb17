/*
 * Shows a refreshable list of key customers for one building, filtered by a date range that the
 * user picks from preset chips or a date picker, and by a type dropdown. Each date handler writes
 * startTime, endTime and selectDateType into the view model. It then calls updateDateSelection,
 * which redraws the chips and the range label and reloads the first page. The pageNext callback
 * set in createViewModel runs after each load: it closes the refresh header or footer, toggles the
 * empty view and notifies the adapter. The startDate and endDate fields remember the last picker
 * range so that the custom chip can reapply it.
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
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.KeyCustomerCardAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.KeyCustomerMoreModel

/**
 * 文件描述: 重点客户 点击更多
 */
class KeyCustomerMoreActivity : RefreshBaseActivity<KeyCustomerMoreModel>() {

    /**
     * Created in initInfo and notified by pageNext after every load. While it is still null, a
     * load can only toggle the empty view.
     */
    var adapter: KeyCustomerCardAdapter? = null

    /**
     * Built in initInfo. It opens pre-filled with the current range, from onDefineClick when no
     * custom range is saved yet, and from onModifyDateClick.
     */
    var datePicker: DatePickerDialog? = null

    /**
     * The last range picked in the dialog. It stays null until the first pick, which makes the
     * custom chip open the picker instead of reapplying a range.
     */
    var startDate: String? = null
    var endDate: String? = null

    /**
     * Every filter change goes through here, so the list always restarts from the first page
     * rather than appending.
     */
    private fun loadFirstPage() {
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        // Clearing all chips first leaves exactly one selected. An unmatched type leaves none
        // selected and the label unchanged, but the list still reloads.
        clearDateSelection()
        // Only CUSTOM shows the modify button. TODAY and YESTERDAY label a single value, element 0
        // of the DateUtils pair, where the other cases show both ends.
        when (viewModel?.selectDateType) {
            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                // The label joins the two ends with 到, so a start of A and an end of B reads
                // "A到B".
                findViewById<TextView>(R.id.tvChooseDate).text = ("${viewModel?.startTime}到${viewModel?.endTime}")
            }

            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    ("${viewModel?.startTime}到${viewModel?.endTime}")
            }

            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    ("${viewModel?.startTime}到${viewModel?.endTime}")
            }

            "THIS_TOTAL" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    ("${viewModel?.startTime}到${viewModel?.endTime}")
            }

            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }

            "CUSTOM" -> {
                // The modify button lets the user reopen the picker on the current custom range
                // without leaving the custom chip.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    ("${viewModel?.startTime}到${viewModel?.endTime}")
            }
        }
        // The reload runs even when the chosen type has not changed, so tapping the already
        // selected chip refetches page one.
        loadFirstPage()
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

    private fun onThisWeekClick(view: View) {
        // Each DateUtils helper returns a pair in which element 0 is the start and element 1 is
        // the end; the helper is called once for each.
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    private fun onThisMonthClick(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    private fun onThisYearClick(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    private fun onTotalDateClick(view: View) {
        // The total range runs from enterDate to the end of today. A cached, non-empty enterDate
        // applies at once; otherwise loadEnterDate fetches it and the same steps run in its
        // callback.
        if (StringUtls.isNotEmpty(viewModel?.enterDate)) {
            viewModel?.startTime = viewModel?.enterDate
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "THIS_TOTAL"
            updateDateSelection()
        } else {
            viewModel?.loadEnterDate { it ->
                viewModel?.startTime = it
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            }
        }
    }

    private fun onDefineClick(view: View) {
        // The first tap opens the picker with the current range. Once a range has been picked,
        // later taps reapply it directly without the dialog.
        if (startDate.isNullOrEmpty()) {
            datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    private fun onModifyDateClick(view: View) {
        // The handler proceeds only when Utils.isFastDoubleClick() returns true; otherwise the tap
        // is ignored.
        if (!Utils.isFastDoubleClick()) return
        datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    private fun onChooseTypeClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Marked selected while the popup is open; the dismiss callback below clears it.
        findViewById<TextView>(R.id.tvDTChooseType).isSelected = true
        val taskChoosePop =
            ListSelectBuildPopWindow(this, { t, _: SortResult ->
                viewModel?.totalCount = t
                loadFirstPage()
            })
        // All six options carry sortCode "0" and differ only in sortName.
        val userList = arrayListOf<SortResult>(
            SortResult().apply {
                sortCode = "0"; sortName = "全部"
            },
            SortResult().apply {
                sortCode = "0"; sortName = "案前"
            },
            SortResult().apply {
                sortCode = "0"; sortName = "案中"
            },
            SortResult().apply {
                sortCode = "0"; sortName = "尾盘"
            },
            SortResult().apply { sortCode = "0"; sortName = "按认购金额" },
            SortResult().apply {
                sortCode = "0"; sortName = "关注"
            }
        )
        // The popup drops below the tapped view, offset 10 dp vertically.
        taskChoosePop.updateData(userList, viewModel!!.totalCount).setOnDismissCallback {
            findViewById<TextView>(R.id.tvDTChooseType).isSelected = false
        }
            .showAsDropDown(view, 0, dp2pxAuto(this, 10f))
    }

    private fun onTodayClick(view: View) {
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    private fun onYesterdayClick(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_daily_more
    }

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and work number, separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        findViewById<TitleView>(R.id.tvCaseName).tvTitle?.text =
            StringUtls.getFitString(viewModel?.buildingName)
        // Hides the row that holds the type chooser, so its click handler has no visible target.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        // Tapping a card opens customer details with an empty first argument, the item's
        // userCustomerId and buildingId, and true.
        adapter = KeyCustomerCardAdapter(viewModel?.customerList) {
            RoutePaths.openCustomerDetails("", it.userCustomerId, it.buildingId, true)
        }
        getRvInfo()?.adapter = adapter
        // An empty end date means a single day was picked, so the end falls back to the start. The
        // range is saved in startDate and endDate as well as in the view model.
        datePicker = DatePickerDialog(this) { startDimension, endDimension ->
            startDate = startDimension
            endDate = if (endDimension.isNullOrEmpty()) startDimension else endDimension
            viewModel?.startTime = startDimension
            viewModel?.endTime =
                if (endDimension.isNullOrEmpty()) startDimension else endDimension
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        // Draws the chips for whatever selectDateType the view model holds on entry, and triggers
        // the first load.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        // Handlers are bound as function references. Only onChooseTypeClick uses its view, as the
        // popup anchor.
        findViewById<TextView>(R.id.tvDTChooseType).setOnClickListener(::onChooseTypeClick)
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener(::onTodayClick)
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener(::onYesterdayClick)
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener(::onThisWeekClick)
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener(::onThisMonthClick)
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener(::onThisYearClick)
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener(::onTotalDateClick)
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener(::onDefineClick)
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener(::onModifyDateClick)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): KeyCustomerMoreModel {
        return KeyCustomerMoreModel()
            .apply {
                // Empty-view visibility follows the list size after each load. If customerList is
                // null, the empty view keeps its current visibility, but the adapter is still
                // notified.
                pageNext = {
                    closeHeaderOrFooter()
                    viewModel?.customerList?.let { list ->
                        if (list.size > 0) {
                            getNoDataRoot()?.visibility = View.GONE
                        } else {
                            getNoDataRoot()?.visibility = View.VISIBLE
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
    }

    companion object {
        fun start(
            context: Context,
            selectDateType: String?,
            startTime: String?,
            endTime: String?,
            buildingId: String?,
            buildingName: String?,
            requestCode: Int
        ) {
            // The five values travel as extras under these string keys, and requestCode lets the
            // caller receive a result when this screen closes.
            ActivityStarter.startActivityForResult(
                context,
                KeyCustomerMoreActivity::class.java,
                requestCode,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "buildingId" to buildingId,
                "buildingName" to buildingName
            )
        }
    }
}
