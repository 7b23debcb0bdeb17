/*
 * Holds the search criteria and loads the matching schedules, grouping them by formatted day.
 * setBundle fills userId and buildingId through getPersonalInfo, and callers set startTime,
 * endTime and searchKey before calling searchSchedule. On success the results replace
 * scheduleByDate and dateKeys, then the next callback runs before onFinishLoad(true). A failure
 * only reports onFinishLoad(false) and leaves the earlier groups in place.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import android.os.Bundle
import app.viewmodel.schedule.BaseScheduleViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoreschedule.model.request.ScheduleHomeRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleBean
import com.renbevo.modulecoreschedule.model.result.ScheduleHomeResult

class SearchViewModel : BaseScheduleViewModel() {
    var startTime = ""
    var endTime = ""
    var searchKey = ""
    /**
     * Maps each day label to its schedules; a HashMap keeps no order, so dateKeys holds the labels
     * in the order they first appear.
     */
    var scheduleByDate = HashMap<String, ArrayList<ScheduleBean>>()
    var dateKeys = ArrayList<String>()

    /**
     * Nullable because getPersonalInfo may hand back no info, and that null is passed on in the
     * request.
     */
    var userId: String? = ""
    var buildingId: String? = ""

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    fun searchSchedule(next: () -> Unit) {
        val request = ScheduleHomeRequest(userId, buildingId, startTime, endTime)
        request.searchKey = searchKey
        // The customer type sent depends on the current user's role
        getRole({
            request.customerType = "1"
        }, {
            request.customerType = "2"
        })

        httpRequest(apiStores.getScheduleAllList(getRequest(request)), { result ->
            scheduleByDate.clear()
            dateKeys.clear()
            // Group the schedules by their formatted date, keeping the order in which dates first appear
            result?.list?.forEachIndexed { _, bean ->
                val date = DateUtils.formatTime("MM月dd日 EEEE", bean.scheduleDate)
                // Only the first schedule of a day creates the list, stores it and records the
                // label. For three schedules on two days, dateKeys ends with two labels and the
                // lists hold two and one items.
                val dayList = scheduleByDate[date] ?: ArrayList<ScheduleBean>().apply {
                    scheduleByDate[date] = this
                    dateKeys.add(date)
                }

                dayList.add(bean)
            }

            // Runs after the maps are rebuilt, so it can read the new groups.
            next()

            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, ScheduleHomeResult::class.java)

    }
}
