/*
 * Loads schedule items page by page within an optional date range and keyword, and groups the
 * loaded items under weekday date labels for display. onPageLoader hands each page request to
 * loadSchedulePage. The first page resets the list, the groups and the key order, and later pages
 * append to them. setBundle supplies the ids and the type.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import android.os.Bundle
import app.viewmodel.schedule.BaseScheduleViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreschedule.model.request.ScheduleManagerRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleBean
import com.renbevo.modulecoreschedule.model.result.ScheduleHomeResult

class ScheduleManagerViewModel : BaseScheduleViewModel() {
    var totalCount: Int = 0
    var beginDate = ""
    var endDate = ""
    var keyword = ""
    var scheduleList: ArrayList<ScheduleBean> = arrayListOf()//列表
    var dateGroupMap: HashMap<String, ArrayList<ScheduleBean>> = hashMapOf()//日期分组的待办事项列表
    /**
     * Holds the labels in the order they were first seen, because dateGroupMap, being a HashMap,
     * keeps no order.
     */
    var dateKeys: ArrayList<String> = ArrayList()//日期分类的key

    var userId: String? = ""
    var buildingId: String? = ""


    /**
     * Read from the bundle's "type" entry only when that key is present.
     */
    var scheduleType = 0


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadSchedulePage(pageIndex, pageSize)
    }

    /**
     * 日程分页列表接口
     */
    fun loadSchedulePage(pageIndex: Int, pageSize: Int) {
        val store = apiStores
        val request = ScheduleManagerRequest(
            userId, buildingId,
            if (beginDate.isNotEmpty()) "$beginDate 00:00:00" else null,
            if (endDate.isNotEmpty()) "$endDate 23:59:59" else null,
            keyword
        )
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()

        getRole({
            request.customerType = "1"
        }, {
            request.customerType = "2"
        })


        val requestGetList = store.getSchedulePageList(getRequest(request))
        httpRequest(requestGetList, {
            LogUtil.e("BBB", "pageIndex" + pageIndex)
            // Only page 1 clears the collections; later pages append to what is already loaded.
            if (pageIndex == 1) {
                dateGroupMap.clear()
                dateKeys.clear()
                scheduleList.clear()
            }
            it?.let {
                it.list?.apply {
                    scheduleList.addAll(this)
                    for (li in this) {
                        // When a day's items span two pages, the later items join the existing
                        // group and add no duplicate key.
                        val dateLabel = DateUtils.formatTime("MM月dd日 EEEE", li.scheduleDate)
                        var listLi = dateGroupMap[dateLabel]
                        if (null == listLi) {
                            listLi = arrayListOf()
                            dateGroupMap[dateLabel] = listLi
                            dateKeys.add(dateLabel)
                        }
                        listLi.add(li)
                    }
                    // For example, with total "25" and 10 items per page, the counts 10 and 20
                    // pass false and 25 passes true, meaning everything is loaded.
                    mIPage?.setLoadStatus(StringUtls.stringToInt(it.total) <= scheduleList.size)
                }
            }
            onFinishLoad(true)
        }, {
            // The failure callback ends loading with false and leaves the current data in place.
            onFinishLoad(false)
        }, {

        }, ScheduleHomeResult::class.java, isLoadingFirst)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("type")) {
                scheduleType = getInt("type", 0)
            }
        }

        getPersonalInfo(this){
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    /**
     * Returning true marks this model as paged, so onPageLoader drives loading.
     */
    override fun isPage(): Boolean {
        return true
    }


}
