/*
 * Builds the sales-statistics card for the daily report screen. setBundle copies the date range,
 * building id and name, and organization level from the bundle, fetches personal info and adds the
 * one DailySaleStatisticsResult card to interfaceList. getSalesData then loads module configs,
 * fills the card's tabs from the matching config and requests sales data, which is stored on the
 * card as a JSONObject. setBundle must run before getSalesData, because both requests read the
 * fields it sets.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.request.SaleStatisticsListRequest
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.result.SalesStatisticsResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailySaleStatisticsResult

class SaleStatisticsMoreModel : DailyViewModel() {

    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    /**
     * The value "4" switches the requests to building scope: it adds the building id to the config
     * request, sets jointIds on the sales request and enables getEnterDate.
     */
    var level: String? = null

    var selectedIndex = 0

    var workNo: String? = null
    var userName: String? = null
    var orgLevel: String? = null

    var interfaceList = ArrayList<DailyInterface>()
    var modelConfigList = ArrayList<DailyModeConfigResult>()

    var saleStatisticsResult: DailySaleStatisticsResult

    var commonViewModel: CommonViewModel


    init {
        // The card is created once here, so later changes to its tabs and sales result show
        // through interfaceList, which holds this same instance.
        saleStatisticsResult = DailySaleStatisticsResult().apply {
            title = "销售统计"
            imageRes = R.mipmap.daily_icon_sale_statistics
            isShowAll = true
        }
        commonViewModel = CommonViewModel(this)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {

            // Each key is read only when present, so a missing key keeps the field's earlier value
            // rather than clearing it.
            if (bundle.containsKey("start_time")) {
                startTime = bundle.getString("start_time")
            }

            if (bundle.containsKey("end_time")) {
                endTime = bundle.getString("end_time")
            }

            if (bundle.containsKey("select_date_type")) {
                selectDateType = bundle.getString("select_date_type")
            }

            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }

            if (bundle.containsKey("buildingName")) {
                buildingName = bundle.getString("buildingName")
            }

            if (bundle.containsKey("organization_level")) {
                level = bundle.getString("organization_level")
            }
        }
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }

        // The card is added on every call, so calling setBundle twice puts it in the list twice.
        interfaceList.add(saleStatisticsResult)
    }


    //更新模块的显示状态
    private fun getModelListForAppSaleInfo(next: () -> Unit) {
        // Below level "4" the request sends an empty FindDailyRequest. At level "4" it sends the
        // building id instead.
        if (level != "4") {
            httpRequest(
                    apiStores.getModelListForAppSaleInfo(map = FormatUtils.toFieldMap(FindDailyRequest())),
                    {
                        // A success clears the list and refills it, leaving it empty when the data
                        // is null. On error the list keeps its old contents, and next runs in both
                        // cases.
                        modelConfigList.clear()
                        it?.let { data ->
                            modelConfigList.addAll(data)
                        }
                        next()
                    },
                    completed = {},
                    error = {
                        next()
                    },
                    cls = object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
            )
        } else {
            // With a blank building id only a toast is shown and next never runs, so the callback
            // passed to getSalesData is never called.
            if (StringUtls.isNotEmpty(buildingId)) {
                httpRequest(
                        apiStores.getModelListForAppSaleInfo(
                                map = FormatUtils.toFieldMap(FindDailyRequest().apply {
                                    buildingId = this@SaleStatisticsMoreModel.buildingId
                                })),
                        {
                            modelConfigList.clear()
                            it?.let { data ->
                                modelConfigList.addAll(data)
                            }
                            next()
                        },
                        completed = {},
                        error = {
                            next()
                        },
                        cls = object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
                )
            } else
                toast("楼盘id为空")
        }
    }


    /**
     * 查询日报销售信息统计列表数据
     */
    private fun housesDayReportList(next: () -> Unit) {
        // The building id is sent as orgId, and the start and end strings go through DateUtils
        // before sending.
        httpRequest(
                apiStores.salesList(getRequest(SaleStatisticsListRequest().apply {
                    level = this@SaleStatisticsMoreModel.level
                    orgId = this@SaleStatisticsMoreModel.buildingId
                    startTime = DateUtils.getStartTime(this@SaleStatisticsMoreModel.startTime)
                    endTime = DateUtils.getEndTime(this@SaleStatisticsMoreModel.endTime)
                    if (this@SaleStatisticsMoreModel.level == "4")
                        jointIds = true
                })),
                {
                    it?.let {
                        // The response is converted to a fastjson JSONObject. If the conversion
                        // throws, the error is dropped, the card keeps its previous value and next
                        // still runs.
                        try {
                            saleStatisticsResult.salesStatisticsResult =
                                    JSON.toJSON(it) as JSONObject
                        } catch (e: Exception) {
                        }
                    }
                    next()
                },
                completed = {
                },
                error = {
                    next()
                },
                cls = SalesStatisticsResult::class.java
        )
    }


    fun getEnterDate(next: (String?) -> Unit) {
        // The request is made only when both checks pass. For example, level "3" with an id set
        // gives null at once, without any request.
        if (StringUtls.isNotEmpty(buildingId) && level == "4") {
            commonViewModel.getDetailHouses(buildingId = buildingId) { houses ->
                next(DateUtils.formatTime("yyyy-MM-dd", houses?.enterDate))
            }
        } else {
            next(null)
        }
    }

    /**
     * 加载模块配置后查询销售统计数据
     */
    fun getSalesData(next: () -> Unit) {
        getModelListForAppSaleInfo {
            modelConfigList.forEach {
                // Only a config with dailyType 4 and hasShow set replaces the tabs. If none
                // matches, the old tabs stay, and if several match, the last one wins.
                if (it.dailyType == 4) {
                    if (it.hasShow) {
                        saleStatisticsResult.dailySaleTab.clear()
                        // tempData refers to the same list as childModelConfig, so the sort
                        // reorders the config's own children before they are copied into the tabs.
                        val tempData = it.childModelConfig
                        if (tempData.size > 1)
                            tempData.sortWith(ManualSerialComparator())
                        saleStatisticsResult.dailySaleTab.addAll(it.childModelConfig)
                    }
                }
            }
            // Sales data is requested only after the config step calls next, so the caller's next
            // runs after both requests finish.
            housesDayReportList {
                next()
            }
        }
    }
}
