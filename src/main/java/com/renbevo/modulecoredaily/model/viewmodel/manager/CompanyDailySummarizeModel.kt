/*
 * Builds the company-side daily summary for a chosen time range and organization, plus a list of
 * organization tabs. loadDailyData chains two requests: the module configuration sets which rows
 * each of the three statistics cards shows, and the merged daily data then fills those cards. The
 * cards are collected in dailyInterfaceList in a fixed order. setBundle supplies the time range,
 * organization id and level used by these requests. requestManagerCaseDailyList separately
 * rebuilds caseTabList, filtered by orgName, which applyOrgNameSearch sets.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.request.SaleStatisticsListRequest
import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.CustomerStatisticsChild
import com.renbevo.modulecoredaily.model.pinterface.DailyCustomerStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyGetCustomerPlayStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailySaleStatisticsResult
import com.renbevo.modulecoredaily.model.request.ManagerCaseDailyListRequest
import com.renbevo.modulecoredaily.model.result.CaseTabResult
import com.renbevo.modulecoredaily.model.result.DailyPaperMergeDetails
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyListResult
import java.util.Comparator

/**
 * 日报-公司端汇总
 */
class CompanyDailySummarizeModel : DailyViewModel() {
    /**
     * Raw range strings; each request passes them through DateUtils.getStartTime and getEndTime
     * rather than sending them as they are.
     */
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    /**
     * Filled by setBundle; besides the merge request, orgId also decides which entry of
     * caseTabList is marked selected.
     */
    var orgId: String? = null
    var level: String? = null

    var rowCount: Int = 0

    var shopName: String? = null

    var shopId: String? = null

    var userName: String? = null

    var workNo: String? = null

    /**
     * Sent as the name filter by requestManagerCaseDailyList and replaced by applyOrgNameSearch.
     */
    var orgName: String? = null //机构搜索

    var caseTabList = ArrayList<CaseTabResult>()
    /**
     * Filled by requestModelList and read by configureDailyTabs in the same order as received.
     */
    var modeConfigList = ArrayList<DailyModeConfigResult>() //母段名称（1-线索统计,2-客户统计,3-获客打法统计,4-销售统计）

    /**
     * Cards the screen shows, in display order; only loadDailyData fills it.
     */
    var dailyInterfaceList = ArrayList<DailyInterface>()

    //客户统计
    var customerStatistics = DailyCustomerStatisticsResult().apply {
        // 初始数据
        title = "客户统计"
        imageRes = R.mipmap.daily_icon_customer_statistics
    }
    //获客打法
    var customerPlayStatistics = DailyGetCustomerPlayStatisticsResult().apply {
        // 初始数据
        title = "获客打法统计"
        imageRes = R.mipmap.daily_icon_get_customer_play
    }
    //销售统计
    var saleStatistics = DailySaleStatisticsResult().apply {
        // 初始数据
        title = "销售统计"
        imageRes = R.mipmap.daily_icon_sale_statistics
    }

    /**
     * The order matters: the config must be applied before any data arrives, and next runs only
     * after both requests return. Success and failure callbacks both continue the chain, so next
     * is reached even if a request fails.
     */
    fun loadDailyData(next: () -> Unit) {
        dailyInterfaceList.clear()
        requestModelList {
            configureDailyTabs(modeConfigList)
            // Removing before adding keeps each card in the list at most once and moves it to the
            // end. This keeps the order customer, then acquisition play, then sales.
            dailyInterfaceList.remove(customerStatistics)
            dailyInterfaceList.remove(customerPlayStatistics)
            dailyInterfaceList.add(customerStatistics)
            dailyInterfaceList.add(customerPlayStatistics)

            // The sales card is appended only once the merge request has returned, after its data
            // has been written.
            requestOrgDailyPaperMerge {
                dailyInterfaceList.remove(saleStatistics)
                dailyInterfaceList.add(saleStatistics)
                next()
            }
        }
    }

    /**
     * Sends an empty FindDailyRequest as a field map. On success the list is replaced, and a null
     * body leaves it empty. On failure the previous config stays and next still runs.
     */
    private fun requestModelList(next: () -> Unit) {
        httpRequest(
            apiStores.getModelList(
                FormatUtils.toFieldMap(
                    FindDailyRequest()
                )
            ), {
                modeConfigList.clear()
                it?.let {
                    modeConfigList.addAll(it)
                }
                next.invoke()
            }, {
                next.invoke()
            }, {

            }, object : TypeToken<ArrayList<DailyModeConfigResult>>() {}
        )
    }

    private fun requestOrgDailyPaperMerge(next: () -> Unit) {
        httpRequest(
            apiStores.orgDailyPaperMerge(getRequest(SaleStatisticsListRequest().apply {
                this.startTime = DateUtils.getStartTime(this@CompanyDailySummarizeModel.startTime)
                this.endTime = DateUtils.getEndTime(this@CompanyDailySummarizeModel.endTime)
                this.level = this@CompanyDailySummarizeModel.level
                this.orgId = this@CompanyDailySummarizeModel.orgId
            })), {
                // Any exception while converting is swallowed so that next always runs. In that
                // case the cards keep whatever state they had already reached.
                try {
                    it?.let {
                        // Sales becomes a fastjson JSONObject, while customer is serialized with
                        // Gson and re-parsed into an org.json JSONObject. A null section leaves
                        // that card's earlier result in place.
                        it.sales?.let {
                            saleStatistics.salesStatisticsResult =
                                com.alibaba.fastjson.JSON.toJSON(it) as JSONObject
                        }
                        it.customer?.let {
                            customerStatistics.customerStatisticsResult =
                                org.json.JSONObject(GsonUtils().toJson(it))
                        }
                    }
                    // The channel list is cleared even when the body is null, so old rows never
                    // survive a response without planList. The other two cards do keep their
                    // earlier values.
                    customerPlayStatistics.channelStatisticsResultList.clear()
                    it?.planList?.let {
                        customerPlayStatistics.channelStatisticsResultList.addAll(it)
                    }
                } catch (e: Exception) {
                }
                next.invoke()
            }, {
                next.invoke()
            }, {

            }, DailyPaperMergeDetails::class.java
        )
    }


