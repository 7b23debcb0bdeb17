/*
 * Holds the date range, the parent organization and the selected child organization of a case-site
 * daily report, which setBundle fills, and loads each report card through chained HTTP requests
 * whose callbacks pass control to the next step. The card objects and interfaceList are fields
 * changed in place, so each load clears or overwrites earlier data instead of building new cards.
 * loadDailyData first fetches module configs and applies them to the cards. It then loads merged
 * statistics for an organization, or the today summary for a child at level "4". loadTargets sends
 * several target requests at once and joins them with a shared AtomicInteger countdown.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.request.DailyPagerMergeRequest
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.request.SaleStatisticsListRequest
import com.lorlatra.commonlibrary.model.result.BuildingGradeResult
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.CustomerStatisticsChild
import com.renbevo.modulecoredaily.model.pinterface.DailyChannelStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyCustomerStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyGetCustomerPlayStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailyKeyCustomerResult
import com.renbevo.modulecoredaily.model.pinterface.DailyPkDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailySaleStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult
import com.renbevo.modulecoredaily.model.request.BuildingGradeRequest
import com.renbevo.modulecoredaily.model.request.DailyReadRequest
import com.renbevo.modulecoredaily.model.request.DailySettingTargetRequest
import com.renbevo.modulecoredaily.model.request.KeyCustomerListRequest
import com.renbevo.modulecoredaily.model.request.ManagerCaseDailyListRequest
import com.renbevo.modulecoredaily.model.result.CaseTabResult
import com.renbevo.modulecoredaily.model.result.DailyPaperMergeDetails
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.KeyCustomerListResult
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyListResult
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult
import com.renbevo.modulecoredaily.model.result.target.TargetClueOrComeResult
import com.renbevo.modulecoredaily.model.result.target.TargetOrderResult

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every loader here builds its request and sends it through apiStores, httpRequest and getRequest
 * inherited from DailyViewModel.
 */
class CaseDailySummarizeModel : DailyViewModel() {

    //开始时间
    var startTime: String? = null

    //结束时间
    var endTime: String? = null

    //选择日期的类型 日 周 月
    var selectDateType: String? = null

    //当前的组织id
    var organizationId: String? = null

    //当前的组织级别
    var organizationLevel: String? = null

    //子组织id
    var childId: String? = null

    //子组织级别
    var childLevel: String? = null

    //工号
    var workNo: String? = null

    /**
     * Set from the result of loadEnterDate, which yields null unless childId is non-empty and
     * childLevel is "4".
     */
    var enterDate: String? = null

    /**
     * userName, userId and workNo are copied from the personal info fetched at the end of
     * setBundle.
     */
    var userName: String? = null

    var userId: String? = null

    //楼盘评级结果
    var buildingGrade: BuildingGradeResult? = null

    //已读记录列表
    var readRecordList: ArrayList<ReadRecordListResult> = ArrayList()

    //案场tab列表
    var caseTabList: ArrayList<CaseTabResult> = ArrayList()

    //日报模块列表
    var interfaceList: ArrayList<DailyInterface> = ArrayList()

    var page: Int = 0
    /**
     * Read from the "housesStatus" bundle key and stays 0 when that key is absent.
     */
    var housesStatus: Int = 0
    var orgName: String? = null
    var tips: String? = null
    var organizationName: String? = null
    /**
     * Stored by updateSelectedOrgName and sent as the organization name filter in
     * loadManagerCaseDailyList.
     */
    var selectedOrgName: String? = null

    /**
     * Constructed with this model; loadEnterDate calls its getDetailHouses to fetch building
     * details.
     */
    var commonViewModel = CommonViewModel(this)

    /**
     * 格式化显示值，值为空或为0时按需显示“补设”
     * @param isCyclical
     * @param value
     * @return
     */
    internal fun formatDisplayValue(
        isCyclical: Boolean?,
        value: Double?
    ): String =
        when {
            // Any non-null, non-zero value is shown as its Double text, so 12.5 gives "12.5" and
            // 3.0 gives "3.0". A zero or null value gives "补设" only when isCyclical is exactly
            // true, and an empty string for a false or null isCyclical.
            value != null && value != 0.0 -> value.toString()
            isCyclical == true -> "补设"
            else -> ""
        }

