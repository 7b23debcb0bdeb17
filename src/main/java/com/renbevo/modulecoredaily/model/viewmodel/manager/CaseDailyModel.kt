/*
 * Loads one building's daily report through a chain of network calls and keeps the section objects
 * the screen renders from dailyList. setBundle sets the date range, building and user.
 * getDailyData then fetches the module configs and the summary and hands off to
 * GetDailyDataSummaryHandler. Most loaders clear the part of a section they own, refill it from
 * the response and then call their next callback, so loaders run one after another. The target
 * loaders instead share an AtomicInteger of outstanding requests and continue only when it reaches
 * zero. The share methods read the customer and sales results stored by these loaders to build a
 * link card.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.H5_BUILDING_DAILY_DETAIL
import com.lorlatra.commonlibrary.model.constant.getDailyH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.request.DailyPagerMergeRequest
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.BuildingGradeResult
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.CustomerStatisticsChild
import com.renbevo.modulecoredaily.model.pinterface.DailyChannelStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyCustomerStatisticsResult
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
import com.renbevo.modulecoredaily.model.request.UpdateTaskRequest
import com.renbevo.modulecoredaily.model.result.DailyPaperMergeDetails
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.KeyCustomerListResult
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult
import com.renbevo.modulecoredaily.model.result.target.TargetClueOrComeResult
import com.renbevo.modulecoredaily.model.result.target.TargetOrderResult
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.util.concurrent.atomic.AtomicInteger

/**
 * View model for one building's daily report. It collects the report sections into dailyList and
 * shares a summary link to WeChat or DingTalk.
 */
class CaseDailyModel : DailyViewModel(){

    /**
     * The range comes from the bundle's start_time and end_time. Requests either send these
     * strings as they are (summary, task and target dates) or first pass them through
     * DateUtils.getStartTime and getEndTime.
     */
    var startTime: String? = null
    var endTime: String? = null
    var tabIndex = 0
    /**
     * Taken from the bundle and replaced by the personal info's building when empty or "0". Most
     * loaders send no request when it is empty.
     */
    var buildingId: String? = null
    var buildingName: String? = null
    /**
     * These three are set from personal info in setBundle, and both share methods put them into
     * the H5 link.
     */
    var userId: String? = null
    var workNo: String? = null
    var userName: String? = null
    /**
     * Set to null without a request when the range passes DateUtils.isStepMonth or the user is in
     * the special division.
     */
    var buildingGrade: BuildingGradeResult? = null
    /**
     * At construction this is still null, so the default todaySummary below receives null.
     * loadDailySection copies the value current at load time onto a fetched summary.
     */
    var pickNext: Function2<DailyTodaySummaryResult, Int, Unit>? = null
    /**
     * Filled by loadEnterDate at the end of setBundle, and null when the building has no enter
     * date.
     */
    var enterDate: String? = null
    var readRecordList = ArrayList<ReadRecordListResult>()
    /**
     * Holds the sections to render. getDailyData clears it, while applyModeConfigs and the target
     * loaders can remove targetData from it.
     */
    var dailyList = ArrayList<DailyInterface>()
    /**
     * Stays "TODAY" unless the bundle carries select_date_type. In this class it is only placed
     * into the share link.
     */
    var selectDateType: String? = "TODAY"
    /**
     * Rebuilt on every setBundle, so entries never pile up across calls.
     */
    var homeAddResults = ArrayList<HomeAddResult>()
    /**
     * Built with this view model and used here for the house detail lookup and the share action
     * logs.
     */
    var commonViewModel = CommonViewModel(this)

    // 今日小结
    var todaySummary = DailyTodaySummaryResult().also {
        // Each section is built once per view model with a fixed title and icon, and loaders
        // refill its contents in place. todaySummary is the exception: loadDailySection replaces
        // the reference, so a list that already holds the old object keeps the old one.
        it.title = "今日小结"
        it.imageRes = R.mipmap.daily_icon_today_summary
        // pickNext is declared above with null and nothing has set it yet, so this stores null.
        it.pickNext = pickNext
    }

    // PK数据
    var pkData = DailyPkDataResult().also {
        it.title = "PK数据"
        it.imageRes = R.mipmap.daily_icon_pk_data
    }

