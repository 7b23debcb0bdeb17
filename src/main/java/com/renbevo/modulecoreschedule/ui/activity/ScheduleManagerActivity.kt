/*
 * Shows the schedule list on a paged, refreshable screen and lets the user filter it by date range
 * or status, search, add a schedule or open one. The adapter is built over the view model's own
 * dateKeys and dateGroupMap, so after each load the pageNext callback only has to notify it.
 * initInfo wires every control, and each filter change sets view model fields before calling
 * loadFirst. The EventBus registration made in initInfo is undone in onDestroy.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.SelectListResult
import com.lorlatra.commonlibrary.view.pop.DateSelectorPopWindow
import com.lorlatra.commonlibrary.view.pop.ListSelectPopup
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.adapter.ScheduleManagerAdapter
import com.renbevo.modulecoreschedule.model.viewmodel.home.ScheduleManagerViewModel
import com.renbevo.modulecoreschedule.ui.activity.bplus.AddScheduleBPlusActivity
import com.renbevo.modulecoreschedule.ui.activity.bplus.ScheduleDetailBActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.AddScheduleDTActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.ScheduleDetailDtActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 日程管理
 */
@Route(path = "/modulecoreschedule/ScheduleManagerActivity")
class ScheduleManagerActivity : RefreshBaseActivity<ScheduleManagerViewModel>() {

    companion object {
        fun start(context: Context) = context.startActivity<ScheduleManagerActivity>()
    }

    var adapter: ScheduleManagerAdapter? = null

    override fun getLayoutRes(): Int = R.layout.sch_activity_all_schedule

    override fun createViewModel(): ScheduleManagerViewModel? = ScheduleManagerViewModel().apply {
        // Runs after a page of data arrives. The adapter reads the view model's collections
        // directly, so a notify is enough to show the new rows; closeHeaderOrFooter is then called
        // on the refresh layout.
        pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
        }
    }

    override fun initInfo() {
        super.initInfo()

        EventBusUtils.getInstance().register(this)
        val keys = viewModel!!.dateKeys
        val maps = viewModel!!.dateGroupMap
        // An item click passes two lambdas to getRole: the first opens the Dt detail screen and
        // the second the B detail screen. Both use the clicked item's scheduleId, which is null
        // when the item is null.
        adapter = ScheduleManagerAdapter(keys, maps) {
            getRole({
                ScheduleDetailDtActivity.start(this, it?.scheduleId)
            }, {
                ScheduleDetailBActivity.start(this, it?.scheduleId)
            })
        }
        getRvInfo()?.apply {
            layoutManager = LinearLayoutManager(this@ScheduleManagerActivity)
            adapter = this@ScheduleManagerActivity.adapter
        }

        findViewById<TitleView>(R.id.tvScheduleManagerTitle).apply {
            rlOtherRight?.setOnClickListener {
                SearchScheduleActivity.start(this@ScheduleManagerActivity)
            }
        }

        findViewById<RelativeLayout>(R.id.rlAddScheduleManager)?.apply {
            setOnClickListener {
                // Adding uses the same two-branch getRole choice and starts either the Dt or the
                // BPlus add screen for a result.
                getRole({
                    AddScheduleDTActivity.startForResult(this@ScheduleManagerActivity)
                }, {
                    AddScheduleBPlusActivity.startForResult(this@ScheduleManagerActivity)
                })
            }
        }
        // The date popup opens with the current beginDate and endDate already set; picking a range
        // stores both dates and reloads through loadFirst.
        findViewById<TextView>(R.id.tvChooseDate).setOnClickListener { view ->
            DateSelectorPopWindow(this@ScheduleManagerActivity) { startDate, endDate ->
                // 日期查询
                viewModel!!.run {
                    this.beginDate = startDate
                    this.endDate = endDate
                    loadFirst()
                }
            }.setDateRange(viewModel!!.beginDate, viewModel!!.endDate).showAsDropDown(view)
        }
        findViewById<TextView>(R.id.tvScheduleStatus).run {
            setOnClickListener { view ->
                ListSelectPopup<SelectListResult>(this@ScheduleManagerActivity) { position, value ->
                    this@ScheduleManagerActivity.findViewById<TextView>(R.id.tvScheduleStatus).isSelected = position != 0
                    // 日程状态
                    viewModel!!.run {
                        // Position 0 is 全部 and clears keyword. Any other position becomes the
                        // keyword itself, so 待完成 sends "1" and 已完成 sends "2". totalCount stores
                        // the chosen position and is passed to updateData the next time the popup
                        // opens.
                        if (position != 0) {
                            keyword = position.toString()
                            totalCount = position
                        } else
                            keyword = ""
                        loadFirst()
                    }
                }.updateData(
                    arrayListOf(
                        SelectListResult("全部"),
                        SelectListResult("待完成"),
                        SelectListResult("已完成")
                    ), viewModel!!.totalCount
                )
                    .showAsDropDown(view)
            }
        }
        findViewById<TitleView>(R.id.tvScheduleManagerTitle).rlRight?.setOnClickListener {
            // Only scheduleType 1 goes back through SchduleHomeActivity; this screen finishes in
            // either case.
            if (viewModel!!.scheduleType == 1)
                startActivity<SchduleHomeActivity>()
            finish()
        }
        // The first load runs after the adapter is attached, so pageNext has something to notify.
        viewModel!!.loadFirst()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * EventBus delivers events by parameter type, so any posted SchduleHomeActivity instance
     * reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(activity: SchduleHomeActivity) {
        viewModel!!.loadFirst()
    }

}
