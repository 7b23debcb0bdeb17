/*
 * Builds the section list for one building's daily report screen by chaining network loads, where
 * each step runs the next one from its result callback. Six section objects are created once in
 * init and refilled in place by the loaders. The exception is todaySummary, which loadDailySection
 * may replace with the object the server returns. loadCaseDaily fixes the order: module config,
 * today summary, merged data, config application, PK config, then key customers, appending to
 * sectionList along the way. setBundle should have filled buildingId and startTime first, because
 * every request reads them.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.H5_BUILDING_DAILY_DETAIL
import com.lorlatra.commonlibrary.model.constant.getDailyH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.request.DailyPagerMergeRequest
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.request.SaleStatisticsListRequest
import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.SalesStatisticsResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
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
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult
import com.renbevo.modulecoredaily.model.request.ChannelStatisticsListRequest
import com.renbevo.modulecoredaily.model.request.DeleteDailyRequest
import com.renbevo.modulecoredaily.model.request.KeyCustomerListRequest
import com.renbevo.modulecoredaily.model.request.UpdateTaskRequest
import com.renbevo.modulecoredaily.model.result.ChannelStatisticsResultList
import com.renbevo.modulecoredaily.model.result.DailyPaperMergeDetails
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.KeyCustomerListResult
import com.renbevo.modulecoredaily.model.result.PkDataDailyResult
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 单个案场日报详情
 */
class EditCaseDailyModel : DailyViewModel() {

    /**
     * These TypeToken subclasses capture the full generic list type, so httpRequest can be given
     * the element type of a JSON array; a plain class reference would lose it.
     */
    class ModeConfigListType : TypeToken<ArrayList<DailyModeConfigResult>>()
    class PkDataListType : TypeToken<ArrayList<PkDataDailyResult>>()

    /**
     * Built with this view model; here it is used only to log the share action.
     */
    var commonViewModel = CommonViewModel(this)

    /**
     * startTime is the report date from the bundle. Most requests pass it through DateUtils to get
     * start and end times, while loadDailySection, updateTask and deleteDailyGeneration send it
     * unchanged as date.
     */
    var startTime: String? = null
    var dateType: String? = null
    var buildingId: String? = null
    var buildingName: String? = null

    var userId: String? = null
    var workNo: String? = null
    var userName: String? = null

    /**
     * Cleared and refilled by loadModelList, then read by applyModeConfigs inside loadCaseDaily.
     */
    var modeConfigList = arrayListOf<DailyModeConfigResult>()

    /**
     * Holds the ordered sections for the screen, rebuilt from empty on each loadCaseDaily.
     */
    var sectionList: ArrayList<DailyInterface> = arrayListOf()

    /**
     * Declared lateinit but assigned in init, so all six are set once construction finishes; only
     * todaySummary is ever reassigned.
     */
    lateinit var todaySummary: DailyTodaySummaryResult
    lateinit var pkData: DailyPkDataResult
    lateinit var customerStatistics: DailyCustomerStatisticsResult
    lateinit var channelStatistics: DailyChannelStatisticsResult
    lateinit var saleStatistics: DailySaleStatisticsResult
    lateinit var keyCustomer: DailyKeyCustomerResult

    /**
     * Takes a summary and an Int. This class never calls it; it only hands it to todaySummary.
     */
    var pickNext: ((DailyTodaySummaryResult, Int) -> Unit)? = null

    init {
        //今日小结
        todaySummary = DailyTodaySummaryResult()
        todaySummary.title = "今日小结"
        todaySummary.imageRes = R.mipmap.daily_icon_today_summary
        todaySummary.editStatus = true
        // This copies pickNext as it stands now, which is still null. A callback assigned later
        // reaches the summary only when loadDailySection copies it again onto the kept object.
        todaySummary.pickNext = pickNext
        //pk数据
        pkData = DailyPkDataResult()
        pkData.title = "PK数据"
        pkData.imageRes = R.mipmap.daily_icon_pk_data
        pkData.editStatus = true
        //客户统计
        customerStatistics = DailyCustomerStatisticsResult()
        customerStatistics.title = "客户统计"
        customerStatistics.imageRes = R.mipmap.daily_icon_customer_statistics
        customerStatistics.editStatus = true
        //渠道统计
        channelStatistics = DailyChannelStatisticsResult()
        channelStatistics.title = "渠道统计"
        channelStatistics.imageRes = R.mipmap.daily_icon_channel_statistics
        channelStatistics.editStatus = true
        //销售统计
        saleStatistics = DailySaleStatisticsResult()
        saleStatistics.title = "销售统计"
        saleStatistics.imageRes = R.mipmap.daily_icon_sale_statistics
        saleStatistics.editStatus = true
        //重点客户
        keyCustomer = DailyKeyCustomerResult()
        keyCustomer.title = "重点客户"
        keyCustomer.imageRes = R.mipmap.daily_icon_key_customer
        keyCustomer.editStatus = true


    }