    /**
     * 配置列表获取
     */
    private fun loadModelConfigs(next: () -> Unit) {
        val apiStores = apiStores
        val request = FindDailyRequest()
        // Every child level other than "4", null included, asks for company-level configs with a
        // null building id. Only a level "4" child is queried by its own id.
        if (childLevel != "4") {
            //查看下一级的数据传null 获取公司级别的配置项
            request.buildingId = null
        } else {
            request.buildingId = childId
        }

        httpRequest(
            apiStores.getModelList(FormatUtils.toFieldMap(request)),
            { e: ArrayList<DailyModeConfigResult>? ->
                modeConfigList.clear()
                // The list is cleared before it is refilled, so a null body leaves modeConfigList
                // empty.
                e?.let { modeConfigList.addAll(it) }
                next()
            }, { _ ->

            }, {},
            object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
        )
    }

    /**
     * 解析百分比
     * @param result
     * @return
     */
    internal fun parsePercent(result: String?): Double {
        return if (result == null) {
            0.0
        } else {
            return if (result == "--") {
                0.0
            } else {
                if (result.contains("%")) {
                    result.substring(0, result.indexOf("%")).toDouble()
                } else {
                    result.toDouble()
                }
            }
        }
    }

    /**
     * 当前用户所属区域编码是否为320
     */
    private fun isSpecialDivision(): Boolean {
        val displayCode = getPersonalInfoResult()?.division?.displayCode

        // The literal is on the left of the comparison, so a null displayCode, or missing personal
        // info, gives false.
        return "320" == displayCode
    }

    /**
     * 判断本楼盘是否配置了该类型的指标
     *
     * @param type 指标类型
     * @return true or false
     */
    internal fun isBuildingTargetEnabled(type: Int): Boolean {
        // buildingTargetList holds the dailyConfigType values of the locked children of the type 5
        // module, filled in applyModelConfigs.
        return targetData.buildingTargetList.contains(type)
    }

    /**
     * 根据配置列表设置各模块
     */
    internal fun applyModelConfigs(data: ArrayList<DailyModeConfigResult>) {
            // Only cards whose dailyType appears in data are touched. A card whose type is absent
            // keeps its previous lists and flags, and types outside 1 to 6 are ignored.
            for (config in data) {
                when (config.dailyType) {
                    1 -> {
                        customerStatistics.isShowClue = config.hasShow
                        customerStatistics.clueList.clear()
                        for (config1 in config.childModelConfig) {
                            // The total clue count is never offered as a child entry, and only
                            // children with hasLock true are listed. For example, children
                            // totalClueCount, a locked A and an unlocked B yield the single entry
                            // A.
                            if (config1.fieldName != "totalClueCount") {
                                if (config1.hasLock == true) {
                                    customerStatistics.clueList.add(
                                        CustomerStatisticsChild(
                                            config1.dailyConfigShortName,
                                            config1.fieldName
                                        )
                                    )
                                }
                            }
                        }
                    }
                    2 -> {
                        customerStatistics.isShowCome = config.hasShow
                        customerStatistics.comerList.clear()
                        for (config1 in config.childModelConfig) {
                            // The visitor total is likewise kept out, and only locked children
                            // become visit entries.
                            if (config1.fieldName != "visitorCount") {
                                if (config1.hasLock == true) {
                                    customerStatistics.comerList.add(
                                        CustomerStatisticsChild(
                                            config1.dailyConfigShortName,
                                            config1.fieldName
                                        )
                                    )
                                }
                            }
                        }
                    }
                    3 -> {
                        // Channel statistics and play statistics take the same locked child config
                        // objects as their tabs, so both cards hold identical tab lists.
                        channelStatistics.dailyChannelTab.clear()
                        customerPlayStatistics.dailyChannelTab.clear()
                        channelStatistics.isShow = config.hasShow
                        customerPlayStatistics.isShow = config.hasShow
                        for (config1 in config.childModelConfig) {
                            if (config1.hasLock == true) {
                                channelStatistics.dailyChannelTab.add(config1)
                                customerPlayStatistics.dailyChannelTab.add(config1)
                            }
                        }
                    }
                    4 -> {
                        saleStatistics.isShow = config.hasShow
                        saleStatistics.dailySaleTab.clear()

                        val childModelConfig = config.childModelConfig
                        // Sorting by manualSerialNo happens in place and reorders
                        // config.childModelConfig itself. Unlike the other types, every sales
                        // child is added whatever its hasLock value.
                        if (childModelConfig.size > 1) {
                            childModelConfig.sortWith(compareBy { it.manualSerialNo })
                        }
                        saleStatistics.dailySaleTab.addAll(config.childModelConfig)
                    }
                    5 -> {
                        targetData.hasShow = config.hasShow
                        // Targets are set up only when the module is shown and the range stays
                        // within one month. Otherwise the target card is removed from
                        // interfaceList, and buildingTargetList keeps whatever it held before.
                        if (config.hasShow && !DateUtils.isStepMonth(startTime, endTime)) {
                            targetData.buildingTargetList.clear()
                            for (config1 in config.childModelConfig) {
                                if (config1.hasLock == true) {
                                    config1.dailyConfigType?.let { targetData.buildingTargetList.add(it) }
                                }
                            }
                        } else {
                            interfaceList.remove(targetData)
                        }
                    }
                    6 -> {
                        // Type 6 only toggles the self-acquisition part of the channel card and
                        // adds no tabs.
                        channelStatistics.selfAcquisitionShow = config.hasShow
                    }
                    //其他暂不处理
                }
            }

    }