    // 案场目标
    var targetData = DailyTargetDataResult().also {
        it.title = "案场目标"
        it.imageRes = R.mipmap.daily_icon_case_target
    }

    // 客户统计
    var customerStatistics = DailyCustomerStatisticsResult().also {
        it.title = "客户统计"
        it.imageRes = R.mipmap.daily_icon_customer_statistics
    }

    // 渠道统计
    var channelStatistics = DailyChannelStatisticsResult().also {
        it.title = "渠道统计"
        it.imageRes = R.mipmap.daily_icon_channel_statistics
    }

    // 销售统计
    var saleStatistics = DailySaleStatisticsResult().also {
        it.title = "销售统计"
        it.imageRes = R.mipmap.daily_icon_sale_statistics
    }

    // 重点客户
    var keyCustomer = DailyKeyCustomerResult().also {
        it.title = "重点客户"
        it.imageRes = R.mipmap.daily_icon_key_customer
    }

    /**
     * Assigned in the init block below. loadModeConfigs replaces its contents on each load,
     * leaving it empty when the server returns null.
     */
    var modeConfigs: ArrayList<DailyModeConfigResult>

    internal fun formatRateText(hasLock: Boolean?, setSuggesrate: Double?): String {
        if (setSuggesrate == null) {
            return if (hasLock == true) {
                "补设"
            } else {
                ""
            }
        }
        return setSuggesrate.toString()
    }

    init {
        modeConfigs = ArrayList()
    }

    internal fun parseRate(rate: String?):Double? {
        if (rate==null){
            return null
        }
        if ("--"==rate){
            return 0.0
        }
        return if (rate.contains("%"))rate.substring(0,rate.indexOf("%")).toDouble() else rate.toDouble()
    }

    private fun isSpecialDivision():Boolean{
        // True only when the current user's division displayCode equals "320". With no personal
        // info loaded, the comparison is against null and gives false.
        val deptId = personalInfoResult?.division?.displayCode
        return deptId=="320"
    }


    //是否具有目标
    internal fun isTargetTypeEnabled(type: Int): Boolean =
        type in targetData.buildingTargetList

