/*
 * An Android screen that shows one organization's customer-acquisition counts for a chosen date
 * range and metric tab, with a list of child organizations below. The date filter and tab live in
 * the view model as selectDateType, startTime, endTime and tabSelect. Each click handler writes
 * those fields, repaints the matching highlight, and then calls loadFirst to reload. The pageNext
 * callback set in createViewModel runs after a load: it fills the totals and the count text, and
 * pushes max and tabSelect into the adapter before redrawing. Tapping a row opens a deeper screen
 * that carries the same filter plus the row's orgId, orgName and level.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CustomerListAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.OneSelfGetCustomerViewModel

//个人获客情况
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@Route(path = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerCompanyActivity")
class OneselfGetCustomerCompanyActivity :
    RefreshBaseActivity<OneSelfGetCustomerViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_oneself_get_customer
    }

    /**
     * Created in initInfo over viewModel.list; pageNext updates its maxValue and tabType and
     * redraws it after each load.
     */
    var adapter: CustomerListAdapter? = null
    var datePopup:DatePickerDialog?=null
    /**
     * Last range picked in the date dialog. It stays null until the first pick, and
     * onCustomDateClick uses that to decide whether to open the dialog or reuse this range.
     */
    var startDate:String?=null
    /**
     * Set to startDate when the dialog returns an empty end, so a single-day pick becomes a
     * one-day range.
     */
    var endDate:String?=null

    override fun isPage(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()

        // Paints the tab highlight from the view model's initial tabSelect before any data
        // arrives.
        updateTabSelection()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = View.GONE
        // The row callback reads the date range and tab at click time, so the child screen gets
        // whatever filter is active then.
        adapter = CustomerListAdapter(viewModel?.list){

            RoutePaths.openOneselfGetCustomerBuilding(it.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,it.orgName,it.level,viewModel?.tabSelect)
        }
        getRvInfo()?.adapter = adapter
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = viewModel?.orgName
        // Dialog callback: if the end is empty, both the local fields and the view model use
        // startTime as the end, so a pick of only X gives the range X to X. It then switches to
        // CUSTOM and reloads through updateDateSelection.
        datePopup = DatePickerDialog(this) { startTime, endTime ->
            startDate = startTime
            this.endDate = if(endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.startTime = startTime
            viewModel?.endTime = if(endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        // Triggers the first load, because updateDateSelection always ends with loadFirst. If
        // selectDateType matches no case, nothing is highlighted but the load still runs.
        updateDateSelection()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        clearDateSelection()
        when(viewModel?.selectDateType){
            "CUSTOM"->{
                //自定义日期
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_WEEK"->{
                //本周
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "TODAY"->{
                //今天
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Shows only element 0 of DateUtils.getCurrentDays() rather than the stored
                // startTime/endTime range.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY"->{
                //昨天
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                // Like TODAY, shows only element 0 of DateUtils.getYesterdays().
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }
            "THIS_MONTH"->{
                //本月
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR"->{
                //本年
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        viewModel?.loadFirst()
    }

    /**
     * Needed so that exactly one date option stays highlighted after updateDateSelection selects
     * its case.
     */
    private fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    /**
     * 日期选择点击事件：今日
     */
    private fun onTodayClick(view: View) {
        // DateUtils.getCurrentDays() is read twice: element 0 becomes the start and element 1 the
        // end. The other preset handlers follow the same pattern with their own DateUtils call.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
      updateDateSelection()
    }

    /**
     * 复访的点击事件
     */
    private fun onRevisitClick(view: View) {
        // Tab codes run from "1" to "5": total clue, first visit, revisit, subscription and
        // contract. A tab change keeps the date range. updateTabSelection does not load, so
        // loadFirst is called here.
        viewModel?.tabSelect = "3"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 认购的点击事件
     */
    private fun onSubscriptionClick(view: View) {
        viewModel?.tabSelect = "4"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 签约的点击事件
     */
    private fun onContractClick(view: View) {
        viewModel?.tabSelect = "5"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 日期选择点击事件：昨天
     */
    private fun onYesterdayClick(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    /**
     * 日期选择点击事件：本周
     */
    private fun onThisWeekClick(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    /**
     * 日期选择点击事件：本月
     */
    private fun onThisMonthClick(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    /**
     * 日期选择点击事件：本年
     */
    private fun onThisYearClick(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    /**
     * 日期选择点击事件：自定义
     */
    private fun onCustomDateClick(view: View) {
        // On the first custom tap, with nothing picked yet, the dialog opens seeded with the
        // current range, and its callback does the reload. Later taps reapply the saved
        // startDate/endDate directly without reopening the dialog.
        if(startDate.isNullOrEmpty()){
            datePopup?.setSelectedDates(viewModel?.startTime,viewModel?.endTime)?.show()
        }else{
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    /**
     * 日期选择点击事件：自定义修改
     */
    private fun onDateModifyClick(view: View) {
        // The dialog opens only when Utils.isFastDoubleClick() returns true.
        if(!Utils.isFastDoubleClick()) return
        datePopup?.setSelectedDates(viewModel?.startTime,viewModel?.endTime)?.show()
    }

    override fun createViewModel(): OneSelfGetCustomerViewModel {
        return OneSelfGetCustomerViewModel().apply {
            // Runs after each load. Any null count leaves that field's previous text in place. The
            // case count shows "0" when pages is null.
            pageNext = {
                closeHeaderOrFooter()
                value?.clueSum?.let { findViewById<TextView>(R.id.tvTotalClue).text = "$it" }
                value?.newComerCount?.let { findViewById<TextView>(R.id.tvFirstVisit).text = "$it" }
                value?.oldComerCount?.let { findViewById<TextView>(R.id.tvRevisit).text = "$it" }
                value?.subscribeCount?.let { findViewById<TextView>(R.id.tvSubscription).text  = "$it" }
                value?.contractCount?.let { findViewById<TextView>(R.id.tvContract).text  = "$it" }
                findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text = "共${pages?:"0"}个案场"
                adapter?.maxValue = max
                adapter?.tabType = viewModel?.tabSelect
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 总获客量的点击事件
     */
    private fun onTotalClueClick(view: View) {
        viewModel?.tabSelect = "1"
        updateTabSelection()
        viewModel?.loadFirst()
    }
    /**
     * 初次到访的点击事件
     */
    private fun onFirstVisitClick(view: View) {
        viewModel?.tabSelect = "2"
        updateTabSelection()
        viewModel?.loadFirst()
    }
    /**
     * For each tab code, three views are marked selected together: the number, its container and
     * its hint. If tabSelect is none of "1" to "5", all fifteen views end up unselected.
     */
    fun updateTabSelection(){
        findViewById<TextView>(R.id.tvTotalClue).isSelected = viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisit).isSelected = viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisit).isSelected = viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscription).isSelected = viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContract).isSelected = viewModel?.tabSelect == "5"
        findViewById<RelativeLayout>(R.id.rlTotalClue).isSelected = viewModel?.tabSelect == "1"
        findViewById<RelativeLayout>(R.id.rlFirstVisit).isSelected = viewModel?.tabSelect == "2"
        findViewById<RelativeLayout>(R.id.rlRevisit).isSelected = viewModel?.tabSelect == "3"
        findViewById<RelativeLayout>(R.id.rlSubscription).isSelected = viewModel?.tabSelect == "4"
        findViewById<RelativeLayout>(R.id.rlContract).isSelected = viewModel?.tabSelect == "5"
        findViewById<TextView>(R.id.tvTotalClueHint).isSelected = viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisitHint).isSelected = viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisitHint).isSelected = viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscriptionHint).isSelected = viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContractHint).isSelected = viewModel?.tabSelect == "5"
    }

    override fun initListener() {
        super.initListener()
        // Each date option routes to a handler that sets the view model's range and type and then
        // reloads through updateDateSelection.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener { onTodayClick(it) } // 日期选择：今日
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener { onYesterdayClick(it) } // 日期选择：昨天
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener { onThisWeekClick(it) } // 日期选择：本周
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener { onThisMonthClick(it) } // 日期选择：本月
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener { onThisYearClick(it) } // 日期选择：本年
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener { onCustomDateClick(it) } // 日期选择：自定义
        // Reopens the dialog with the current range so the custom dates can be edited. This view
        // is visible only while CUSTOM is active.
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener { onDateModifyClick(it) } // 日期修改
        findViewById<RelativeLayout>(R.id.rlTotalClue).setOnClickListener { onTotalClueClick(it) }// 获取总获客量
        // The remaining tab containers each set their own tab code and reload, the same way as the
        // total-clue tab.
        findViewById<RelativeLayout>(R.id.rlFirstVisit).setOnClickListener { onFirstVisitClick(it) }
        findViewById<RelativeLayout>(R.id.rlRevisit).setOnClickListener { onRevisitClick(it) }
        findViewById<RelativeLayout>(R.id.rlSubscription).setOnClickListener { onSubscriptionClick(it) }
        findViewById<RelativeLayout>(R.id.rlContract).setOnClickListener { onContractClick(it) }
    }
}
