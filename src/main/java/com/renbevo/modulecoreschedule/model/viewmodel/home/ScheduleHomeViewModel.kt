/*
 * Loads every schedule item for the current user and building, groups the items by their date key
 * and builds one marked calendar day per date that has items. setBundle stores the user and
 * building ids and can set the role; getScheduleAllList then sends those ids and a role-based
 * customer type. The request fills scheduleMap, calendarMap and selectedList, and selectDate
 * afterwards narrows selectedList to one day by reading scheduleMap.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import android.os.Bundle
import app.viewmodel.schedule.BaseScheduleViewModel
import com.haibin.calendarview.Calendar
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.constant.setRole
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoreschedule.model.request.ScheduleHomeRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleBean
import com.renbevo.modulecoreschedule.model.result.ScheduleHomeResult
import java.util.Date

class ScheduleHomeViewModel : BaseScheduleViewModel(){
    var scheduleMap: HashMap<String, ArrayList<ScheduleBean>> = hashMapOf()//日期分组的事项列表
    /**
     * Maps each Calendar's toString to a Calendar for a date that has at least one item, with its
     * scheme set to "1".
     */
    var calendarMap: HashMap<String, Calendar> = hashMapOf()
    /**
     * After a load this holds every returned item; after selectDate it holds only that day's
     * items.
     */
    var selectedList = arrayListOf<ScheduleBean>()

    var userId: String? = ""
    var buildingId: String? = ""


    fun selectDate(calendar: Calendar?) {
        selectedList.clear()
        calendar?.let {
            // The date is formatted as yyyy-MM-dd to match the timeKey strings used as scheduleMap
            // keys; a day with no group leaves the list empty.
            scheduleMap[DateUtils.getCurrentDate("yyyy-MM-dd", Date(it.timeInMillis))]?.let {
                selectedList.addAll(it)
            }
        }
    }

    fun getScheduleAllList(next: () -> Unit) {
        val store = apiStores
        val request = ScheduleHomeRequest(userId, buildingId, "", "")

        // The first callback sets customer type "1" and the second sets "2".
        getRole({
            request.customerType = "1"
        }, {
            request.customerType = "2"
        })

        val requestGetScheduleList = store.getScheduleAllList(getRequest(request))
        httpRequest(requestGetScheduleList, {
            // Clearing happens only on success, so a failed request keeps the previous data.
            selectedList.clear()
            calendarMap.clear()
            scheduleMap.clear()
            it?.let {
                it.list?.apply {
                    selectedList.addAll(this)
                    for (li in selectedList) {
                        // Items with a null timeKey stay in selectedList but get no group or
                        // calendar marker.
                        li.timeKey?.apply {
                            val listLi = scheduleMap.get(this)
                            var lis: ArrayList<ScheduleBean>? = listLi
                            if (null == lis) {
                                lis = arrayListOf()
                                scheduleMap[this] = lis
                                // The key is assumed to be shaped like yyyy-MM-dd: characters 0–3
                                // give the year, 5–6 the month and 8–9 the day.
                                val calendar = buildScheme(
                                    this.subSequence(0, 4).toString().toInt(),
                                    this.subSequence(5, 7).toString().toInt(),
                                    this.subSequence(8, 10).toString().toInt(), "1"
                                )
                                calendarMap[calendar.toString()] = calendar
                            }
                            lis.add(li)
                        }
                    }
                }
            }
            // next runs after every successful response, even when the result or its list is null.
            next()
        }, {

        }, {

        }, ScheduleHomeResult::class.java)
    }

    fun buildScheme(year: Int, month: Int, day: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this){
            userId = it?.userId
            buildingId = it?.buildingId
        }

        bundle?.apply {
            // The role changes only when the key exists, and it falls back to 1 if the value is
            // missing.
            if (containsKey("bundle_company")) {
                setRole(getInt("bundle_company", 1))
            }
        }
    }
}
