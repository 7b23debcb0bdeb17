/*
 * Shows an organization's sales statistics list, which can be filtered by a date range, a name
 * keyword and a followed-only toggle, and re-sorted from a drop-down menu. Date chips and the
 * custom date picker write startTime, endTime and dateType into the shared SalesStatisticsModel,
 * then refreshDateSelection highlights the matching chip, updates the range label and reloads.
 * Search text waits 500 ms before it reaches changeOrgName, and follow actions on a row go through
 * the model's attention calls. The model's pageNext callback, set in createViewModel, closes the
 * refresh header or footer, toggles the empty view and redraws the adapter.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.sales.SalesStatisticsAdapter
import com.renbevo.modulemanager.model.viewmodel.bu.SalesStatisticsModel
import kotlinx.android.synthetic.main.activity_bu_sales_statistics.*

/**
 * 销售战报
 */
@Route(path = "/modulemanager/ui/activity/bu/CompanySalesStatisticsActivity")
class CompanySalesStatisticsActivity : RefreshBaseActivity<SalesStatisticsModel>() {

    companion object Launcher {
        /**
         * CompanySalesStatisticsActivity开启入口
         * @param mCompanyOrgId String
         * @param mCompanyOrgLevel String
         * @param mCompanySelectDate String
         * @param mCompanyStartTime String
         * @param mCompanyEndTime String
         * @param mCompanySopTitle String
         */
        fun start(
            context: Context,
            mCompanyOrgId: String?,
            mCompanyOrgLevel: String?,
            mCompanySelectDate: String?,
            mCompanyStartTime: String?,
            mCompanyEndTime: String?,
            mCompanySopTitle: String?
        ) {
            // The arguments travel as extras under fixed string keys with request code 1, so any
            // code reading them must use the same key names.
            ActivityStarter.startActivityForResult(
                context,
                CompanySalesStatisticsActivity::class.java,
                1,
                "start_time" to mCompanyStartTime,
                "end_time" to mCompanyEndTime,
                "select_date_type" to mCompanySelectDate,
                "organization_id" to mCompanyOrgId,
                "organization_level" to mCompanyOrgLevel,
                "sop_title" to mCompanySopTitle
            )
        }
    }