    /**
     * 加载组织的销售、客户及打法统计
     */
    private fun loadSaleStatistics(next: () -> Unit) {
        val apiStores = apiStores
        val saleStatisticsListRequest = SaleStatisticsListRequest()
        // The range passes through DateUtils.getStartTime and getEndTime, and the query uses the
        // child organization's level and id.
        saleStatisticsListRequest.startTime = DateUtils.getStartTime(
            startTime
        )
        saleStatisticsListRequest.endTime = DateUtils.getEndTime(
            endTime
        )
        saleStatisticsListRequest.level = childLevel
        saleStatisticsListRequest.orgId = childId

        httpRequest(
            apiStores.orgDailyPaperMerge(getRequest(saleStatisticsListRequest)),
            { e: DailyPaperMergeDetails? ->
                try {
                    e?.sales?.let {
                        // fastjson converts sales to a JSONObject. A value that is not an object
                        // fails the cast, which the catch below swallows together with any other
                        // error, and every later step in the try block is then skipped.
                        saleStatistics.salesStatisticsResult =
                            JSON.toJSON(e.sales) as JSONObject
                    }
                    e?.customer?.let {
                        // Customer data is serialized to a JSON string with Gson and parsed into
                        // an org.json JSONObject.
                        customerStatistics.customerStatisticsResult =
                            org.json.JSONObject(GsonUtils().toJson(e.customer))
                    }
                    // Both play lists are cleared even when planList is null, while sales and
                    // customer results keep their previous values when the response omits them.
                    customerPlayStatistics.channelStatisticsResultList.clear()
                    channelStatistics.playStatisticsResultList.clear()
                    e?.planList?.let {
                        customerPlayStatistics.channelStatisticsResultList.addAll(
                            it
                        )
                        channelStatistics.playStatisticsResultList.addAll(it)
                    }
                } catch (ignored: Exception) {
                }

                // next also runs after a swallowed error and from the failure callback, so the
                // chain in loadDailyData continues either way.
                next()
            }, { _ ->
                next()
            }, {},
            DailyPaperMergeDetails::class.java
        )
    }

    /**
     * 合并指标数据
     * @param result
     */
    internal fun mergeTargetChild(
        result: TargetDataResult,
        targetDataResultChild: TargetDataResult.TargetDataResultChild
    ) {
        // While result.childType is null, the child fills the result's own fields. After that the
        // next child goes to chileOne, and every later child overwrites chileTwo. For example,
        // four present children fill the top level, chileOne, chileTwo, and then chileTwo again. A
        // child whose childType is null leaves the top-level slot open for the next one.
        if (result.childType == null) {
            result.targets = targetDataResultChild.targets
            result.childType = targetDataResultChild.childType
            result.actual = targetDataResultChild.actual
            result.reach = targetDataResultChild.reach
            result.status = targetDataResultChild.state
        } else {
            if (result.chileOne == null) {
                result.chileOne = targetDataResultChild
            } else {
                result.chileTwo = targetDataResultChild
            }
        }
    }