    /**
     * 依次加载案场日报各模块
     */
    fun loadCaseDaily(next: () -> Unit) {
        // The nesting below fixes the order in sectionList: summary, PK, then customer, channel
        // and sale when visible, then key customers. Summary, PK and key customers are always
        // added.
        sectionList.clear()
        // If buildingId is empty, next is never called. The chain stops with sectionList left
        // empty after the clear above.
        loadModelList {
            loadDailySection {
                sectionList.add(todaySummary)
                fetchDailyPaperMerge {
                    sectionList.add(pkData)
                    // Runs after the merged data has arrived, so the checks below see both the
                    // config flags and the channel rows from this same load.
                    applyModeConfigs(modeConfigList)
                    if (customerStatistics.isShowClue || customerStatistics.isShowCome)
                        sectionList.add(customerStatistics)
                    // The channel section is shown when it is configured visible and the
                    // merged data returned rows.
                    if (channelStatistics.isShow && channelStatistics.channelStatisticsResultList.size > 0)
                        sectionList.add(channelStatistics)
                    if (saleStatistics.isShow)
                        sectionList.add(saleStatistics)
                    // pkData is already in sectionList, so filling its config details here updates
                    // the listed object without adding a new entry.
                    loadPkConfigDetails {
                        loadKeyCustomers {
                            sectionList.add(keyCustomer)
                            next()
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载模块是否显示
     */
    fun loadModelList(next: () -> Unit) {
        // Unlike loadPkConfigDetails, the empty-id branch only toasts and does not continue.
        if (StringUtls.isNotEmpty(buildingId)) {
            val apiStores = apiStores
            val request = FindDailyRequest()
            request.buildingId = buildingId
            // On success the list is replaced, and a null result leaves it empty. On failure next
            // runs with the previous configs untouched, so an earlier load's settings still apply.
            httpRequest(apiStores.getModelList(FormatUtils.toFieldMap(request)), { it ->
                modeConfigList.clear()
                if (it != null) {
                    modeConfigList.addAll(it)
                }
                next()
            }, { next() }, { }, ModeConfigListType())
        } else {
            toast("楼盘id为空")
        }
    }


    /**
     * 设置客户统计显示项
     * 设置渠道统计显示项
     * 设置销售统计显示项
     */
    fun applyModeConfigs(modeConfigList: ArrayList<DailyModeConfigResult>) {
        // Each entry is dispatched on dailyType 1 to 4, and other types are ignored. If a type
        // appears twice, the later entry overwrites the flag and, because each branch clears its
        // list, replaces the earlier children.
        modeConfigList.forEach {
            when (it.dailyType) {
                1 -> {
                    //线索客户
                    customerStatistics.isShowClue = it.hasShow
                    customerStatistics.clueList.clear()
                    it.childModelConfig.forEach { child ->
                        if (child.fieldName != "totalClueCount" && child.hasLock == true)
                            customerStatistics.clueList.add(CustomerStatisticsChild(child.dailyConfigShortName, child.fieldName))
                    }
                }
                2 -> {
                    //来访客户
                    customerStatistics.isShowCome = it.hasShow
                    customerStatistics.comerList.clear()
                    it.childModelConfig.forEach { child ->
                        if (child.fieldName != "visitorCount" && child.hasLock == true)
                            customerStatistics.comerList.add(CustomerStatisticsChild(child.dailyConfigShortName, child.fieldName))
                    }
                }
                3 -> {
                    //渠道
                    channelStatistics.dailyChannelTab.clear()
                    // This flag is set here, and loadCaseDaily combines it with the row count.
                    channelStatistics.isShow = it.hasShow
                    // Channel tabs keep locked children in server order, unsorted, while sale tabs
                    // are sorted.
                    for (model in it.childModelConfig) {
                        if (model.hasLock == true)
                            channelStatistics.dailyChannelTab.add(model)
                    }
                }
                4 -> {
                    //销售
                    saleStatistics.isShow = it.hasShow
                    saleStatistics.dailySaleTab.clear()
                    // Shadows the loop's it with the child list. Sorting in place reorders the
                    // config object's own list, and every child is kept whatever its hasLock
                    // value.
                    val it = it.childModelConfig
                    if (it.count() > 1)
                        // Sorted by manualSerialNo. The sort is stable, so equal serials keep
                        // server order. Example: serials 3, 1, 2 become 1, 2, 3.
                        it.sortWith(ManualSerialComparator<ChildModelConfig>())

                    saleStatistics.dailySaleTab.addAll(it)
                }
            }
        }
    }


    /**
     * 获取日报合并数据（渠道、销售、客户、PK）
     */
    private fun fetchDailyPaperMerge(next: () -> Unit) {
        val apiStores = apiStores
        val request = DailyPagerMergeRequest()
        request.buildingId = buildingId
        // Start and end are both derived from the one startTime, so the window covers that single
        // report date as DateUtils defines it.
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(startTime)
        request.jointIds = true
        httpRequest(apiStores.dailyPaperMerge(getRequest(request)), { it ->
            try {
                // Clearing first stops a reload from duplicating rows. Because this happens inside
                // the try, a later exception still reaches next with whatever was filled so far.
                this.channelStatistics.channelStatisticsResultList.clear()
                this.pkData.dailyPkDataList.clear()

                it?.channelList?.let { this.channelStatistics.channelStatisticsResultList.addAll(it) }
                // Sales become a fastjson JSONObject and customer an org.json JSONObject built
                // from Gson output. shareDailySummary reads them with getString and optString
                // respectively. A cast that fails here throws inside the try and is caught.
                if (it?.sales != null) saleStatistics.salesStatisticsResult = JSON.toJSON(it.sales) as JSONObject?

                if (it?.customer != null) {
                    this.customerStatistics.customerStatisticsResult = org.json.JSONObject(GsonUtils().toJson(it.customer))
                }
                it?.pkDataList?.let { this.pkData.dailyPkDataList.addAll(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            next()
        }, { next() }, { }, DailyPaperMergeDetails::class.java)
    }


    /**
     * 加载销售统计
     */
    fun loadSalesStatistics(next: () -> Unit) {
        // A standalone loader that loadCaseDaily does not call. It sends buildingId as orgId, and
        // a null result keeps the previous salesStatisticsResult.
        val apiStores = apiStores
        val request = SaleStatisticsListRequest()
        request.orgId = buildingId
        request.level = "4"
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(startTime)
        request.jointIds = true
        this.httpRequest(apiStores.salesList(getRequest(request)), {
            try {
                if (it != null)
                    this.saleStatistics.salesStatisticsResult = JSON.toJSON(it) as JSONObject?
            } catch (e: Exception) {

            }
            next()
        }, { next() }, { }, SalesStatisticsResult::class.java)
    }

    /**
     * 加载PK数据
     */
    fun loadPkDataList(next: () -> Unit) {
        // A standalone PK list loader that refills the same dailyPkDataList the merged data fills.
        // Unlike the merged request, it does not set jointIds.
        val apiStores = apiStores
        val request = DailyPagerMergeRequest()
        request.buildingId = buildingId
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(startTime)
        httpRequest(apiStores.pkDataList(getRequest(request)), {
            this.pkData.dailyPkDataList.clear()
            if (it != null)
                this.pkData.dailyPkDataList.addAll(it)
            next()
        }, { next() }, { }, PkDataListType())
    }


    /**
     * Although generic, compare casts both values to ChildModelConfig, so only lists of that type
     * can be sorted. compareValues orders a null serial before any number.
     */
    class ManualSerialComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val t1 = o1 as ChildModelConfig
            val t2 = o2 as ChildModelConfig
            return compareValues(t1.manualSerialNo, t2.manualSerialNo)
        }
    }



    /**
     * 日报分享
     */
    fun shareDailySummary(mContent: Activity, share_media: SHARE_MEDIA) {
        // Each count becomes "0" when its section is hidden. Otherwise it is read from the stored
        // result, which may still be null if the merged data never arrived.
        val clueCount = if (customerStatistics.isShowClue) StringUtls.getFitString(customerStatistics.customerStatisticsResult?.optString("totalClueCount")) else "0"
        val comerCount = if (customerStatistics.isShowCome) StringUtls.getFitString(customerStatistics.customerStatisticsResult?.optString("visitorCount")) else "0"
        val buyCount = if (saleStatistics.isShow) StringUtls.getFitString(saleStatistics.salesStatisticsResult?.getString("subscribeQuantity")) else "0"

        val content = SpannableStringUtils.Builder("线索：").append("$clueCount\n")
                .append("来人：$comerCount\n")
                .append("认购：$buyCount").create()


        // Arguments must follow the placeholder order of H5_BUILDING_DAILY_DETAIL, and the fifth
        // is passed as an empty string.
        val url = String.format(H5_BUILDING_DAILY_DETAIL,
                buildingId, buildingName, dateType,
                startTime, "", StringUtls.getFitString(userName),
                StringUtls.getFitString(workNo), StringUtls.getFitString(userId),
                StringUtls.getFitString(personalInfoResult?.division?.displayCode))

        val loadUrl = getDailyH5Url(url)
        val web = UMWeb(loadUrl)
        // The share title is the building name followed by the report date in full-width
        // parentheses.
        web.title = "$buildingName（$startTime）"
        val bitmapS = BitmapFactory.decodeResource(mContent.resources, R.mipmap.app_icon_logo)
        val thumb = UMImage(mContent, bitmapS)
        web.setThumb(thumb)
        web.description = content.toString()

        // The share action is logged before sharing starts, so it is recorded whether the share
        // succeeds, fails or is cancelled.
        commonViewModel.createDailyActionLog(DailyActionTypeEnum.DailyShare.type, buildingId, userId)
        // The listener only shows a toast for cancel, error and success; onStart does nothing.
        ShareAction(mContent).withMedia(web).setPlatform(share_media).setCallback(object : UMShareListener {
            override fun onCancel(share_media: SHARE_MEDIA) {
                toast(" 取消分享")
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                toast(" 分享失败")
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                toast(" 分享成功")
            }

            override fun onStart(share_media: SHARE_MEDIA) {
            }
        }).share()
    }


    /**
     * 更新录入操作
     */
    fun updateTask(taskId: Int, next: () -> Unit) {
        // With an empty building id nothing is sent. The failure callback is empty, so next runs
        // only after success.
        if (StringUtls.isNotEmpty(buildingId)) {
            val apiStores = apiStores
            val request = UpdateTaskRequest()
            request.buildingId = buildingId
            request.taskId = taskId
            request.date = startTime
            httpRequest(apiStores.updateTask(getRequest(request)), {
                next()
            }, {}, {}, String::class.java)
        }
    }


    /**
     * Each field is overwritten only when its key is present, so a bundle without a key keeps the
     * earlier value.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        if (bundle != null) {
            if (bundle.containsKey("start_time")) startTime = bundle.getString("start_time")
            if (bundle.containsKey("buildingId")) buildingId = bundle.getString("buildingId")
            if (bundle.containsKey("buildingName")) buildingName = bundle.getString("buildingName")
            if (bundle.containsKey("select_date_type")) dateType = bundle.getString("select_date_type")
        }

        // The user fields are set only when this callback runs, and they stay null if it gives no
        // info. shareDailySummary sends them in the URL and the action log.
        getPersonalInfo {
            userId = it?.userId
            workNo = it?.workNo
            userName = it?.userName
        }
    }


    /**
     * 获取今日小结数据
     */
    fun loadDailySection(next: (buildingId: DailyTodaySummaryResult) -> Unit) {
        val apiStores = apiStores
        val request = FindDailyRequest()
        request.buildingId = buildingId
        // The date is sent unchanged here, not through DateUtils as in the merged request.
        request.date = startTime
        this.httpRequest(apiStores.findDailySection(getRequest(request)), {
            // A null result keeps the current todaySummary, which is the init default or an
            // earlier load. The fixed title, icon and edit flag are reapplied because the server
            // object replaces the instance. The callback is copied onto whichever instance is kept.
            if (it != null) {
                todaySummary = it
                todaySummary.title = "今日小结"
                todaySummary.imageRes = R.mipmap.daily_icon_today_summary
                todaySummary.editStatus = true
            }
            todaySummary.pickNext = pickNext
            next(todaySummary)
        }, {
            todaySummary.pickNext = pickNext
            next(todaySummary)
        }, { }, DailyTodaySummaryResult::class.java)
    }


    /**
     * 加载渠道统计
     */
    fun loadChannelStatistics(next: () -> Unit) {
        // A standalone loader that fetches only the first page of 20 rows. The list is cleared
        // before the null check, so a null result leaves it empty.
        val apiStores = apiStores
        val request = ChannelStatisticsListRequest()
        request.buildingId = buildingId
        request.startTime = DateUtils.getStartTime(startTime)
        request.page = 1
        request.rows = 20
        this.httpRequest(apiStores.channelStatisticsList(getRequest(request)), {
            try {
                channelStatistics.channelStatisticsResultList.clear()
                if (it != null) {
                    val list = it.list
                    if (list != null)
                        channelStatistics.channelStatisticsResultList.addAll(list)
                }
            } catch (e: Exception) {
            }
            next()
        }, { next() }, { }, ChannelStatisticsResultList::class.java)
    }

    //重点客户
    fun loadKeyCustomers(next: () -> Unit) {
        // Fetches the first page of 20 key customers from startDate, with no end date sent. The
        // chain always continues, whether the call succeeds, fails or throws while parsing.
        val apiStores = apiStores
        val request = KeyCustomerListRequest()
        request.buildingId = buildingId
        request.startDate = DateUtils.getStartTime(startTime)
        request.page = 1
        request.rows = 20
        this.httpRequest(apiStores.configCustomerList(getRequest(request)), {
            try {
                keyCustomer.keyCustomerList.clear()
                if (it != null) {
                    val list = it.list
                    if (list != null) {
                        keyCustomer.keyCustomerList.addAll(list)
                    }
                }
            } catch (e: Exception) {
            }
            next()
        }, { next() }, { }, KeyCustomerListResult::class.java)
    }

    /**
     * 删除日报
     */
    fun deleteDailyGeneration(next: () -> Unit) {
        // next runs only on success, and a failure gives no callback.
        val apiStores = apiStores
        val request = DailyPagerMergeRequest()
        request.buildingId = buildingId
        request.date = startTime
        this.httpRequest(apiStores.deleteDailyGeneration(getRequest(request)), { next() }, { }, { }, String::class.java)
    }

    /**
     * 删除日报小结
     */
    fun deleteDailySection(id: String?, next: () -> Unit) {
        val apiStores = apiStores
        val request = DeleteDailyRequest()
        request.id = id
        // The request is built with FormatUtils.toFieldMap, like loadModelList, instead of
        // getRequest.
        this.httpRequest(apiStores.deleteDailySection(FormatUtils.toFieldMap(request)), { next() }, { }, { }, String::class.java)
    }

    /**
     * 加载PK配置详情
     */
    fun loadPkConfigDetails(next: () -> Unit) {
        // An empty id skips the request but still calls next, so the chain in loadCaseDaily can
        // finish.
        if (StringUtls.isNotEmpty(buildingId)) {
            val apiStores = apiStores
            val request = FindDailyRequest()
            request.buildingId = buildingId
            httpRequest(apiStores.findDailyGenerationAllocationHomePage(getRequest(request)), {
                // A null result also replaces any earlier dailyPkConfigDetails.
                pkData.dailyPkConfigDetails = it
                next()
            }, { next() }, { }, DailyPkConfigDetails::class.java, true)
        } else {
            next()
        }
    }


    /**
     * 获取回访状态
     */
    fun getBackStatusDictionary(): ArrayList<DictionaryBean> {
        // Reads the "backStatus1" dictionary through the activity reference, which may be null.
        // Only entries whose dictValue is "1" are kept, and a missing dictionary gives an empty
        // list.
        val directionaryInfoList = DirectionaryHelper.getDirectionaryInfoList(this.activity?.get(), "backStatus1")
        val list = arrayListOf<DictionaryBean>()
        directionaryInfoList?.let {
            for (dictionaryBean in it) {
                if (dictionaryBean.dictValue == "1") {
                    list.add(dictionaryBean)
                }
            }
        }
        return list
    }


}