    var adapter: SalesStatisticsAdapter? = null
    var datePopWindow: DatePickerDialog? = null
    // Holds the latest search text; each delayed search check compares its own captured text
    // against this field.
    var searchKeyword: String? = ""
    // The followed-only filter state, flipped locally before toggleFocus is called.
    var attentionSelected = false
    // startDate and endDate keep the last range picked in the date dialog; while startDate is
    // empty, tvDefine opens the picker instead of reusing a range.
    var startDate: String? = ""
    var endDate: String? = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_sales_statistics
    }

    override fun initInfo() {
        super.initInfo()

        tvSaleStatisticsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)

        etChooseSearchInput.hint = "通过案场名称搜索"

        // The second callback handles the follow button of a row; the first and third callbacks do
        // nothing.
        adapter = SalesStatisticsAdapter(
            viewModel?.dataList,
            viewModel?.level,
            {

            }, { item ->
                if (item?.isFocusOn == "false") {
                    // Only the exact string "false" follows; any other value, including null,
                    // takes the unfollow branch.
                    viewModel?.attention(
                        viewModel?.orgId,
                        item?.orgThreeId
                    ) {
                        // The row's flag changes only inside the callback passed to attention, and
                        // the whole list is then redrawn.
                        item?.isFocusOn = "true"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(
                            this,
                            "关注成功",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    viewModel?.unAttention(
                        viewModel?.orgId,
                        item?.orgThreeId
                    ) {
                        // Mirrors the follow branch: the flag goes back to "false" only when
                        // unAttention invokes its callback.
                        item?.isFocusOn = "false"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(
                            this,
                            "取消关注成功",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, { view, type, item ->

            }
        )

        rvInfo?.adapter = adapter

        // When only one day is picked, end is empty and the range collapses to that day: picking
        // day D alone stores D as both start and end.
        datePopWindow = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) {
                start
            } else {
                end
            }
            // The model receives the same range as startDate and endDate, so tvDefine can later
            // restore it exactly.
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) {
                start
            } else {
                end
            }
            viewModel?.dateType = "CUSTOM"
            refreshDateSelection()
        }
        // Draws the chip state for whatever dateType the model already holds, and issues a load
        // through reloadData.
        refreshDateSelection()
    }

    override fun initListener() {
        super.initListener()
        // The body runs only when Utils.isFastDoubleClick returns true, which is the same guard
        // used by the other buttons here.
        tvSort.setOnClickListener { v: View ->
            if (Utils.isFastDoubleClick()) {
                tvSort.isSelected = true
                // The chosen sortId replaces orderBy, and the list reloads from the first page
                // with the new order.
                val popWindow = ListSelectBuildPopWindow(
                    this
                ) { sortId: Int, sortResult: SortResult ->
                    viewModel?.orderBy = sortId
                    reloadData()
                }
                // The current orderBy is handed to the popup together with the eight options;
                // viewModel!! throws if the model is null.
                popWindow.updateData(
                    arrayListOf(
                        SortResult().apply { sortCode = "0";sortName = "默认排序" },
                        SortResult().apply { sortCode ="0";sortName = "按新客户数" },
                        SortResult().apply { sortCode = "0";sortName = "按老客户数" },
                        SortResult().apply { sortCode = "0";sortName = "按认购套数" },
                        SortResult().apply { sortCode = "0";sortName = "按认购金额" },
                        SortResult().apply { sortCode = "0";sortName = "按签约套数" },
                        SortResult().apply { sortCode = "0";sortName = "按签约金额" },
                        SortResult().apply { sortCode = "0";sortName = "按回款金额" }
                    ), viewModel!!.orderBy
                )
                    .setOnDismissCallback {
                        // Clears the highlight on the sort button once the popup closes, however
                        // it is dismissed.
                        tvSort.isSelected = false
                    }
                    .showAsDropDown(v, 0, dp2pxAuto(10f))
            }
        }

        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                var en = s.toString()
                searchKeyword = en
                // The clear icon is shown only while there is text to clear.
                if (en.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }
                // 输入停止500毫秒后内容未变才搜索
                etChooseSearchInput.postDelayed({
                    // Each keystroke schedules its own check, and only a check whose captured text
                    // still matches searchKeyword runs the search. Typing "a" then "ab" within 500
                    // ms schedules two checks; the "a" check finds "ab" stored and does nothing.
                    if (searchKeyword.equals(en)) {
                        viewModel?.changeOrgName(en){
                            reloadData()
                        }
                    }
                }, 500)
            }
        })

        ivChooseSearchClose.setOnClickListener { v: View ->
            if (Utils.isFastDoubleClick()) {
                // Setting empty text fires afterTextChanged, which hides the icon and schedules a
                // search with an empty keyword.
                etChooseSearchInput.setText("")
                KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            }
        }

        this.tvToday.setOnClickListener { v: View ->
            //更新开始时间和结束时间为当天
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            // Index 0 of the DateUtils array is used as the start and index 1 as the end; the
            // other preset chips follow the same pattern.
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.dateType = "TODAY"
            refreshDateSelection()
        }

        this.tvYesToday.setOnClickListener { v: View ->
            //更新开始时间和结束时间为昨天
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.dateType = "YESTERDAY"
            refreshDateSelection()
        }

        this.tvThisWeek.setOnClickListener { v: View ->
            //更新开始时间和结束时间为本周
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.dateType = "THIS_WEEK"
            refreshDateSelection()
        }

        this.tvThisMonth.setOnClickListener { v: View ->
            //更新开始时间和结束时间为本月
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.dateType = "THIS_MONTH"
            refreshDateSelection()
        }

        this.tvThisYear.setOnClickListener { v: View ->
            //更新开始时间和结束时间为本年
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.dateType = "THIS_YEAR"
            refreshDateSelection()
        }

        this.tvDefine.setOnClickListener { v: View ->
            if (startDate.isNullOrEmpty()) {
                datePopWindow?.setSelectedDates(
                    viewModel?.startTime,
                    viewModel?.endTime
                )
                    ?.show()
            } else {
                //使用上次自定义的开始时间和结束时间
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.dateType = "CUSTOM"
                refreshDateSelection()
            }
        }

        // The modify button is visible only in CUSTOM mode and always reopens the picker, preset
        // to the current range.
        this.tvChooseDateModify.setOnClickListener { v: View ->
            if (Utils.isFastDoubleClick()) {
                datePopWindow?.setSelectedDates(
                    viewModel?.startTime,
                    viewModel?.endTime
                )
                    ?.show()
            }
        }

        this.llAttentionRoot.setOnClickListener { v: View ->
            if (Utils.isFastDoubleClick()) {
                // The checkbox view and the reload wait for toggleFocus's callback, while
                // attentionSelected is already flipped.
                attentionSelected = !attentionSelected
                viewModel?.toggleFocus(attentionSelected) {
                    tvAttentionSelect.isSelected = attentionSelected
                    reloadData()
                }
            }
        }
    }

    override fun createViewModel(): SalesStatisticsModel? {
        return SalesStatisticsModel().apply {
            // Runs after each page load and is the only place in this class that shows or hides
            // noDataRoot.
            this.pageNext = {
                closeHeaderOrFooter()
                viewModel?.dataList?.let {
                    // An empty list shows the empty view; a null dataList leaves its visibility
                    // unchanged.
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

    private fun reloadData(successCallback: (() -> Unit)? = null) {
        // Every reload goes through loadFirst, restarting from the first page with the filters the
        // model currently holds.
        viewModel?.loadFirst()
    }

    // Clears every chip first, then selects the one matching dateType. TODAY and YESTERDAY show a
    // single date, the other modes show "start到end", and only CUSTOM shows the modify button. An
    // unknown dateType leaves all chips off and the label unchanged, but still reloads.
    private fun refreshDateSelection() {
        resetDateSelection()
        when(viewModel?.dateType) {
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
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
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        reloadData()
    }

    // Clears all six date chips so at most one is left selected after refreshDateSelection.
    fun resetDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }
}
