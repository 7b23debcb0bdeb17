/*
 * Drives a paged screen showing one card of customer-acquisition play statistics. setBundle reads
 * the date range, building, organization level and personal info, then registers the card in
 * dailyInterfaces. Each page load runs two requests in order: the module config list fills the
 * card's channel tabs, then the per-channel statistics fill the card's result list. Both requests
 * mutate the same playStatisticsResult instance in place, so the page components see the updates
 * without re-adding anything.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.request.SaleStatisticsListRequest
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily
import com.renbevo.modulecoredaily.model.pinterface.DailyGetCustomerPlayStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.result.ChannelStatisticsResult

/**
 * @description 获客打法统计 更多 viewModel
 */
class GetCustomerPlayStatisticsMoreModel : DailyViewModel() {

    /**
     * 开始时间
     */
    var startTime: String? = null

    /**
     * 截止时间
     */
    var endTime: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var organizationLevel: String? = null

    /**
     * 查询时间方式
     */
    var selectDateType: String? = null

    var rowIndex = 0

    var rowCount: Int = 0


    var workNo: String? = null // 工号
    var userName: String? = null // 用户名
    var extraValue: String? = null

    /**
     * 页面组件
     */
    var dailyInterfaces: ArrayList<DailyInterface> = arrayListOf()
    var dailyModeConfigs: ArrayList<DailyModeConfigResult> = arrayListOf()

    /**
     * The single card instance shared by setBundle, which registers it, and by both requests,
     * which refill its lists.
     */
    private var playStatisticsResult: DailyGetCustomerPlayStatisticsResult =
        DailyGetCustomerPlayStatisticsResult().apply {
            title = "获客打法统计"
            imageRes = R.mipmap.daily_icon_get_customer_play
            isShowMore = false
        }

    /**
     * Built with this view model; only getEnterDate uses it, to fetch building details.
     */
    var commonViewModel: CommonViewModel = CommonViewModel(this)


    /**
     * 获取渠道数据集合
     */
    private fun getChannelData(next: () -> Unit) {
        // next runs after getModelList has refreshed dailyModeConfigs, or after a failed request
        // left the list unchanged.
        getModelList {
            dailyModeConfigs.forEach {
                if (it.dailyType == 3 && it.hasShow) {
                    // The tab list is cleared for every matching entry. With two shown type-3
                    // entries, only the second one's unlocked children remain.
                    playStatisticsResult.dailyChannelTab.clear()
                    it.childModelConfig.forEach { item ->
                        if (item.hasLock == true) {
                            playStatisticsResult.dailyChannelTab.add(item)
                        }
                    }
                }
            }
            next.invoke()
        }
    }


    /**
     * 获取站点模块集合
     */
    private fun getModelList(next: () -> Unit) {
        val manager: ApiStoresDaily = apiStores
        var request = FindDailyRequest().apply {
            // The building filter is sent only at organization level "4". Every other level,
            // including null, sends no building id.
            when (organizationLevel) {
                "4" -> {
                    buildingId = this@GetCustomerPlayStatisticsMoreModel.buildingId
                }
                else -> {
                    buildingId = null
                }
            }
        }

        httpRequest(
            manager.getModelList(FormatUtils.toFieldMap(request)),
            { data: ArrayList<DailyModeConfigResult>? ->
                dailyModeConfigs.clear()
                // After the clear, null data leaves dailyModeConfigs empty.
                data?.let { dailyModeConfigs.addAll(it) }
                next.invoke()
            },
            {
                // The chain continues on failure, so the statistics still load with the previous
                // config list.
                next.invoke()
            },
            {

            },
            DailyModeListToken()
        )
    }

    /**
     * 打法统计
     */
    private fun planListStatistics(next: () -> Unit) {
        val manager: ApiStoresDaily = apiStores

        var request = SaleStatisticsListRequest().apply {
            // The raw bundle strings pass through DateUtils start and end helpers before they are
            // sent.
            startTime = DateUtils.getStartTime(this@GetCustomerPlayStatisticsMoreModel.startTime)
            endTime = DateUtils.getEndTime(this@GetCustomerPlayStatisticsMoreModel.endTime)
            level = organizationLevel
            // orgId takes buildingId at every level, unlike the level-"4"-only rule in
            // getModelList.
            orgId = this@GetCustomerPlayStatisticsMoreModel.buildingId
        }

        httpRequest(
            manager.planListStatistics(getRequest(request)),
            { data: ArrayList<ChannelStatisticsResult>? ->
                try {
                    // Clearing first makes each page load replace the statistics instead of
                    // appending to them.
                    playStatisticsResult.channelStatisticsResultList.clear()
                    data?.let {
                        playStatisticsResult.channelStatisticsResultList.addAll(it)
                    }
                } catch (e: Exception) {

                }
                next.invoke()
                // Success reports in this order: the chain callback, then the page load status,
                // then finish with true.
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
            },
            {
                next.invoke()
                // Failure keeps the previous statistics list and finishes with false.
                onFinishLoad(false)
            },
            {

            },
            ChannelStatisticsListToken()
        )
    }


    /**
     * 获取楼盘进场日期
     */
    fun getEnterDate(next: (date: String?) -> Unit) {
        // Only a level-"4" organization with a non-empty building id triggers the detail lookup.
        // Otherwise the callback gets null at once.
        if (StringUtls.isNotEmpty(buildingId) && organizationLevel == "4") {
            commonViewModel.getDetailHouses(buildingId) {
                // The enter date is returned as yyyy-MM-dd text.
                val date = DateUtils.formatTime("yyyy-MM-dd", it?.enterDate)
                next.invoke(date)
            }

        } else {
            next.invoke(null)
        }

    }


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // pageIndex and pageSize do not reach either request, so every load refetches the full
        // config and statistics.
        super.onPageLoader(pageIndex, pageSize)
        getChannelData {
            planListStatistics {
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A key missing from the bundle leaves the field's current value untouched.
        bundle?.let { data ->
            if (data.containsKey("start_time")) {
                startTime = data.getString("start_time")
            }
            if (data.containsKey("end_time")) {
                endTime = data.getString("end_time")
            }
            if (data.containsKey("select_date_type")) {
                selectDateType = data.getString("select_date_type")
            }
            if (data.containsKey("buildingId")) {
                buildingId = data.getString("buildingId")
            }
            if (data.containsKey("buildingName")) {
                buildingName = data.getString("buildingName")
            }
            if (data.containsKey("organization_level")) {
                organizationLevel = data.getString("organization_level")
            }
        }
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }
        // The card joins the page components only after the arguments have been read.
        dailyInterfaces.add(playStatisticsResult)

    }

    /**
     * 分页加载
     */
    override fun isPage(): Boolean {
        // Returning true lets the paging base call onPageLoader.
        return true
    }

    /**
     * These TypeToken subclasses keep the generic ArrayList element types so Gson can parse each
     * response list.
     */
    private class DailyModeListToken : TypeToken<ArrayList<DailyModeConfigResult>>()

    private class ChannelStatisticsListToken : TypeToken<ArrayList<ChannelStatisticsResult>>()
}
