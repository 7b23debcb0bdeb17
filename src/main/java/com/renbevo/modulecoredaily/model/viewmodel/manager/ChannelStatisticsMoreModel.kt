/*
 * Backs a paged channel statistics list for one building. setBundle reads the date range and
 * building from the bundle, fetches personal info and the building's enter date, and registers
 * channelStatisticsResult in dailyInterfaces. Each page load first fetches the building's module
 * configuration to rebuild the channel tabs, and only after that requests one page of statistics.
 * The statistics list lives in channelStatisticsResult and is cleared on the first page and
 * appended to on later pages.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily
import com.renbevo.modulecoredaily.model.pinterface.DailyChannelStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.request.ChannelStatisticsListRequest
import com.renbevo.modulecoredaily.model.result.ChannelStatisticsResultList

/**
 * 渠道列表
 */
class ChannelStatisticsMoreModel : DailyViewModel() {

    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var pageIndex = 0
    var totalPages = 0 // 总页数
    var workNo: String? = null
    var userName: String? = null
    var enterDate: String? = null

    var dailyInterfaces = java.util.ArrayList<DailyInterface>()
    var modelConfigList = ArrayList<DailyModeConfigResult>()
    /**
     * This single object is changed in place and is the same instance added to dailyInterfaces, so
     * tab and list updates show through that list.
     */
    var channelStatisticsResult = DailyChannelStatisticsResult().apply {
        title = "渠道统计"
        imageRes = R.mipmap.daily_icon_channel_statistics
        isShowAll = true
    }
    var commonViewModel = CommonViewModel(this)

    private fun loadChannelStatistics(page: Int, rows: Int, onFinish: () -> Unit) {
        val apiStores: ApiStoresDaily = apiStores
        val request = ChannelStatisticsListRequest()
        request.buildingId = buildingId
        // The raw start and end strings from the bundle pass through DateUtils before they are
        // sent.
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(endTime)
        request.page = page
        request.rows = rows

        httpRequest(apiStores.channelStatisticsList(getRequest(request)),
            { result ->
                try {
                    // On the first page the list and page count are reset, so a refresh replaces
                    // rows instead of appending them.
                    val isFirst = mIPage!!.isFirstPage
                    if (isFirst) {
                        channelStatisticsResult.channelStatisticsResultList.clear()
                        // 重置总页数
                        totalPages = 0
                    }
                    result?.apply {
                        list?.apply {
                            channelStatisticsResult.channelStatisticsResultList.addAll(this)
                        }
                        // This local shadows the property, which is why the property is assigned
                        // through the qualified this further down.
                        val totalPages = StringUtls.stringToInt(pages)
                        mIPage?.apply {
                            // Paging stops once the requested page reaches the server's page
                            // count: page 3 with pages "3" sets loadStatus true, and with pages
                            // "5" sets it false.
                            this.loadStatus = page >= totalPages
                        }
                        this@ChannelStatisticsMoreModel.totalPages = totalPages
                    }
                } catch (e: Exception) {
                }
                // Both callbacks run after the try block even when parsing threw, because the
                // catch block is empty.
                onFinish.invoke()
                onFinishLoad(true)
            },
            {
                // On failure only onFinish runs, and onFinishLoad is not called.
                onFinish.invoke()
            },
            {

            },
            ChannelStatisticsResultList::class.java)
    }

    /**
     * With an empty buildingId this only toasts and never calls onFinish, so whatever waits on the
     * callback does not run.
     */
    private fun loadModelList(onFinish: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val apiStores: ApiStoresDaily = apiStores
            val findModeRequest = FindDailyRequest()
            findModeRequest.buildingId = buildingId
            httpRequest(
                apiStores.getModelList(toFieldMap(findModeRequest)),
                { result ->
                    modelConfigList.clear()
                    // A null result leaves the list empty, because it was cleared just before.
                    result?.apply {
                        modelConfigList.addAll(this)
                    }
                    onFinish.invoke()
                },
                {
                    onFinish.invoke()
                },
                {

                },
                object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
            )
        } else toast("楼盘id为空")
    }

    /**
     * Tabs are rebuilt only from configs with dailyType 3 that are shown, keeping children whose
     * hasLock is true. If several configs match, the last one wins. If none match, the tabs from
     * the previous call stay.
     */
    fun loadChannelData(next: () -> Unit) {
        loadModelList {
            modelConfigList.forEach { config ->
                // 3: 渠道统计模块
                if (config.dailyType == 3 && config.hasShow) {
                    channelStatisticsResult.dailyChannelTab.clear()
                    config.childModelConfig.forEach { child ->
                        if (child.hasLock == true) {
                            channelStatisticsResult.dailyChannelTab.add(child)
                        }
                    }
                }
            }
            next.invoke()
        }
    }

    fun loadEnterDate(next: (String?) -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            commonViewModel.getDetailHouses(buildingId) {
                // The building's enter date is passed on in yyyy-MM-dd form. Without a buildingId,
                // null is passed on instead.
                next.invoke(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
            }
        } else {
            next.invoke(null)
        }
    }

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        // The statistics request is nested in the callback so it starts only after the tabs have
        // been rebuilt.
        loadChannelData {
            loadChannelStatistics(page, rows){

            }
        }
    }


    override fun isPage(): Boolean {
        return true
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Each key is read only when present, so values already set are kept for missing keys.
        bundle?.apply {
            if (containsKey("start_time")) {
                startTime = getString("start_time")
            }
            if (containsKey("end_time")) {
                endTime = getString("end_time")
            }
            if (containsKey("select_date_type")) {
                selectDateType = getString("select_date_type")
            }
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
            if (containsKey("buildingName")) {
                buildingName = getString("buildingName")
            }
        }

        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }

        dailyInterfaces.add(channelStatisticsResult)
        // enterDate is set later, from the asynchronous callback, not by the time setBundle
        // returns.
        loadEnterDate {
            enterDate = it
        }
    }

}
