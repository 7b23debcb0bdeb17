/*
 * Holds the filter state and chart tab list for a daily report chart screen. setBundle fills the
 * organization, date range, view type and date-type filters from the arguments, then reads the
 * user's work number and name. loadModeConfigs then fetches the mode configs for that organization
 * and copies each one's hasShow onto the matching visibility flag. After that it builds the four
 * chart tabs from those flags and calls the caller's callback.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.DailyChartResult
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.modulecoredaily.base.DailyViewModel

class PkDataChartModel : DailyViewModel() {
    var organizationId: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var selectedPosition = 0

    var workNo: String? = null
    var userName: String? = null
    var viewType = 1

    /**
     * Replaced on each successful load with the configs returned for organizationId.
     */
    var modeConfigList: ArrayList<DailyModeConfigResult> = ArrayList()

    /**
     * The tab list for the screen, filled only by buildChartList after configs arrive.
     */
    var chartList: ArrayList<DailyChartResult> = ArrayList()

    /**
     * These flags start as true and keep their last value when the response has no entry for that
     * dailyType. A null hasShow is stored as null, which buildChartList treats the same as false.
     */
    var customerStatShow :Boolean? = true
    var customerDetailShow :Boolean? = true
    var channelStatShow :Boolean? = true
    var salesStatShow :Boolean? = true





    /**
     * Clears chartList before sending the request, so tabs from an earlier call never mix with new
     * ones. The list stays empty until the success lambda runs buildChartList.
     */
    fun loadModeConfigs(onLoaded: () -> Unit) {
        chartList.clear()
        // The request carries only the organization as buildingId; set organizationId through
        // setBundle before calling.
        apiStores.getModelList(toFieldMap(FindDailyRequest().apply {
            buildingId = organizationId
        }))
            .httpRequest({ data ->
                modeConfigList.clear()
                data?.let {
                    modeConfigList.addAll(it)
                }
                // dailyType: 1 customer stat, 2 customer detail, 3 channel stat, 4 sales stat
                modeConfigList.forEach {
                    // If the response repeats a dailyType, the last entry wins. Types outside 1 to
                    // 4 are ignored.
                    when (it.dailyType) {
                        1 -> {
                            customerStatShow = it.hasShow
                        }

                        2 -> {
                            customerDetailShow = it.hasShow
                        }

                        3 -> {
                            channelStatShow = it.hasShow
                        }

                        4 -> {
                            salesStatShow = it.hasShow
                        }

                    }
                }
                // The flags must be set before this call, since each tab's isCanSelect reads them.
                // onLoaded runs afterwards, so the caller sees the finished list.
                buildChartList()
                onLoaded.invoke()
            }, {

            }, {

            }, object : TypeToken<ArrayList<DailyModeConfigResult>>() {}

        )

    }

    /**
     * Appends without clearing and relies on loadModeConfigs having cleared chartList first. Tab
     * codes "0" to "3" follow list order.
     */
    private fun buildChartList() {
        chartList.apply {
            // The first tab never has isCanSelect assigned here.
            add(DailyChartResult().apply {
                dailyChartCode = "0"
                dailyChartName = "PK数据"
            })
            add(DailyChartResult().apply {
                dailyChartCode = "1"
                dailyChartName = "客户统计"
                // Selectable if either customer section is shown. For example, hasShow false for
                // type 1 and true for type 2 still enables this tab.
                isCanSelect = customerStatShow ==true || customerDetailShow == true
            })
            add(DailyChartResult().apply {
                dailyChartCode = "2"
                dailyChartName = "渠道统计"
                isCanSelect = channelStatShow ==true
            })
            add(DailyChartResult().apply {
                dailyChartCode = "3"
                dailyChartName = "销售统计"
                isCanSelect = salesStatShow ==true
            })
        }
    }


    /**
     * Overwrites a field only when its key is present, so values already set survive a bundle
     * without that key.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("view_type")) {
                viewType = it.getInt("view_type")
            }
            if (it.containsKey("start_time")) {
                startTime = it.getString("start_time")
            }
            if (it.containsKey("end_time")) {
                endTime = it.getString("end_time")
            }

            if (it.containsKey("select_date_type")) {
                selectDateType = it.getString("select_date_type")
            }

            if (it.containsKey("organization_id")) {
                organizationId = it.getString("organization_id")
            }

        }

        // If the callback gets null info, workNo and userName both become null.
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }
    }


}