    /**
     * 加载重点客户
     */
    internal fun loadKeyCustomerList(next: () -> Unit) {
        val apiStores = apiStores
        val request = KeyCustomerListRequest()
        request.buildingId = childId
        request.startDate = DateUtils.getStartTime(startTime)
        // A single-day range, where startTime equals endTime, sends only startDate and leaves
        // endDate unset.
        if (startTime != endTime) {
            request.endDate = DateUtils.getEndTime(endTime)
        }
        // Only the first page of 20 key customers is requested.
        request.page = 1
        request.rows = 20

        httpRequest(
            apiStores.configCustomerList(getRequest(request)),
            { e: KeyCustomerListResult? ->
                try {
                    keyCustomer.keyCustomerList.clear()
                    e?.list?.let {
                        for (keyCustomerResult in it) {
                            // Each customer is stamped with the current childId before it is
                            // added.
                            keyCustomerResult.buildingId = childId
                        }
                        keyCustomer.keyCustomerList.addAll(it)

                    }

                } catch (ignored: Exception) {
                }
                next()
            }, { _ ->
                next()
            }, {},
            KeyCustomerListResult::class.java
        )
    }

    /**
     * PK数据
     * */
    var pkData: DailyPkDataResult = DailyPkDataResult().apply {
        title = "PK数据"
        imageRes = R.mipmap.daily_icon_pk_data
    }

