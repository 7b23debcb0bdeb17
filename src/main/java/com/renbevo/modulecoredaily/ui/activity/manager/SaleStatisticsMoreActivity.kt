/*
 * Shows sales statistics for one building over a chosen date range. A row of preset range buttons
 * and a custom range picker sit above the list. Every range change writes startTime, endTime and
 * selectDateType into the view model and then calls updateDateUi. updateDateUi highlights the
 * matching button, shows the range text and calls refreshData, which loads sales data and redraws
 * the DailyAdapter list. initInfo must build the adapter and the date picker before its own first
 * updateDateUi call, because that call triggers the first load. Tapping a list item opens an order
 * list or a receivables screen, chosen by the item's type string.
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
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.SaleStatisticsMoreModel

class SaleStatisticsMoreActivity : RefreshBaseActivity<SaleStatisticsMoreModel>() {

    companion object Navigator {

        /**
         * Packs the range, date type, building and organization level into extras under these
         * string keys. Whatever reads the extras must use the same keys, so renaming a key on one
         * side alone drops that value.
         */
        fun start(
            context: Context, selectDateType: String?, startTime: String?, endTime: String?,
            buildingId: String?, organizationLevel: String?, buildingName: String?, requestCode: Int
        ) {

            ActivityStarter.startActivityForResult(
                context, SaleStatisticsMoreActivity::class.java, requestCode,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "buildingId" to buildingId,
                "organization_level" to organizationLevel,
                "buildingName" to buildingName
            )
        }
    }


    /**
     * Created in initInfo. refreshData reaches it through ?., so a load that finishes before the
     * adapter exists updates nothing on screen.
     */
    var adapter: DailyAdapter? = null

    override fun createViewModel(): SaleStatisticsMoreModel = SaleStatisticsMoreModel()
    override fun getLayoutRes(): Int = R.layout.daily_activity_daily_more

    override fun initInfo() {
        super.initInfo()
        //添加水印
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        findViewById<TitleView>(R.id.tvCaseName).tvTitle?.text = StringUtls.getFitString(viewModel?.buildingName)

        // The adapter receives viewModel.interfaceList once, here. Only the fourth lambda does any
        // work. It maps the tapped item's type to a route. Subscribe-stage types pass "1" and
        // contract or payment types pass "2". The two retreat types go through
        // openManagerOrderList with an extra 1. Any type not listed, including an unexpected one,
        // falls to openReceiveManagement.
        adapter = DailyAdapter(viewModel?.interfaceList, {
        }, { _, _, _ ->
        }, { _, type, list ->

            when (type) {
                "subscribe" -> {
                    RoutePaths.openManagerOrderListByType("1", list)
                }
                "retreatSubscribe" -> {
                    RoutePaths.openManagerOrderList("1", 1, list)
                }
                "notContract" -> {
                    RoutePaths.openManagerOrderListByType("1", list)
                }
                "contract" -> {

                    RoutePaths.openManagerOrderListByType("2", list)
                }
                "cumulateNotContract" -> {
                    RoutePaths.openManagerOrderListByType("1", list)
                }
                "cumulateNotFullPayment" -> {

                    RoutePaths.openManagerOrderListByType("2", list)
                }
                "cumulateFullPayment" -> {

                    RoutePaths.openManagerOrderListByType("2", list)
                }
                "fullPayment" -> {
                    RoutePaths.openManagerOrderListByType("2", list)
                }
                "retreatContract" -> {

                    RoutePaths.openManagerOrderList("2", 1, list)
                }
                "subscribeNetWorth" -> {
                    RoutePaths.openManagerOrderListByType("1", list)
                }
                "actualSubscribeNetWorth" -> {

                    RoutePaths.openManagerOrderListByType("1", list)
                }
                "contractNetWorth" -> {

                    RoutePaths.openManagerOrderListByType("2", list)
                }
                "cumulateContractNetWorth" -> {

                    RoutePaths.openManagerOrderListByType("2", list)
                }
                else -> {
                    RoutePaths.openReceiveManagement(list, 1)
                }
            }
        }, {

        })
        getRvInfo()?.adapter = adapter
        // Runs when the user confirms the dialog. An empty or null end date makes the range a
        // single day, so picking only day A gives start A and end A. The pick is copied into
        // startDate/endDate so tvDefine can reapply it later without reopening the dialog.
        datePicker = DatePickerDialog(this) { startDateSelect, endDateSelect ->
            startDate = startDateSelect
            endDate = if (!endDateSelect.isNullOrEmpty()) {
                endDateSelect
            } else {
                startDateSelect
            }
            viewModel?.startTime = startDateSelect
            viewModel?.endTime = if (!endDateSelect.isNullOrEmpty()) {
                endDateSelect
            } else {
                startDateSelect
            }
            viewModel?.selectDateType = "CUSTOM"
            updateDateUi()
        }
        // The date-type row is hidden on this screen.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        // Performs the first load with whatever range the view model starts with. If
        // selectDateType matches no case in updateDateUi, no button is highlighted, but
        // refreshData still runs.
        updateDateUi()
        // The total-range button appears only when the view model's level is exactly "4". For any
        // other value, including null, it stays hidden.
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = if (viewModel?.level == "4") View.VISIBLE else View.GONE
    }


    /**
     * notifyDataSetChanged can show new rows only if getSalesData updates the same list object the
     * adapter was given. Replacing that list would leave the adapter drawing the old one.
     */
    private fun refreshData() {
        viewModel?.getSalesData {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * startDate and endDate hold the last range confirmed in the dialog and stay null until the
     * first pick. After a pick, endDate is never empty, because it falls back to the start.
     */
    var datePicker: DatePickerDialog? = null
    var startDate: String? = null
    var endDate: String? = null

    override fun isRefresh(): Boolean = false

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.tvDTChooseType).setOnClickListener {
            // The handler goes on only when isFastDoubleClick returns true. tvChooseDateModify
            // uses the same guard.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTChooseType).isSelected = true
            // Choosing an entry stores its position and reloads without calling updateDateUi. The
            // date range and the highlighted button stay as they were.
            val pop = ListSelectBuildPopWindow(this) { pos: Int, _: SortResult ->
                viewModel?.selectedIndex = pos
                refreshData()
            }
            // Every entry has sortCode "0", so the pick is known only by its position. That
            // position is stored in selectedIndex, so reordering this list changes what each
            // stored index means. selectIndex uses viewModel!!, which throws if the view model is
            // null.
            pop.updateData(
                list = arrayListOf(
                    SortResult().apply { sortCode = "0"; sortName = "全部" },
                    SortResult().apply { sortCode = "0"; sortName = "案前" },
                    SortResult().apply { sortCode = "0"; sortName = "案中" },
                    SortResult().apply { sortCode = "0"; sortName = "尾盘" },
                    SortResult().apply { sortCode = "0"; sortName = "按认购金额" },
                    SortResult().apply { sortCode = "0"; sortName = "关注" }
                ), selectIndex = viewModel!!.selectedIndex
            ).setOnDismissCallback {
                // Clears the highlight set when the popup opened, whichever way the popup closes.
                findViewById<TextView>(R.id.tvDTChooseType).isSelected = false
            }.showAsDropDown(it, 0, dp2pxAuto(10f))
        }

        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // Every preset handler takes element [0] as the start and [1] as the end. It then
            // calls updateDateUi, which reloads the data, so each tap causes exactly one load.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateUi()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateUi()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateUi()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateUi()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateUi()
        }
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            // A non-empty orgLevel becomes the start time directly. Otherwise the start comes from
            // getEnterDate, and the UI update and reload wait for that asynchronous callback. If
            // the callback never fires, the button stays unselected and no reload happens. In both
            // branches the end is getCurrentDays()[1].
            if (StringUtls.isNotEmpty(viewModel?.orgLevel)) {
                viewModel?.startTime = viewModel?.orgLevel
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateUi()
            } else {
                viewModel?.getEnterDate { date ->
                    viewModel?.startTime = date
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    updateDateUi()
                }
            }

        }
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // Once a custom range has been picked, this button reapplies it without the dialog.
            // Before any pick, it opens the dialog preset to the current view-model range.
            if (!startDate.isNullOrEmpty()) {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateUi()
            } else {
                datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            }
        }
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {

            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // updateDateUi shows this link only in CUSTOM mode. It always opens the dialog, even
            // when a custom range is already stored.
            datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateDateUi() {
        clearDateSelection()
        when (viewModel?.selectDateType) {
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
            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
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
        }

        refreshData()
    }

    /**
     * Resets all seven range buttons so that at most one is selected after updateDateUi. A new
     * range button must be added here as well as to the when in updateDateUi.
     */
    private fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

}