    /**
     * Applies the server module configs to the section objects. Only dailyType 1 to 6 are handled
     * and other types are ignored. This must run after the sections are added to dailyList,
     * because type 5 may remove targetData from that list.
     */
    internal fun applyModeConfigs(modelConfigs:ArrayList<DailyModeConfigResult>) {
        modelConfigs.forEach {
            when (it.dailyType) {
                //客户统计 线索 Y 1
                1 -> {
                    // clueList keeps locked children except totalClueCount, because the share
                    // methods read that total by key. For example, totalClueCount (locked), A
                    // (locked) and B (unlocked) give clueList = [A].
                    customerStatistics.isShowClue = it.hasShow
                    customerStatistics.clueList.clear()
                    it.childModelConfig.forEach { childModelConfig ->
                        if (childModelConfig.fieldName != "totalClueCount" && true==childModelConfig.hasLock) {
                            customerStatistics.clueList.add(
                                CustomerStatisticsChild(
                                    childModelConfig.dailyConfigShortName,
                                    childModelConfig.fieldName
                                )
                            )
                        }

                    }
                }
                //客户统计 到访 Y 2
                2 -> {
                    // Works like the clue case, excluding visitorCount, which the share methods
                    // also read by key.
                    customerStatistics.isShowCome = it.hasShow
                    customerStatistics.comerList.clear()
                    it.childModelConfig.forEach { childModelConfig ->
                        if (childModelConfig.fieldName != "visitorCount" && true==childModelConfig.hasLock) {
                            customerStatistics.comerList.add(
                                CustomerStatisticsChild(
                                    childModelConfig.dailyConfigShortName,
                                    childModelConfig.fieldName
                                )
                            )
                        }
                    }
                }
                //渠道统计 Y 3
                3 -> {
                    // Only locked children become channel tabs, and they keep the server's order.
                    channelStatistics.dailyChannelTab.clear()
                    channelStatistics.isShow = it.hasShow
                    it.childModelConfig.forEach { childModelConfig ->
                        if (true==childModelConfig.hasLock) {
                            channelStatistics.dailyChannelTab.add(childModelConfig)
                        }
                    }
                }
                //销售统计 4
                4 -> {
                    // Unlike the other types, sales tabs take every child with no hasLock filter.
                    // sortWith reorders the config's own list in place, so modeConfigs ends up
                    // sorted too. compareBy puts a null serialNo first.
                    saleStatistics.isShow = it.hasShow
                    saleStatistics.dailySaleTab.clear()
                    if (it.childModelConfig.size>1){
                        it.childModelConfig.sortWith(compareBy { childModelConfig -> childModelConfig.serialNo })
                    }
                    saleStatistics.dailySaleTab.addAll(it.childModelConfig)
                }
                //案场目标 5
                5 -> {
                    // buildingTargetList drives isTargetTypeEnabled in loadTargetList. For
                    // example, locked children of dailyConfigType 1 and 4 give [1, 4]: the clue
                    // target and the order target are requested, but the visit target is not.
                    // remove has no effect if targetData is not in dailyList.
                    targetData.hasShow = it.hasShow
                    if (it.hasShow && !DateUtils.isStepMonth(startTime, endTime)) {
                        targetData.buildingTargetList.clear()
                        it.childModelConfig.forEach { result ->
                            if (true==result.hasLock) {
                                result.dailyConfigType?.let { type ->
                                    targetData.buildingTargetList.add(type.toInt())
                                }
                            }
                        }
                    } else {
                        dailyList.remove(targetData)
                    }
                }
                //自拓客户 6
                6 -> {
                    // Type 6 only toggles the self-acquisition flag on the channel section.
                    channelStatistics.selfAcquisitionShow = it.hasShow
                }
            }
        }
    }
    internal fun fillTargetResult(result: TargetDataResult, child: TargetDataResult.TargetDataResultChild) {
        // A null childType marks an unfilled result, so the first child's values go to the
        // top-level fields, with state copied into status. Later children go to chileOne and then
        // chileTwo, and each further child overwrites chileTwo. Callers in this class always pass
        // a fresh TargetDataResult, so only this first branch runs here.
        if (result.childType == null) {
            result.targets = child.targets
            result.childType = child.childType
            result.actual = child.actual
            result.reach = child.reach
            result.diff = child.diff
            result.status = child.state
        } else {
            if (result.chileOne == null) {
                result.chileOne = child
            } else {
                result.chileTwo = child
            }
        }
    }
    private fun loadModeConfigs(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val findDaily = FindDailyRequest()
            findDaily.buildingId = buildingId
            // Only the first callback calls next. On any other outcome, or when the building id is
            // empty and only a toast shows, getDailyData goes no further.
            httpRequest(apiStores.getModelList(FormatUtils.toFieldMap(findDaily)),
                { list: ArrayList<DailyModeConfigResult>? ->
                    modeConfigs.clear()
                    if (list != null) {
                        modeConfigs.addAll(list)
                    }
                    next()
                }, {}, {}, object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
            )
        } else {
            toast("楼盘id为空")
        }
    }
    internal fun loadKeyCustomers(next: () -> Unit) {
        val param = KeyCustomerListRequest()
        param.buildingId = buildingId
        param.startDate = DateUtils.getStartTime(startTime)
        // A single-day range sends only the start date. endDate is added only when the two strings
        // differ.
        if (startTime != endTime) {
            param.endDate = DateUtils.getEndTime(endTime)
        }
        // Asks for the first page of 20 rows only.
        param.page = 1
        param.rows = 20

        httpRequest(apiStores.configCustomerList(getRequest(param)),
            { result: KeyCustomerListResult? ->
                try {
                    // A null result or missing list leaves the list empty. Exceptions are dropped
                    // so next still runs.
                    keyCustomer.keyCustomerList.clear()
                    keyCustomer.keyCustomerList.addAll(result?.list ?: mutableListOf())
                } catch (ex: Exception) {

                }
                next()
            }, {
                // The second callback also calls next, so the loading chain continues either way.
                next()
            }, {}, KeyCustomerListResult::class.java
        )
    }
    internal fun loadPaperMerge(next: () -> Unit) {
        val param = DailyPagerMergeRequest()
        param.buildingId = buildingId
        param.startTime = DateUtils.getStartTime(startTime)
        param.endTime = DateUtils.getEndTime(endTime)
        param.jointIds = true
        httpRequest(apiStores.dailyPaperMerge(getRequest(param)),
            { details: DailyPaperMergeDetails? ->
                try {
                    // Lists are cleared first so repeated loads do not add up. The sales and
                    // customer objects are replaced only when the response has them.
                    channelStatistics.channelStatisticsResultList.clear()
                    channelStatistics.playStatisticsResultList.clear()
                    pkData.dailyPkDataList.clear()
                    details?.channelList?.let {
                        channelStatistics.channelStatisticsResultList.addAll(it)
                    }
                    details?.sales?.let {
                        // Sales becomes a fastjson JSONObject and customer becomes an org.json
                        // JSONObject built from Gson text. The share methods read them with
                        // getString and optString, so these types have to stay matched.
                        saleStatistics.salesStatisticsResult = JSON.toJSON(it) as JSONObject
                    }
                    details?.customer?.let {
                        customerStatistics.customerStatisticsResult =
                            org.json.JSONObject(GsonUtils().toJson(it))
                    }
                    details?.pkDataList?.let {
                        pkData.dailyPkDataList.addAll(it)
                    }
                    details?.planList?.let {
                        channelStatistics.playStatisticsResultList.addAll(it)
                    }
                } catch (ex: Exception) {
                    // The error is only printed, and next runs after it.
                    ex.printStackTrace()
                }
                next()
            }, {
                next()
            }, {

            }, DailyPaperMergeDetails::class.java
        )
    }
    private fun loadDailySection(callback: (DailyTodaySummaryResult?) -> Unit) {
        val param = FindDailyRequest()
        param.buildingId = buildingId
        // Sends the raw startTime, unlike the loaders that format it through DateUtils.
        param.date = startTime
        httpRequest(apiStores.findDailySection(getRequest(param)),
            { result: DailyTodaySummaryResult? ->
                if (result != null) {
                    // A non-null result replaces todaySummary and gets the current pickNext. A
                    // null result keeps the old summary while the callback receives null. The
                    // second callback passes the existing todaySummary instead.
                    todaySummary = result
                    todaySummary.pickNext = pickNext
                }
                callback(result)
            }, {
                callback(todaySummary)
            }, {

            }, DailyTodaySummaryResult::class.java
        )
    }
    //请求所有目标值
    private fun loadAllTargetMsg(counter: AtomicInteger, next: () -> Unit) {
        // The caller must already have incremented counter for this request, since every path
        // below decrements it once.
        if (StringUtls.isNotEmpty(buildingId)) {
            val findDaily = DailySettingTargetRequest()
            findDaily.buildingId = buildingId
            findDaily.date = endTime
            httpRequest(apiStores.getAllTargetMsg(FormatUtils.toFieldMap(findDaily)),
                { list: ArrayList<TargetMsgResult>? ->
                    targetData.unfinishedTarget.clear()
                    if (list != null) {
                        targetData.unfinishedTarget = list
                    }
                    // Whichever completion brings the shared counter to zero runs next, so next
                    // runs once for the whole batch.
                    counter.getAndDecrement()
                    if (counter.get() == 0) {
                        next()
                    }
                }, {
                    counter.getAndDecrement()
                    if (counter.get() == 0) {
                        next()
                    }
                }, {}, object : TypeToken<ArrayList<TargetMsgResult>>() {}
            )
        } else {
            // No request: lower the counter; loadTargetList's own zero check then runs next once.
            counter.getAndDecrement()
        }
    }

    private fun loadClueOrComeTarget(
        targetType: Int,
        counter: AtomicInteger,
        next: () -> Unit
    ) {
        // targetType is 1 or 2, as chosen by loadTargetList, and it becomes the child's childType.
        val param = DailySettingTargetRequest()
        param.buildingId = buildingId
        param.date = endTime
        param.type = targetType
        httpRequest(apiStores.getClueOrComeTargetData(FormatUtils.toFieldMap(param)),
            { data: TargetClueOrComeResult? ->
                counter.getAndDecrement()
                if (data != null) {
                    val child = TargetDataResult.TargetDataResultChild()
                    child.targets = data.targetNum?.toString()
                    child.childType = targetType
                    child.actual = data.finishNum?.toString()
                    // For example, finishRate "80%" gives 80.0, then "80.0", then 80.0. "--" gives
                    // 0.0. A null rate gives "补设" when isSetted is true and "" otherwise, and both
                    // turn into null.
                    child.reach = formatRateText(data.isSetted, parseRate(data.finishRate)).toDoubleOrNull()
                    // A missing diff shows as "--"; otherwise the whole-number part is shown.
                    child.diff = data.diff?.toInt()?.toString() ?: "--"
                    // Each response gets its own result, so fillTargetResult fills only its
                    // top-level fields. Cards are appended in arrival order, and loadTargetList
                    // runs sortTarget afterwards.
                    val result = TargetDataResult()
                    fillTargetResult(result, child)
                    targetData.dailyTargetDataList.add(result)
                }
                if (counter.get() == 0) {
                    next()
                }
            }, {
                counter.getAndDecrement()
                if (counter.get() == 0) {
                    next()
                }
            }, {}, TargetClueOrComeResult::class.java, true
        )
    }

    fun shareToWeChat(mContent: Activity, share_media: SHARE_MEDIA, next: () -> Unit) {
        // A hidden section reports "0" rather than its count. optString gives an empty string for
        // a missing key.
        val clueCount = if (customerStatistics.isShowClue) {
            StringUtls.getFitString(
                customerStatistics.customerStatisticsResult?.optString("totalClueCount")
            )
        } else {
            "0"
        }
        val comerCount = if (customerStatistics.isShowCome) {
            StringUtls.getFitString(
                customerStatistics.customerStatisticsResult?.optString("visitorCount")
            )
        } else {
            "0"
        }
        val subscribe = if (saleStatistics.isShow) {
            StringUtls.getFitString(
                saleStatistics.salesStatisticsResult?.getString("subscribeQuantity")
            )
        } else {
            "0"
        }

        // The three counts become the card's description text below. The span styling is lost when
        // toString is called.
        val title =
            SpannableStringUtils.Builder("线索：")
                .append("$clueCount\n")
                .append("来人：$comerCount\n")
                .append("认购：$subscribe")
                .create()

        // The nine arguments must follow the order of the placeholders in
        // H5_BUILDING_DAILY_DETAIL, and the nullable user fields go through getFitString first.
        val daily_h5 = getDailyH5Url(String.format(
            H5_BUILDING_DAILY_DETAIL, buildingId, buildingName, selectDateType,
            startTime, endTime, StringUtls.getFitString(userName),
            StringUtls.getFitString(workNo), StringUtls.getFitString(userId),
            StringUtls.getFitString(personalInfoResult?.division?.displayCode)))

        val web = UMWeb(daily_h5)
        web.title = buildingName + "（" + startTime + "）"//标题
        // The logo thumbnail is decoded from resources again on every share.
        val bitmap: Bitmap = BitmapFactory.decodeResource(
            mContent.resources, R.mipmap.app_icon_logo
        )
        val thumb = UMImage(mContent, bitmap)
        web.setThumb(thumb) //设置分享图标 本地资源
        web.description = title.toString() //描述


        //分享
        commonViewModel.createDailyActionLog(DailyActionTypeEnum.DailyShare.type, buildingId, userId)

        // next runs only on a successful share. Errors and cancels just show a toast.
        ShareAction(mContent).withMedia(web).setPlatform(share_media)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {}
                override fun onResult(platform: SHARE_MEDIA) {
                    toast(" 分享成功")
                    next()
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    toast(" 分享失败")
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    toast(" 取消分享")
                }
            }).share()
    }

    fun shareToDingTalk(mContent: Activity, share_media: SHARE_MEDIA, next: () -> Unit) {
        // This repeats shareToWeChat except for the logged action type, so any change to the card
        // text or link has to be made in both.
        val clueCount = if (customerStatistics.isShowClue) {
            StringUtls.getFitString(
                customerStatistics.customerStatisticsResult?.optString("totalClueCount")
            )
        } else {
            "0"
        }
        val comerCount = if (customerStatistics.isShowCome) {
            StringUtls.getFitString(
                customerStatistics.customerStatisticsResult?.optString("visitorCount")
            )
        } else {
            "0"
        }
        val subscribe = if (saleStatistics.isShow) {
            StringUtls.getFitString(
                saleStatistics.salesStatisticsResult?.getString("subscribeQuantity")
            )
        } else {
            "0"
        }

        val title =
            SpannableStringUtils.Builder("线索：")
                .append("$clueCount\n")
                .append("来人：$comerCount\n")
                .append("认购：$subscribe")
                .create()

        val daily_h5 = getDailyH5Url(String.format(
            H5_BUILDING_DAILY_DETAIL, buildingId, buildingName, selectDateType,
            startTime, endTime, StringUtls.getFitString(userName),
            StringUtls.getFitString(workNo), StringUtls.getFitString(userId),
            StringUtls.getFitString(personalInfoResult?.division?.displayCode)))

        val web = UMWeb(daily_h5)
        web.title = buildingName + "（" + startTime + "）"//标题
        val bitmap: Bitmap = BitmapFactory.decodeResource(
            mContent.resources, R.mipmap.app_icon_logo
        )
        val thumb = UMImage(mContent, bitmap)
        web.setThumb(thumb) //设置分享图标 本地资源
        web.description = title.toString() //描述


        //分享
        commonViewModel.createDailyActionLog(DailyActionTypeEnum.DailyDingTalkShare.type, buildingId,
            userId)

        ShareAction(mContent).withMedia(web).setPlatform(share_media).setCallback(object :
            UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA) {}
            override fun onResult(platform: SHARE_MEDIA) {
                toast(" 分享成功")
                next()
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                toast(" 分享失败")
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                toast(" 取消分享")
            }
        }).share()
    }

    //目标项判断
    fun hasTargetData(date: ArrayList<TargetDataResult>, msg: ArrayList<TargetMsgResult>): Boolean {
        // True when either list has entries. When both are empty, the callers in loadTargetList
        // remove the target card.
        return date.size != 0 || msg.size != 0
    }

    //任务完成
    fun updateTask(task: Int, next: () -> Unit) {
        // With no building id, nothing is sent and next is never called. next also runs only on
        // success, and the response text is ignored.
        if (StringUtls.isNotEmpty(buildingId)) {
            val param = UpdateTaskRequest()
            param.buildingId = buildingId
            param.taskId = task
            param.date = startTime

            httpRequest(apiStores.updateTask(getRequest(param)),
                { _: String? ->
                    next()
                }, {}, {}, String::class.java
            )
        }
    }

    /**
     * An empty enterDate is passed on as null, so callers see a single "no date" value.
     */
    fun loadEnterDate(next: (String?) -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            commonViewModel.getDetailHouses(buildingId) {
                val temp = it?.enterDate
                next(if (temp.isNullOrEmpty()) null else temp)
            }
        } else {
            next(null)
        }
    }

    fun loadOrderTarget(count: AtomicInteger, next: () -> Unit) {
        // One request covers all target types 3 to 9, and its card is always stored with childType
        // 3.
        val param = DailySettingTargetRequest()
        param.date = endTime
        param.buildingId = buildingId

        httpRequest(apiStores.getOrderTargetData(FormatUtils.toFieldMap(param)),
            { data: TargetOrderResult? ->
                if (data != null) {
                    val child = TargetDataResult.TargetDataResultChild()
                    // Missing target or finish numbers show as "0", and a missing poorNum shows as
                    // "--".
                    child.targets = data.targetNum ?: "0"
                    child.childType = 3
                    child.actual = data.finishNum ?: "0"
                    // For example, isSetted true with reachingRate "85" gives "85%" and then 85.0,
                    // and a null rate gives "0%" and then 0.0. When not set, "--" gives 0.0.
                    child.reach = parseRate(if (true == data.isSetted) ((data.reachingRate ?: "0") + "%") else "--")
                    child.diff = data.poorNum ?: "--"
                    val result = TargetDataResult()
                    fillTargetResult(result, child)
                    targetData.dailyTargetDataList.add(result)
                }
                // The card is added before the decrement, so it is in the list by the time the
                // last completion runs next.
                count.getAndDecrement()//请求结束之后移除
                if (count.get() == 0) {
                    next()
                }
            }, {
                count.getAndDecrement()//请求结束之后移除
                if (count.get() == 0) {
                    next()
                }
            }, {}, TargetOrderResult::class.java, true
        )
    }
    /**
     * Each enabled target kind raises the counter and starts its own request. Only the callback
     * that brings the counter to zero sorts and calls next. If no request is sent, the empty target
     * card is taken out at once, as the answered branches do, and next runs.
     */
    fun loadTargetList(next: () -> Unit) {
        // count starts at zero, and each enabled branch increments it before its request starts.
        // The requests run in parallel, unlike the chained loaders.
        val count = AtomicInteger(0)
        targetData.date = endTime
        // Only the target cards are cleared here. unfinishedTarget is refreshed only when
        // loadAllTargetMsg gets an answer.
        targetData.dailyTargetDataList.clear()
        // The unfinished-target request runs only when isShow passes for this code.
        if (isShow("0102230300")){
            count.getAndIncrement()
            loadAllTargetMsg(count){
                targetData.sortTarget {
                    if (!hasTargetData(targetData.dailyTargetDataList,
                            targetData.unfinishedTarget)) {
                        dailyList.remove(targetData)
                    }
                    next()
                }
            }
        }
        // Types 1 and 2 come from buildingTargetList, which applyModeConfigs fills from the type 5
        // config.
        if (isTargetTypeEnabled(1)){
            count.getAndIncrement()
            loadClueOrComeTarget(1,count){
                targetData.sortTarget {
                    if (!hasTargetData(targetData.dailyTargetDataList,
                            targetData.unfinishedTarget)) {
                        dailyList.remove(targetData)
                    }
                    next()
                }
            }
        }
        if (isTargetTypeEnabled(2)){
            count.getAndIncrement()
            loadClueOrComeTarget(2,count){
                targetData.sortTarget {
                    if (!hasTargetData(targetData.dailyTargetDataList,
                            targetData.unfinishedTarget)) {
                        dailyList.remove(targetData)
                    }
                    next()
                }
            }
        }
        // Any of types 3 to 9 triggers a single order request rather than one per type.
        if (isTargetTypeEnabled(3) ||
            isTargetTypeEnabled(4) ||
            isTargetTypeEnabled(5) ||
            isTargetTypeEnabled(6) ||
            isTargetTypeEnabled(7) ||
            isTargetTypeEnabled(8) ||
            isTargetTypeEnabled(9)
        ){
            count.getAndIncrement()
            loadOrderTarget(count){
                if (!hasTargetData(targetData.dailyTargetDataList,
                        targetData.unfinishedTarget)) {
                    dailyList.remove(targetData)
                }
                targetData.sortTarget {
                    next()
                }
            }
        }
        // The count is zero here when no branch started a request, or when loadAllTargetMsg
        // skipped its request and no later branch raised the count again. In that case
        // GetTargetListFirstCheck is built and invoked at once.
        if (count.get() == 0) GetTargetListFirstCheck(this, next)()
    }
    fun loadReadRecords(next: () -> Unit) {
        // The list is emptied before the request, so it stays empty while the request is pending.
        // next runs only on success.
        readRecordList.clear()
        val param = DailyReadRequest()
        param.buildingId = buildingId
        param.startTime = DateUtils.getStartTime(startTime)
        httpRequest(apiStores.selectList(getRequest(param)),
            { list: ArrayList<ReadRecordListResult>? ->
                if (list != null) {
                    readRecordList.addAll(list)
                }
                next()
            }, {}, {

            }, object : TypeToken<ArrayList<ReadRecordListResult>>() {}
        )
    }
    //小结提示
    fun loadTips(next: (String?) -> Unit) {
        // Without a building id, or on any outcome but success, next is not called. A successful
        // call may still pass null tips.
        if (StringUtls.isNotEmpty(buildingId)) {
            val param = DailyReadRequest()
            param.buildingId = buildingId
            param.startTime = DateUtils.getStartTime(startTime)
            httpRequest(apiStores.selectTips(getRequest(param)),
                { tips: String? ->
                    next(tips)
                }, {}, {}, String::class.java
            )
        }
    }
    fun loadBuildingGrade(next: () -> Unit) {
        // A range that passes DateUtils.isStepMonth, or the special division, skips the request
        // and clears any earlier grade.
        if (DateUtils.isStepMonth(startTime,endTime) || isSpecialDivision()) {
            buildingGrade = null
            next()
            return
        }
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = BuildingGradeRequest()
            request.buildingId = buildingId
            // countYm is sent only for a start outside the current month, reformatted from
            // yyyy-MM-dd to yyyyMM. The current month sends none.
            if (StringUtls.isNotEmpty(startTime) && !DateUtils.isCurrentMonth(startTime)) {
                startTime?.let {
                    request.countYm =
                        DateUtils.formatTime("yyyyMM", it, "yyyy-MM-dd")
                }
            }
            httpRequest(apiStores.buildingGrade(FormatUtils.toFieldMap(request)),
                { result: BuildingGradeResult? ->
                    buildingGrade = result
                    next()
                }, {
                    next()
                }, {

                }, BuildingGradeResult::class.java
            )
        } else {
           next()
        }
    }

    //记录日报已读
    fun createReadLog() {
        // The log is written without any callback, so callers cannot tell whether it succeeded.
        if (StringUtls.isNotEmpty(buildingId)) {
            val param = DailyReadRequest()
            param.buildingId = buildingId
            param.startTime = DateUtils.getStartTime(startTime)
            httpRequest(apiStores.createReadLog(getRequest(param)),
                { _: String? -> }, {}, {}, String::class.java, false
            )
        }
    }

    //PK配置
    fun findDailyGenerationAllocationHomePage(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val param = FindDailyRequest()
            param.buildingId = buildingId
            httpRequest(apiStores.findDailyGenerationAllocationHomePage(getRequest(param)),
                { details: DailyPkConfigDetails? ->
                    pkData.dailyPkConfigDetails = details
                    next()
                }, {
                    next()
                }, {}, DailyPkConfigDetails::class.java, true
            )
        } else {
            next()
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // Each key overwrites only when present, so values already set survive a bundle that
            // lacks them.
            if (it.containsKey("start_time")) {
                startTime = it.getString("start_time")
            }
            if (it.containsKey("end_time")) {
                endTime = it.getString("end_time")
            }
            if (it.containsKey("select_date_type")) {
                selectDateType = it.getString("select_date_type")
            }
            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }
            if (it.containsKey("buildingName")) {
                buildingName = it.getString("buildingName")
            }
        }

        getPersonalInfo() {
            // The personal info supplies the building only when none was given or it is "0". The
            // user fields are always overwritten, and become null when the info is null.
            if (StringUtls.isEmpty(buildingId) || buildingId == "0") {
                buildingId = it?.buildingId
                buildingName = it?.buildingAlias
            }
            userId = it?.userId
            workNo = it?.workNo
            userName = it?.userName
        }

        // 生成功日报
        homeAddResults.clear()
        // Menu entries are added only when the activity reference yields a context and isShow
        // passes. Their index values 1 to 3 identify the three actions.
        activity?.get()?.let { context ->
            homeAddResults.run {
                if (isShow("0102230100")) {
                    HomeAddResult("生成文字日报", R.mipmap.clib_generate_daily_text, dp2pxAuto(context,21f), dp2pxAuto(context,20f)).apply {
                        index = 1
                        add(this)
                    }

                    HomeAddResult("微信分享日报", R.mipmap.clib_generate_daily_share, dp2pxAuto(context,21f), dp2pxAuto(context,20f)).apply {
                        index = 2
                        add(this)
                    }

                    HomeAddResult("钉钉分享日报", R.mipmap.clib_generate_daily_share_dingtalk, dp2pxAuto(context,21f), dp2pxAuto(context,20f)).apply {
                        index = 3
                        add(this)
                    }
                }
            }
        }
        // The enter date is requested with whatever buildingId holds at this point.
        loadEnterDate { enterDate = it }
    }

    /**
     * Steps run strictly in sequence. Configs load first, then the summary, then
     * GetDailyDataSummaryHandler's chain adds the sections and loads the merged data, PK config,
     * key customers and targets.
     */
    fun getDailyData(next: () -> Unit) {
        // dailyList is cleared first so that sections added again by the chain do not appear
        // twice.
        dailyList.clear()

        loadModeConfigs {
            loadDailySection(GetDailyDataSummaryHandler(this, next))
        }
    }
}