    /**
     * Loads building-level merged data for childId. Four lists are cleared first: the channel
     * list, both play lists and the PK list. Sections missing from the response therefore show as
     * empty, while sales and customer keep their earlier results.
     */
    internal fun loadDailyPaperMerge(next: () -> Unit) {
        val apiStores = apiStores
        val request = DailyPagerMergeRequest()
        request.buildingId = childId
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(endTime)
        httpRequest(
            apiStores.dailyPaperMerge(getRequest(request)),
            { e: DailyPaperMergeDetails? ->
                try {
                    channelStatistics.channelStatisticsResultList.clear()
                    customerPlayStatistics.channelStatisticsResultList.clear()
                    channelStatistics.playStatisticsResultList.clear()
                    pkData.dailyPkDataList.clear()
                    e?.channelList?.let {
                        channelStatistics.channelStatisticsResultList.addAll(it)
                    }
                    e?.sales?.let {
                        saleStatistics.salesStatisticsResult =
                            JSON.toJSON(e.sales) as JSONObject
                    }
                    e?.customer?.let {
                        customerStatistics.customerStatisticsResult =
                            org.json.JSONObject(GsonUtils().toJson(e.customer))
                    }
                    e?.pkDataList?.let {
                        pkData.dailyPkDataList.addAll(it)
                    }
                    e?.planList?.let {
                        customerPlayStatistics.channelStatisticsResultList.addAll(
                            it
                        )
                        // planList feeds both play-statistics lists, the same way
                        // loadSaleStatistics does.
                        channelStatistics.playStatisticsResultList.addAll(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Errors are printed and next still runs, as it also does from the failure
                // callback.
                next()
            }, { _ -> next() }, {},
            DailyPaperMergeDetails::class.java
        )
    }

    /**
     * 加载PK配置
     * @param next
     */
    internal fun loadPkConfigDetails(next: () -> Unit) {
        val apiStores = apiStores
        val request = FindDailyRequest()
        // Same building id rule as loadModelConfigs: company-level configs unless the child is
        // level "4".
        if (childLevel != "4") {
            //查看下一级的数据传null 获取公司级别的配置项
            request.buildingId = null
        } else {
            request.buildingId = childId
        }

        httpRequest(
            apiStores.findDailyGenerationAllocationHomePage(getRequest(request)),
            { e: DailyPkConfigDetails? ->
                pkData.dailyPkConfigDetails = e
                next()
            }, { _ ->
                next()
            }, {}, DailyPkConfigDetails::class.java, true
        )
    }

    /**
     * 今日小结
     */
    var todaySummary: DailyTodaySummaryResult =
        DailyTodaySummaryResult().apply {
            title = "今日小结"
            imageRes = R.mipmap.daily_icon_today_summary
            // pickNext is declared below this property, so it is still null when this initializer
            // runs. loadTodaySummary copies the current handler onto each summary it receives.
            pickNext = this@CaseDailySummarizeModel.pickNext
        }
    /**
     * Must be assigned before a summary response arrives, because loadTodaySummary copies it onto
     * the new card at that moment.
     */
    var pickNext: ((DailyTodaySummaryResult, Int) -> Unit)? = null

    /**
     * 今日小结
     */
    private fun loadTodaySummary(next: (DailyTodaySummaryResult?) -> Unit) {
        val apiStores = apiStores
        val request = FindDailyRequest()
        request.buildingId = childId
        // The summary is keyed by the raw startTime, not the converted start time that the other
        // loaders send.
        request.date = startTime

        httpRequest(
            apiStores.findDailySection(getRequest(request)),
            { e: DailyTodaySummaryResult? ->
                e?.let {
                    // A returned summary replaces the card object. A null body keeps the old card
                    // but passes null to next, while a failed request passes the old card.
                    todaySummary = e
                    todaySummary.pickNext = pickNext
                }
                next(e)
            }, { _ ->
                next(todaySummary)
            }, {},
            DailyTodaySummaryResult::class.java
        )
    }

    /**
     * 指标数据
     */
    var targetData: DailyTargetDataResult = DailyTargetDataResult().apply {
            title = "案场目标"
            imageRes = R.mipmap.daily_icon_case_target
    }

    /**
     * 客户统计
     */
    var customerStatistics: DailyCustomerStatisticsResult = DailyCustomerStatisticsResult().apply {
        title = "客户统计"
        imageRes = R.mipmap.daily_icon_customer_statistics
    }

    /**
     * 渠道统计
     */
    var channelStatistics: DailyChannelStatisticsResult = DailyChannelStatisticsResult().apply {
        title = "渠道统计"
        imageRes = R.mipmap.daily_icon_channel_statistics
    }

    /**
     * 获客打法统计
     */
    var customerPlayStatistics: DailyGetCustomerPlayStatisticsResult =
        DailyGetCustomerPlayStatisticsResult().apply {
            title = "获客打法统计"
            imageRes = R.mipmap.daily_icon_get_customer_play
        }

    /**
     * 销售统计
     */
    var saleStatistics: DailySaleStatisticsResult = DailySaleStatisticsResult().apply {
        title = "销售统计"
        imageRes = R.mipmap.daily_icon_sale_statistics
    }

    /**
     * 重点客户
     */
    var keyCustomer: DailyKeyCustomerResult = DailyKeyCustomerResult().apply {
        title = "重点客户"
        imageRes = R.mipmap.daily_icon_key_customer
    }

    //配置列表
    var modeConfigList: ArrayList<DailyModeConfigResult> = ArrayList()

    /**
     * 未完成的目标信息
     */
    private fun loadUnfinishedTargets(count: AtomicInteger, next: () -> Unit) {
        if (StringUtls.isNotEmpty(childId)) {
            val apiStores = apiStores
            val request = DailySettingTargetRequest()
            request.buildingId = childId
            request.date = endTime
            httpRequest(
                apiStores.getAllTargetMsg(FormatUtils.toFieldMap(request)),
                { e: ArrayList<TargetMsgResult>? ->
                    targetData.unfinishedTarget.clear()
                    // The old list is cleared and then replaced by the returned list when one
                    // arrives, so a null body leaves the card with an empty list.
                    e?.let { targetData.unfinishedTarget = it }
                    // getAndDecrement comes first and the check follows, so next runs only for the
                    // completion that leaves zero requests outstanding.
                    count.andDecrement
                    if (count.get() == 0) next()
                }, { _ ->
                    count.andDecrement
                    if (count.get() == 0) next()
                }, {},
                object : TypeToken<ArrayList<TargetMsgResult>>() {}
            )
        } else {
            // Without a building id no request is made and the count is lowered directly;
            // loadTargets' own zero check then runs next once.
            count.andDecrement
        }
    }

    /**
     * 线索/到访目标数据
     */
    private fun loadClueOrComeTarget(type: Int, count: AtomicInteger, next: () -> Unit) {
        val apiStores = apiStores
        val request = DailySettingTargetRequest()
        request.buildingId = childId
        request.date = endTime
        // loadTargets passes 1 for clue targets and 2 for visit targets.
        request.type = type
        httpRequest(
            apiStores.getClueOrComeTargetData(FormatUtils.toFieldMap(request)),
            { e: TargetClueOrComeResult? ->
                count.andDecrement
                e?.let { targetResult ->
                    val result = TargetDataResult()
                    // The four sub-results are merged into one TargetDataResult in this fixed
                    // order, so the first one present fills the top-level fields.
                    targetResult.firstAccompanyData?.let { mergeTargetChild(result, it) }
                    targetResult.computeAccompanyData?.let { mergeTargetChild(result, it) }
                    targetResult.firstCallData?.let { mergeTargetChild(result, it) }
                    targetResult.channelComeData?.let { mergeTargetChild(result, it) }
                    targetData.dailyTargetDataList.add(result)
                }
                if (count.get() == 0) next()
            }, { _ ->
                count.andDecrement
                if (count.get() == 0) next()
            }, {}, TargetClueOrComeResult::class.java, true
        )
    }

    /**
     * 加载日报数据
     */
    fun loadDailyData(next: () -> Unit) {
        // interfaceList is emptied before every load. On the organization path, customer and play
        // statistics are each removed before being added, which keeps each one listed once and
        // places both at the end.
        interfaceList.clear()
        // Levels other than "4" load configs and then merged organization statistics. A level "4"
        // building loads configs and then its today summary, handled by a TodaySummaryHandler
        // built from this model and next.
        if (childLevel != "4") {
            loadEnterDate { e -> enterDate = e }
            loadModelConfigs() {
                //应用模块配置
                applyModelConfigs(modeConfigList)
                interfaceList.remove(customerStatistics)
                interfaceList.remove(customerPlayStatistics)
                interfaceList.add(customerStatistics)
                interfaceList.add(customerPlayStatistics)
                loadSaleStatistics {
                    next()
                }
            }
        } else {
            loadModelConfigs() {
                loadTodaySummary(TodaySummaryHandler(this, next))
            }
        }
    }

    /**
     * 加载目标数据
     */
    fun loadTargets(next: () -> Unit) {
        //跨月时不展示目标
        if (DateUtils.isStepMonth(startTime, endTime)) {
            // A range that crosses a month shows no targets, so next runs immediately and no
            // request is made.
            next()
        } else {
            // Each enabled target request adds one to count before it is issued. Every completion,
            // success or failure, subtracts one, and only the completion that brings count to zero
            // runs sortTarget and then next. The caller's next therefore runs once after the last
            // outstanding request rather than once per request; with no request issued, the same
            // check of the target card runs at once, then next.
            val count = AtomicInteger(0)
            // The list is cleared before any target request is sent, so all loaders append to a
            // fresh list.
            targetData.date = endTime
            targetData.dailyTargetDataList.clear()
            //有权限时加载未完成的目标
            if (isShow("0102230300")) {
                count.andIncrement
                loadUnfinishedTargets(count) {
                    // Each loader gets its own sortTarget check, but only the loader whose
                    // completion reaches zero runs its check. Which check variant runs therefore
                    // depends on which request finishes last.
                    targetData.sortTarget(TargetCardCheck(this, next))
                }
            }

            //线索/到访目标
            if (isBuildingTargetEnabled(1)) {
                count.andIncrement
                loadClueOrComeTarget(1, count) {
                    targetData.sortTarget(ClueTargetCardCheck(this, next))
                }
            }
            if (isBuildingTargetEnabled(2)) {
                count.andIncrement
                loadClueOrComeTarget(2, count) {
                    targetData.sortTarget(ComeTargetCardCheck(this, next))
                }
            }

            //成交类目标
            if (isBuildingTargetEnabled(3)
                || isBuildingTargetEnabled(4) || isBuildingTargetEnabled(5)
                || isBuildingTargetEnabled(6) || isBuildingTargetEnabled(7)
                || isBuildingTargetEnabled(8) || isBuildingTargetEnabled(9)
            ) {
                // Target types 3 to 9 share a single order-target request, counted once however
                // many of them are enabled.
                count.andIncrement
                loadOrderTargets(count) {
                    targetData.sortTarget(OrderTargetCardCheck(this, next))
                }
            }
            // When nothing was counted, the plain target card check is invoked directly instead of
            // through sortTarget.
            if (count.get() == 0) TargetCardCheck(this, next)()
        }

    }

    /**
     * 成交指标
     */
    fun loadOrderTargets(count: AtomicInteger, next: () -> Unit) {
        val apiStores = apiStores
        val orderTargetRequest = DailySettingTargetRequest()
        orderTargetRequest.date = endTime
        orderTargetRequest.buildingId = childId
        httpRequest(
            apiStores.getOrderTargetData(FormatUtils.toFieldMap(orderTargetRequest)),
            { e: TargetOrderResult? ->
                e?.list?.let { targetData.dailyTargetDataList.addAll(it) }
                count.andDecrement
                if (count.get() == 0) next()
            }, { _ ->
                count.andDecrement
                if (count.get() == 0) next()
            }, {}, TargetOrderResult::class.java, true
        )
    }


    /**
     * 查看数据是否显示
     */
    fun shouldShowTargets(
        date: ArrayList<TargetDataResult>,
        msg: ArrayList<TargetMsgResult>
    ): Boolean {
        val dayCountForYearMonth = DateUtils.getDayCountForYearMonth(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1
        )
        val currentDayNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Today's real calendar date is used here, not the report range. When both lists are
        // empty, the card shows only in the last ten days of the month: in a 30-day month, day 20
        // gives 30 − 20 = 10 and shows, while day 19 gives 11 and hides. Any non-empty list always
        // shows.
        return if (date.size == 0 && msg.size == 0) {
            dayCountForYearMonth - currentDayNumber <= 10
        } else true
    }

    /**
     * 获取楼盘的进入日期
     */
    fun loadEnterDate(next: (String?) -> Unit) {

        // Only a level "4" child with a non-empty id is looked up. Every other case calls
        // next(null) at once.
        if (StringUtls.isNotEmpty(childId) && childLevel == "4") {
            commonViewModel.getDetailHouses(childId) { next(it?.enterDate) }
        } else {
            next(null)
        }

    }

    /**
     * 新增关注
     */
    fun addAttention(
        buildingId: String?,
        sign: String?,
        next: () -> Unit
    ) {
        val apiStores = apiStores
        val requestResult = AttentionRequest()
        requestResult.orgId = buildingId
        val listSign = ArrayList<String>()
        // The attention list holds the one sign, or stays empty when sign is null. next runs only
        // on success, and failures are ignored.
        if (sign != null) {
            listSign.add(sign)
        }
        requestResult.attentionList = listSign
        httpRequest(
            apiStores.attention(getRequest(requestResult)),
            { _: String? -> next() }, { _ -> }, {},
            String::class.java
        )
    }

    /**
     *取消关注
     */
    fun cancelAttention(
        buildingId: String?,
        sign: String?,
        next: () -> Unit
    ) {
        val apiStores = apiStores
        // Same request shape as addAttention, sent to the unattention endpoint instead.
        val requestResult = AttentionRequest()
        requestResult.orgId = buildingId
        val listSign = ArrayList<String>()
        if (sign != null) {
            listSign.add(sign)
        }
        requestResult.attentionList = listSign
        httpRequest(
            apiStores.unAttention(getRequest(requestResult)),
            { _: String? -> next() }, { _ -> }, {},
            String::class.java
        )
    }

    /**
     * 加载已读记录列表
     */
    fun loadReadRecords(next: () -> Unit) {
        // The list is emptied before the request, so it stays empty if the request fails. Only the
        // start of the range is sent.
        readRecordList.clear()
        val apiStores = apiStores
        val request = DailyReadRequest()
        request.buildingId = childId
        request.startTime = DateUtils.getStartTime(
            startTime
        )

        httpRequest(
            apiStores.selectList(getRequest(request)),
            { e: ArrayList<ReadRecordListResult>? ->
                e?.let { readRecordList.addAll(it) }
                next()
            }, { _ -> }, {},
            object : TypeToken<ArrayList<ReadRecordListResult>>() {}
        )
    }

    /**
     * 加载楼盘评级数据
     */
    fun loadBuildingGrade(next: () -> Unit) {
        // Cross-month ranges and the "320" division clear the grade and continue without a
        // request.
        if (DateUtils.isStepMonth(startTime, endTime) || isSpecialDivision()) {
            buildingGrade = null
            next()

        } else if (StringUtls.isNotEmpty(childId)) {
            val apiStores = apiStores
            val request = BuildingGradeRequest()
            request.buildingId = childId
            // countYm is sent only for a start date outside the current month, reformatted from
            // yyyy-MM-dd to yyyyMM. Without it, the request carries just the building id.
            if (StringUtls.isNotEmpty(startTime) && !DateUtils.isCurrentMonth(startTime)) {
                request.countYm = DateUtils.formatTime("yyyyMM", startTime, "yyyy-MM-dd")
            }

            httpRequest(
                apiStores.buildingGrade(FormatUtils.toFieldMap(request)),
                { e: BuildingGradeResult? ->
                    buildingGrade = e
                    next()
                }, { _ -> next() }, {},
                BuildingGradeResult::class.java
            )
        } else {
            // Without a child id the previous grade is kept and next runs immediately.
            next()
        }
    }

    /**
     * 加载提示信息
     */
    fun loadTips(next: (String?) -> Unit) {
        // With an empty childId no request is made and next is not called. A failed request does
        // not call next either.
        if (StringUtls.isNotEmpty(childId)) {
            val apiStores = apiStores
            val request = DailyReadRequest()
            request.buildingId = childId
            request.startTime = DateUtils.getStartTime(
                startTime
            )

            httpRequest(
                apiStores.selectTips(getRequest(request)),
                { e: String? -> next(e) }, { _ -> }, {},
                String::class.java
            )
        }
    }

    /**
     * 添加已读记录
     */
    fun createReadLog() {
        if (StringUtls.isNotEmpty(childId)) {
            val apiStores = apiStores
            val request = DailyReadRequest()
            request.buildingId = childId
            request.startTime = DateUtils.getStartTime(
                startTime
            )
            // Both callbacks are empty, so nothing waits on this request.
            httpRequest(
                apiStores.createReadLog(getRequest(request)),
                { _: String? -> }, { _ -> }, {},
                String::class.java, false
            )
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Only keys present in the bundle overwrite fields, so values from an earlier call survive
        // a bundle that omits them.
        bundle?.let {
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
            if (it.containsKey("organization_level")) {
                organizationLevel = it.getString("organization_level")
            }
            if (it.containsKey("organization_child_id")) {
                childId = it.getString("organization_child_id")
            }
            if (it.containsKey("organization_child_level")) {
                childLevel = it.getString("organization_child_level")
            }
            if (it.containsKey("housesStatus")) {
                housesStatus = it.getInt("housesStatus")
            }
            if (it.containsKey("orgName")) {
                orgName = it.getString("orgName")
            }
        }

        // User fields are filled from the personal info callback, and each becomes null when the
        // info is null.
        getPersonalInfo(this@CaseDailySummarizeModel) {
            workNo = it?.workNo
            userName = it?.userName
            userId = it?.userId
        }
    }

    /**
     * Lists tabs under the parent organization given by organizationId and organizationLevel,
     * filtered by selectedOrgName. Up to 999 rows are requested as one page.
     */
    fun loadManagerCaseDailyList(next: () -> Unit) {
        val apiStores = apiStores
        val request = ManagerCaseDailyListRequest()
        request.startTime = DateUtils.getStartTime(
            startTime
        )
        request.endTime = DateUtils.getEndTime(
            endTime
        )
        request.level = organizationLevel
        request.orgId = organizationId
        request.orgName = selectedOrgName
        request.page = 1
        request.rows = 999

        httpRequest(
            apiStores.orgDayReportList(getRequest(request)),
            { e: ManagerCaseDailyListResult? ->
                caseTabList.clear()
                e?.list?.run {
                    forEach {
                        caseTabList.add(
                            CaseTabResult().apply {
                                name = it.orgName
                                orgId = it.orgId
                                level = it.level
                                level = it.level
                                housesStatus = it.housesStatus
                                isFocusOn = it.isFocusOn
                                // isSelect marks the tab whose orgId equals the current childId,
                                // so the highlighted tab follows childId.
                                isSelect = childId == it.orgId
                            }
                        )
                    }
                }
                next()
            }, { _ -> }, {},
            ManagerCaseDailyListResult::class.java
        )
    }

    fun updateSelectedOrgName(name: String?, next: () -> Unit) {
        selectedOrgName = name
        // The name is always stored, but next runs only for a non-null name with at least one
        // character.
        if (name != null) {
            if (name!!.isNotEmpty()) {
                next()
            }
        }
    }
}
