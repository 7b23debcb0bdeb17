/*
 * Shows employee schedules grouped by date for the manager side. Each outer row is a date string.
 * Its schedules are looked up in map and shown in a nested RecyclerView driven by a
 * ScheduleDayAdapter. A tap on any nested row is forwarded to next. Dates in list must match map's
 * keys exactly, or their rows get no schedules.
 */
package com.renbevo.modulecoreschedule.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.model.result.ScheduleBean

/**
 * 管理者端员工日程
 */
class ScheduleManagerAdapter(
    list: ArrayList<String>,
    var map: HashMap<String, ArrayList<ScheduleBean>>,
    var next: (ScheduleBean) -> Unit,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.sch_rv_manager_schedule_list, list) {

    override fun convert(helper: BaseViewHolder?, date: String?) {
        helper?.itemView?.let { view ->
            view.findViewById<TextView>(R.id.tvScheduleTopDate).text = date
            // When a date has no entry in map, the nested RecyclerView's adapter and layout
            // manager are left as they were.
            val schedules: ArrayList<ScheduleBean>? = map.get(date)
            if (schedules != null) {
                // A new inner adapter is built on each bind, wrapping that date's list from map.
                val dayAdapter =
                    ScheduleDayAdapter(
                        R.layout.sch_day_item,
                        schedules, {
                            next(it)
                        })
                // Nested scrolling is turned off so the inner list does not scroll on its own
                // inside the outer list.
                view.findViewById<RecyclerView>(R.id.rvSchedules).isNestedScrollingEnabled = false
                view.findViewById<RecyclerView>(R.id.rvSchedules).layoutManager =
                    LinearLayoutManager(view.context)
                view.findViewById<RecyclerView>(R.id.rvSchedules).adapter =
                    dayAdapter
            }

        }
    }


}
