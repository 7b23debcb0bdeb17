/*
 * Shows one schedule's details: initListener asks the view model for the detail, and the callback
 * fills the customer name and phone, the follow type label and the date from scheduleDetailResult.
 * The screen is opened through start, which passes the schedule id as an extra.
 */
package com.renbevo.modulecoreschedule.ui.activity.dt

import android.content.Context
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.model.viewmodel.dt.ScheduleDetailDTViewModel
import kotlinx.android.synthetic.main.sch_activity_schedule_detail_dt.*
import org.jetbrains.anko.startActivity

/**
 * 详情
 */
class ScheduleDetailDtActivity : BaseActivity<ScheduleDetailDTViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.sch_activity_schedule_detail_dt
    }

    override fun createViewModel(): ScheduleDetailDTViewModel? {
        return ScheduleDetailDTViewModel()
    }

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
        viewModel!!.getScheduleDetail {
            tvCustomerNamePhone.text = "${StringUtls.getFitString(viewModel!!.scheduleDetailResult?.name)} ${StringUtls.getFitString(viewModel!!.scheduleDetailResult?.phone)}"
            // Codes "1" to "3" map to the labels in the same order AddScheduleDTActivity offers
            // them; any other value shows an empty label.
            tvFollowType.text = when (StringUtls.getFitString(viewModel!!.scheduleDetailResult?.followType)) {
                "1" -> "首看回访"
                "2" -> "回笼回访"
                "3" -> "日常回访"
                else -> ""
            }
            tvScheduleDate.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.scheduleDate)
        }
    }

    companion object {
        fun start(context: Context, scheduleId: String?) {
            // The key is spelled "shedule_id"; any code reading the id must use this exact
            // spelling.
            context.startActivity<ScheduleDetailDtActivity>(
                    "shedule_id" to scheduleId)
        }
    }
}
