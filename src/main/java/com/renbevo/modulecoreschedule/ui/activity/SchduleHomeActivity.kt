/*
 * Shows a month calendar with the schedules of the selected day listed below it. The view model
 * loads all schedules, then `updateSelectedDate` syncs the screen with the calendar. It updates
 * the date label, has the view model filter `selectedList` for that day, refreshes the adapter,
 * and redraws the calendar marks. It runs after each load, month change, date selection or
 * matching EventBus event. `getRole` chooses between two variants of the add and detail screens.
 * EventBus registration happens in `initListener` and is undone in `onDestroy`.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.adapter.ScheduleDayAdapter
import com.renbevo.modulecoreschedule.model.viewmodel.home.ScheduleHomeViewModel
import com.renbevo.modulecoreschedule.ui.activity.bplus.AddScheduleBPlusActivity
import com.renbevo.modulecoreschedule.ui.activity.bplus.ScheduleDetailBActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.AddScheduleDTActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.ScheduleDetailDtActivity
import kotlinx.android.synthetic.main.sch_activity_schedule_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/modulecoreschedule/SchduleHomeActivity")
class SchduleHomeActivity : BaseActivity<ScheduleHomeViewModel>() {
    /**
     * Created in `initInfo` over the view model's `selectedList`, so after `selectDate` changes
     * that list the adapter only needs `notifyDataSetChanged`.
     */
    var adapter: ScheduleDayAdapter? = null

    override fun getLayoutRes(): Int = R.layout.sch_activity_schedule_home

    override fun createViewModel(): ScheduleHomeViewModel? {
        return ScheduleHomeViewModel()
    }

    override fun initInfo() {
        super.initInfo()

        // The click callback hands the tapped record's `scheduleId`, which may be null, to
        // whichever detail screen `getRole` runs.
        adapter = ScheduleDayAdapter(
            R.layout.sch_day_item,
            viewModel!!.selectedList
        ) { schRecord -> getRole({ ScheduleDetailDtActivity.start(this,schRecord?.scheduleId) }, { ScheduleDetailBActivity.startForResult(this,schRecord?.scheduleId) }) }
        rvScheduleInfo.layoutManager = LinearLayoutManager(this)
        rvScheduleInfo.adapter = adapter

        //设置当前年月
        tvScheduleTitle.tvTitle?.text =
            "${cdViewSchedulueMinds.curYear}年${cdViewSchedulueMinds.curMonth}月"

        // The callback re-applies the current selection once loading finishes, so the list and
        // marks reflect the fetched data.
        viewModel!!.getScheduleAllList {
            updateSelectedDate(cdViewSchedulueMinds.selectedCalendar)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        EventBusUtils.getInstance().register(this)
        tvScheduleTitle.rlRight?.setOnClickListener { openScheduleManager() }
        tvScheduleTitle.rlOtherRight?.setOnClickListener { openSearchSchedule() }
        rlAddSchedule?.setOnClickListener { openAddSchedule() }
        //监听月份的日期改变
        cdViewSchedulueMinds.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // Clears the old selection before moving, so the next `selectedCalendar` is the
                // day scrolled to below.
                cdViewSchedulueMinds.clearSingleSelect()

                tvScheduleTitle.tvTitle?.text = "${year}年${month}月"
                //判断当前年月是否等于当前月，如果是则定位到当天
                if (year == cdViewSchedulueMinds.curYear && month == cdViewSchedulueMinds.curMonth) {
                    cdViewSchedulueMinds.scrollToCurrent()
                } else {
                    cdViewSchedulueMinds.scrollToCalendar(year, month, 1)
                }
                // Reads `selectedCalendar` after the scroll, so the label and list follow the
                // newly selected day.
                updateSelectedDate(cdViewSchedulueMinds.selectedCalendar)
            }

        })

        //监听日期选中
        cdViewSchedulueMinds.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Redraws the calendar so the selection highlight updates at once.
                cdViewSchedulueMinds.invalidate()
                updateSelectedDate(calendar)
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

        })

        //定位到当天
        cdViewSchedulueMinds.scrollToCurrent()
    }


    //打开日程管理
    private fun openScheduleManager() {
        ScheduleManagerActivity.start(this);
    }

    /**
     * 搜索日程
     */
    @SuppressLint("CheckResult")
    private fun openSearchSchedule() {
        SearchScheduleActivity.start(this);
    }

    /**
     * 添加日程
     */
    @SuppressLint("CheckResult")
    private fun openAddSchedule() {
        getRole({ -> AddScheduleDTActivity.startForResult(this) }, { -> AddScheduleBPlusActivity.startForResult(this) })
    }

    fun updateSelectedDate(calendar: Calendar?) {
        // Throws if `calendar` is null; the pattern renders month, day and weekday from the
        // millisecond timestamp, passed as a string.
        tvScheduleMindLunar.text = DateUtils.formatTime("MM月dd日 EEEE", calendar!!.timeInMillis.toString())
        // The filter uses the view's `selectedCalendar`, while the label above uses the argument.
        viewModel!!.selectDate(cdViewSchedulueMinds.selectedCalendar)
        adapter?.notifyDataSetChanged()

        // Clearing first makes `calendarMap` replace the marks instead of merging with earlier
        // ones.
        cdViewSchedulueMinds.clearSchemeDate()
        LogUtil.e("GGG","datemap size ${viewModel!!.calendarMap}")
        cdViewSchedulueMinds.setSchemeDate(viewModel!!.calendarMap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in `initListener`, so the destroyed activity no longer
        // receives events.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Any posted `SchduleHomeActivity` instance triggers a full reload on the main thread; the
     * event object itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(activity: SchduleHomeActivity) {
        viewModel!!.getScheduleAllList {
            updateSelectedDate(cdViewSchedulueMinds.selectedCalendar)
        }
    }
}
