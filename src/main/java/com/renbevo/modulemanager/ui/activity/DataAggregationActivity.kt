/*
 * Shows a sales summary list for a chosen date range, with tabs for today, yesterday, this week,
 * this month, this year and a custom range. Each tab clears the other tabs, marks itself, asks the
 * view model to load that period and updates the date label. The adapter is built on the view
 * model's summaries list, and each load only refreshes that adapter once done. The custom range is
 * kept in the view model's startTime and endTime, which the date picker sets.
 */
package com.renbevo.modulemanager.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.SaleSummaryAdapter
import com.renbevo.modulemanager.model.viewmodel.DataSummaryModel
import kotlinx.android.synthetic.main.manager_activity_data_aggregation.*

@Route(path = "/modulemanager/ui/activity/DataAggregationActivity")
class DataAggregationActivity : BaseActivity<DataSummaryModel>(){

    var adapter: SaleSummaryAdapter? = null
    var datePopup: DatePickerDialog? = null

    override fun createViewModel(): DataSummaryModel? = DataSummaryModel()

    override fun getLayoutRes(): Int= R.layout.manager_activity_data_aggregation

    override fun initInfo() {
        super.initInfo()
        // The adapter gets the view model's summaries list, and loadSummary only calls
        // notifyDataSetChanged, so new results show up only through that same list.
        adapter = SaleSummaryAdapter(viewModel?.summaries) {
            // 跳转至详情页
            CaseDataDetailActivity.start(this)
        }
        adapter?.showOrg = true
        rvSummaryData.layoutManager = LinearLayoutManager(this)
        rvSummaryData.adapter = adapter

        tvToday.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        // The screen opens on the today range, with the matching tab selected and the modify
        // button hidden.
        loadSummary("TODAY")
        tvChooseDate.text = DateUtils.getCurrentDays()[0]

        datePopup = DatePickerDialog(this) { startDate: String?, endDate: String? ->
            // 调用获取业绩接口
            viewModel?.startTime = startDate
            // If only one date is picked, the range becomes that single day; picking just X gives
            // startTime X and endTime X.
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            // Clearing first keeps exactly one tab selected once the custom tab is marked.
            clearSelection()
            tvDefine.isSelected = true
            tvChooseDateModify.visibility = View.VISIBLE
            tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            loadSummary("CUSTOM")
        }

    }

    override fun initListener() {
        super.initListener()

        tvToday.setOnClickListener{
            clearSelection()
            tvToday.isSelected = true
            loadSummary("TODAY")
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getCurrentDays()[0]
        }

        tvYesToday.setOnClickListener {
            clearSelection()
            tvYesToday.isSelected = true
            loadSummary("YESTERDAY")
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getYesterdays()[0]
        }

        tvThisWeek.setOnClickListener {
            clearSelection()
            tvThisWeek.isSelected = true
            loadSummary("THIS_WEEK")
            tvChooseDateModify.visibility = View.GONE
            // The label joins the first and second elements of the week range as "start到end"; the
            // month and year tabs do the same.
            tvChooseDate.text = DateUtils.getWeekdays()[0] + "到" + DateUtils.getWeekdays()[1]
        }

        tvThisMonth.setOnClickListener {
            clearSelection()
            tvThisMonth.isSelected = true
            loadSummary("THIS_MONTH")
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getMonthDays()[0] + "到" + DateUtils.getMonthDays()[1]
        }

        tvThisYear.setOnClickListener {
            clearSelection()
            tvThisYear.isSelected = true
            loadSummary("THIS_YEAR")
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getYearDays()[0] + "到" + DateUtils.getYearDays()[1]
        }

        tvDefine.setOnClickListener {
            // Tapping the custom tab again while it is active does nothing; the range is changed
            // through tvChooseDateModify instead.
            if(tvDefine.isSelected)return@setOnClickListener
            // With no saved start time the picker opens first, and its callback selects the tab
            // and loads the data. Otherwise the stored range is reused without the picker.
            if(viewModel!!.startTime.isNullOrEmpty()){
                // 尚未选择过自定义时间段，先弹出日期选择
                datePopup?.setSelectedDates(
                    viewModel?.startTime, viewModel?.endTime
                )?.show()
                return@setOnClickListener
            }
            clearSelection()
            tvDefine.isSelected = true
            tvChooseDateModify.visibility = View.VISIBLE
            tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            loadSummary("CUSTOM")
        }

        // This button is shown only while the custom range is active, and it reopens the picker
        // with the current range filled in.
        tvChooseDateModify.setOnClickListener {
            datePopup?.setSelectedDates(
                viewModel?.startTime, viewModel?.endTime
            )?.show()
        }
    }

    fun clearSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }


    // The type string is passed to the view model as given, and the list is redrawn in the
    // completion callback.
    fun loadSummary(type: String) {
        viewModel?.loadSalesSummary(type) {
            adapter?.notifyDataSetChanged()
        }
    }
}