    /**
     * Each config entry updates one card according to dailyType, and types other than 1 to 4 are
     * ignored. For types 1 to 3, only children with hasLock == true are kept. If a type appears
     * twice, the later entry wins, because each branch clears its list first.
     */
    private fun configureDailyTabs(list: ArrayList<DailyModeConfigResult>) {
        list.forEach {
            //1-线索统计,2-客户统计,3-获客打法统计,4-销售统计
            when (it.dailyType) {
                1 -> {
                    customerStatistics.isShowClue = it.hasShow
                    customerStatistics.clueList.clear()
                    it.childModelConfig.forEach { child ->
                        if (child.fieldName == "totalClueCount") {
                            //线索总数不显示
                        } else if (child.hasLock == true) {
                            customerStatistics.clueList.add(
                                CustomerStatisticsChild(
                                    child.dailyConfigShortName,
                                    child.fieldName
                                )
                            )
                        }
                    }
                }
                2 -> {
                    customerStatistics.isShowCome = (it.hasShow)
                    customerStatistics.comerList.clear()
                    it.childModelConfig.forEach { child ->
                        if (child.fieldName == "visitorCount") {
                            //访客数不显示
                        } else if (child.hasLock == true) {
                            customerStatistics.comerList.add(
                                CustomerStatisticsChild(
                                    child.dailyConfigShortName,
                                    child.fieldName
                                )
                            )
                        }
                    }
                }
                3 -> {
                    customerPlayStatistics.isShow = (it.hasShow)
                    customerPlayStatistics.dailyChannelTab.clear()
                    it.childModelConfig.forEach { child ->
                        if (child.hasLock == true) {
                            customerPlayStatistics.dailyChannelTab.add(child)
                        }
                    }
                }
                // Sales keeps every child whatever its hasLock value, ordered by manualSerialNo.
                4 -> {
                    saleStatistics.isShow = (it.hasShow)
                    saleStatistics.dailySaleTab.clear()
                    val tmp = it.childModelConfig
                    if (tmp.size > 1) {
                        // sortWith sorts the config's own list in place and is stable. For
                        // example, serials 3, 1, 2 become 1, 2, 3, and equal serials keep their
                        // received order.
                        tmp.sortWith(ManualSerialComparator())
                    }
                    saleStatistics.dailySaleTab.addAll(it.childModelConfig)
                }
            }
        }
    }

    /**
     * Casts both arguments to ChildModelConfig, so it works only on lists of that type.
     * compareValues puts null serials before non-null ones.
     */
    class ManualSerialComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as ChildModelConfig).manualSerialNo,
                (o2 as ChildModelConfig).manualSerialNo
            )
        }
    }

    /**
     * Only keys present in the bundle overwrite fields, so a missing key keeps the earlier value.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (this.containsKey("start_time")) {
                startTime = this.getString("start_time")
            }
            if (this.containsKey("end_time")) {
                endTime = this.getString("end_time")
            }
            if (this.containsKey("select_date_type")) {
                selectDateType = this.getString("select_date_type")
            }
            if (this.containsKey("organization_id")) {
                orgId = this.getString("organization_id")
            }
            if (this.containsKey("organization_level")) {
                level = this.getString("organization_level")
            }
        }

        // workNo and userName are set when getPersonalInfo invokes this callback.
        getPersonalInfo({
            workNo = it?.workNo
            userName = it?.userName
        })
    }


    /**
     * Level and orgId come from the user's personal info, not from the bundle fields. A single
     * page of up to 999 rows is requested. Success and failure both call next.
     */
    fun requestManagerCaseDailyList(next: () -> Unit) {
        httpRequest(
            apiStores.orgDayReportList(
                getRequest(
                    ManagerCaseDailyListRequest().apply {
                        this.startTime =
                            DateUtils.getStartTime(this@CompanyDailySummarizeModel.startTime)
                        this.endTime = DateUtils.getEndTime(this@CompanyDailySummarizeModel.endTime)
                        this.level = getPersonalInfoResult()?.organizationLevel
                        this.orgId = getPersonalInfoResult()?.organizationId
                        this.orgName = this@CompanyDailySummarizeModel.orgName
                        page = 1
                        rows = 999
                    }
                )
            ),
            { t ->
                caseTabList.clear()
                t?.let {
                    it.list?.let { list ->
                        list.forEach {
                            caseTabList.add(
                                CaseTabResult().apply {
                                    name = it.orgName
                                    orgId = it.orgId
                                    level = it.level
                                    isFocusOn = it.isFocusOn
                                    // Marks the tab whose orgId matches the one given through
                                    // setBundle.
                                    isSelect = this@CompanyDailySummarizeModel.orgId == it.orgId
                                }
                            )
                        }
                    }
                }

                next.invoke()
            },
            {
                next.invoke()
            },
            {

            },
            ManagerCaseDailyListResult::class.java
        )
    }

    /**
     * The filter is stored even when search is empty. The comparison always holds after the
     * assignment, so next runs only for non-empty text.
     */
    fun applyOrgNameSearch(search: String, next: () -> Unit) {
        orgName = search
        if (orgName == search && search.isNotEmpty()) {
            next()
        }
    }
}
