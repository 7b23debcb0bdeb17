/*
 * Holds the data behind every region of the workbench tab and fills it through one load method per
 * region. Each load method sends one request through httpRequest and apiStores, writes the parsed
 * result into a field, and then calls next so the caller can redraw. The lists and result objects
 * are created once, and the getters hand out those same live instances. Loads clear and refill
 * them in place rather than replacing them, so anything still holding an earlier instance sees the
 * new contents. The building id is read from personalInfoResult on every call, and userRole plus
 * the saleStart/saleEnd range are shared by the performance, daily and SOP requests. The ranking
 * and case-daily loads chain their requests, so each step starts only from the previous step's
 * callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.graphics.Bitmap
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.HomeMarketingTabEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.lorlatra.commonlibrary.model.request.TaskListRequest
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.model.result.HomeBannerResultList
import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.lorlatra.commonlibrary.model.result.HousesDetailsResult
import com.lorlatra.commonlibrary.model.result.BuildingGradeResult
import com.lorlatra.commonlibrary.model.result.home.HomeMyReachResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkListResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkListResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseListResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneListResult
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.request.BannerRequest
import com.renbevo.modulecorebplus.model.request.ClueRankingRequest
import com.renbevo.modulecorebplus.model.request.HomeMarkRequest
import com.renbevo.modulecorebplus.model.request.HomeMyCustomerRequest
import com.renbevo.modulecorebplus.model.request.HomeSopRequest
import com.renbevo.modulecorebplus.model.request.HomeStatisticalSopRequest
import com.renbevo.modulecorebplus.model.request.ProcessTabTitleRequest
import com.renbevo.modulecorebplus.model.request.PullCheckInRequest
import com.renbevo.modulecorebplus.model.request.QueryMsgRequest
import com.renbevo.modulecorebplus.model.request.SalesRankingRequest
import com.renbevo.modulecorebplus.model.request.UpHaveReadMsgReuest
import com.renbevo.modulecorebplus.model.request.UpTopThreeMsgRequest
import com.renbevo.modulecorebplus.model.result.HomeCaseDailyResult
import com.renbevo.modulecorebplus.model.result.HomeConsultantMarkResult
import com.renbevo.modulecorebplus.model.result.HomeDailyDetails
import com.renbevo.modulecorebplus.model.result.HomeMessageResult
import com.renbevo.modulecorebplus.model.result.HomeMsgItemResult
import com.renbevo.modulecorebplus.model.result.HomeMsgResult
import com.renbevo.modulecorebplus.model.result.HomeMyCustomerResult
import com.renbevo.modulecorebplus.model.result.HomePageSortingResult
import com.renbevo.modulecorebplus.model.result.HomePerformanceAndTargetResult
import com.renbevo.modulecorebplus.model.result.HomeRankingResult
import com.renbevo.modulecorebplus.model.result.HomeSopExecuteStatisticalResult
import com.renbevo.modulecorebplus.model.result.HomeStatisticalSopResult
import com.renbevo.modulecorebplus.model.result.MemberMarkList
import com.renbevo.modulecorebplus.model.result.ProcessTaskLabelResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorebplus.model.result.RankingItemResult
import com.renbevo.modulecorebplus.model.result.RankingListResult
import com.renbevo.modulecorebplus.model.result.SalesRankingResult
import com.renbevo.modulecorebplus.model.result.StatisticalSopListResult
import com.renbevo.modulecorebplus.model.result.UserInfoResult
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel
import org.json.JSONObject

/**
 * @Description: 工作台（首页第一个Tab，WorkBenchFragment）
 * 各区域（个人信息、金刚区入口、营销工具、消息、客户、业绩与目标、排行、日报、SOP、积分、banner）
 * 的数据都放在这里，Fragment 按区域调用对应的 load 方法后刷新各自的 Adapter。
 */
class WorkBenchViewModel : BaseBplusViewModel() {

    /**
     * Only the value "3" changes request scope: createDailyRequest leaves buildingIds unset and
     * createSopRequest sends a null buildingId for that role.
     */
    private var userRole: String? = null //用户身份 permissionType
    /**
     * Cached by loadOrgBuildings from the personal info it receives. Until then, getUserId falls
     * back to personalInfoResult.
     */
    private var userId: String? = null

    //个人门店信息
    private var userInfo = UserInfoResult()
    /**
     * Starts out holding the userInfo object, and loadUserInfo resets it to exactly that one
     * object, so the header list has a single row that mutates in place.
     */
    private var userInfoList: ArrayList<UserInfoResult> = arrayListOf(userInfo)
    /**
     * Only stored and returned here; no request in this class reads it.
     */
    private var processTag: String? = null //头像审核状态

    //楼盘
    private var companyList: ArrayList<ThreeLevel> = arrayListOf()
    private var divisionList: ArrayList<QryOrgResult> = arrayListOf()
    /**
     * True until a building is picked in the role "3" dialog; passed to initBuBuild, which then
     * chooses the default building.
     */
    private var buildingChanged = true

    //金刚区
    private var userTabList: ArrayList<UserTabResult> = arrayListOf()
    /**
     * Only ever receives userTabList itself, so after the first addTab it holds one element that
     * grows as tabs are added. For example, three addTab calls leave a size of 1, with 3 tabs
     * inside.
     */
    private var userTabGroups: ArrayList<ArrayList<UserTabResult>> = arrayListOf()
    /**
     * Seeded in init with false for each default code in array order, which the LinkedHashMap
     * keeps. Nothing in this class sets a value to true, so callers change it through getTabMap.
     */
    private var tabMap: LinkedHashMap<String, Boolean> = linkedMapOf()

    //营销工具
    private var codedTabList: ArrayList<UserTabResult> = arrayListOf()
    /**
     * Same single-element pattern as userTabGroups: addMarketingTab adds codedTabList once, and
     * later calls only grow that inner list.
     */
    private var codedTabGroups: ArrayList<ArrayList<UserTabResult>> = arrayListOf()
    /**
     * Keys start as the HomeMarketingTabEnum values set to false. addMarketingTab flips a code to
     * true, and a code not in the enum is appended as a new key after the seeded ones.
     */
    private var marketingTabMap: LinkedHashMap<String, Boolean> = linkedMapOf()

    //首页模块排序
    private var pageSorting: HomePageSortingResult? = null
    /**
     * Seeded in init. "0102230000" also appears in tabMap, but the two maps are independent, so
     * marking it in one does not affect the other.
     */
    private var moduleMap: LinkedHashMap<String, Boolean> = linkedMapOf()
    /**
     * Only handed out through getPermissionHelper; no load here writes it.
     */
    private var permissionHelper = HomePermissionResult()
    /**
     * Replaced in full by loadModelList and then applied to caseDailyList and performance by
     * applyModeConfigs.
     */
    private var dailyModeConfigList: ArrayList<DailyModeConfigResult> = arrayListOf()

    //动态资讯
    private var msgItemList: ArrayList<HomeMsgItemResult> = arrayListOf()
    /**
     * The first message of the last loadHomeMessage with popFlag "1" and readFlag "2", or null
     * when none matched. onHomeMsgDismiss does nothing while this is null.
     */
    private var homeMsg: HomeMsgResult? = null
    /**
     * Starts true and changes only through setPopupEnabled.
     */
    private var popupEnabled = true

    //我的客户
    private var customerList: ArrayList<HomeMyCustomerResult> = arrayListOf()
    /**
     * Overwritten by every loadCustomerData call before its request is sent.
     */
    private var customerDateType: String? = "TODAY"
    /**
     * Both bounds are taken from DateUtils.getCurrentDays when the view model is built, and only
     * loadCustomerData sends them. They stay fixed until the setters change them.
     */
    private var dailyStartProperty: String? = DateUtils.getCurrentDays()[0]
    private var dailyEnd: String? = DateUtils.getCurrentDays()[1]

    //业绩与目标、公司日报、案场日报共用的日期
    private var performance = HomePerformanceAndTargetResult()
    /**
     * Wraps the single performance object. Loads mutate that object, so this list never needs to
     * be rebuilt.
     */
    private var performanceList: ArrayList<HomePerformanceAndTargetResult> = arrayListOf(performance)
    /**
     * Shared range for loadPerformance, createDailyRequest and loadAllTargetMsg. Changing it
     * through setSaleStart/setSaleEnd affects all three on their next load.
     */
    private var saleStart: String? = DateUtils.getCurrentDays()[0]
    private var saleEnd: String? = DateUtils.getCurrentDays()[1]
    /**
     * Sent as dateType by loadPerformance. getTargetDateType returns this same field.
     */
    private var dailyDateType: String? = "TODAY"

    //排行
    private var rankingResult = HomeRankingResult()

    //日报
    private var dailyDetailsList: ArrayList<HomeDailyDetails> = arrayListOf()
    /**
     * Holds at most one HomeCaseDailyResult. Whichever of applyModeConfigs, loadOrgDailyPaper or
     * loadAllTargetMsg runs first creates it, and the others reuse it via firstOrNull, each
     * filling only its own fields.
     */
    private var caseDailyList: ArrayList<HomeCaseDailyResult> = arrayListOf()

    //sop执行统计
    private var sopExecute = HomeSopExecuteStatisticalResult()
    /**
     * Wraps sopExecute; each SOP load writes one field of that object rather than touching the
     * list.
     */
    private var sopExecuteList: ArrayList<HomeSopExecuteStatisticalResult> = arrayListOf(sopExecute)

    //sop标记统计、我的成员、任务待办（积分）
    private var statisticalSopList: ArrayList<HomeStatisticalSopResult> = arrayListOf()
    private var memberMarkLists: ArrayList<MemberMarkList> = arrayListOf()
    private var taskList: ArrayList<HomeConsultantMarkResult> = arrayListOf()

    //banner
    private var bannerListGroup: ArrayList<HomeBannerResultList> = arrayListOf()
    /**
     * Null before the first loadBanner and after a failed one. After a successful one it is a
     * fresh object, possibly with an empty list.
     */
    private var bannerResult: HomeBannerResultList? = null

    //任务提示
    private var taskHintLabel: HomeTaskLabelResult? = null

    /**
     * Kept from the last loadPostProgramCode, or null when the returned string did not decode to a
     * bitmap.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Both helpers are built with this view model and reused for their lookups: qryOrgBuildings
     * and getDetailHouses go through commonViewModel.
     */
    private var commonViewModel = CommonViewModel(this)
    private var standViewModel = StandViewModel(this)

    /**
     * Runs once at construction, so the seeded keys always come before any key added later, in the
     * LinkedHashMaps' insertion order.
     */
    init {
        // 金刚区入口、首页模块、营销工具的默认编码，值表示是否已按排序结果加入
        arrayOf(
            "0102010000", "0102030000", "0102080000", "0102090000", "0102100000", "0102110000",
            "0102120000", "0102130000", "0102140000", "0102160000", "0102190000", "0102200000",
            "0102230000", "0102240000", "0102290000", "0102310000"
        ).forEach { tabMap[it] = false }
        // Default module codes; the ordering rule described for tabMap applies here too.
        arrayOf(
            "0102000000", "0111000000", "0103000000", "0108000000", "0112000000", "0113000000",
            "0105000000", "0114000000", "0106000000", "0110000000", "0102230000", "0107000000"
        ).forEach { moduleMap[it] = false }
        // Keys follow the enum's declaration order because values() returns constants in that
        // order.
        HomeMarketingTabEnum.values().forEach { marketingTabMap[it.value] = false }
        // 我的目标的月份标签只建一次：日期适配器一直持有这份列表
        performance.getDateList()
    }

    override fun isPage(): Boolean {
        return true
    }

    /**--------------------------------------取值--------------------------------------*/

    fun setUserRole(userRole: String?) {
        this.userRole = userRole
    }

    fun getUserRole(): String? = userRole

    /**
     * Prefers the id cached by loadOrgBuildings and is null only when neither source has one.
     */
    fun getUserId(): String? = userId ?: personalInfoResult?.userId

    fun getUserInfo(): UserInfoResult = userInfo

    fun getUserInfoList(): ArrayList<UserInfoResult> = userInfoList

    fun setProcessTag(processTag: String?) {
        this.processTag = processTag
    }

    fun getProcessTag(): String? = processTag

    fun getCompanyList(): ArrayList<ThreeLevel> = companyList

    /**
     * Returns the same list instance as getCompanyList, so both names see the same contents.
     */
    fun getBuildingList(): ArrayList<ThreeLevel> = companyList

    fun getDivisionList(): ArrayList<QryOrgResult> = divisionList

    fun setBuildingChanged(buildingChanged: Boolean) {
        this.buildingChanged = buildingChanged
    }

    /**
     * Reads buildingChanged, the flag written by setBuildingChanged.
     */
    fun isAgentRecharge(): Boolean = buildingChanged

    fun getUserTabList(): ArrayList<UserTabResult> = userTabList

    fun getUserTabGroups(): ArrayList<ArrayList<UserTabResult>> = userTabGroups

    fun getTabMap(): LinkedHashMap<String, Boolean> = tabMap

    /**
     * getMarketingTabList and getCodedTabList both return codedTabList.
     */
    fun getMarketingTabList(): ArrayList<UserTabResult> = codedTabList

    fun getCodedTabList(): ArrayList<UserTabResult> = codedTabList

    fun getCodedTabGroups(): ArrayList<ArrayList<UserTabResult>> = codedTabGroups

    fun getMarketingTabMap(): LinkedHashMap<String, Boolean> = marketingTabMap

    fun getPageSorting(): HomePageSortingResult? = pageSorting

    fun getModuleMap(): LinkedHashMap<String, Boolean> = moduleMap

    fun getPermissionHelper(): HomePermissionResult = permissionHelper

    fun getDailyModeConfigList(): ArrayList<DailyModeConfigResult> = dailyModeConfigList

    fun getMsgItemList(): ArrayList<HomeMsgItemResult> = msgItemList

    fun getHomeMsg(): HomeMsgResult? = homeMsg

    fun isPopupEnabled(): Boolean = popupEnabled

    fun setPopupEnabled(popupEnabled: Boolean) {
        this.popupEnabled = popupEnabled
    }

    fun getCustomerList(): ArrayList<HomeMyCustomerResult> = customerList

    fun getCustomerDateType(): String? = customerDateType

    fun setCustomerDateType(customerDateType: String?) {
        this.customerDateType = customerDateType
    }

    fun getDailyStartProperty(): String? = dailyStartProperty

    fun setDailyStartProperty(dailyStartProperty: String?) {
        this.dailyStartProperty = dailyStartProperty
    }

    fun getDailyEnd(): String? = dailyEnd

    fun setDailyEnd(dailyEnd: String?) {
        this.dailyEnd = dailyEnd
    }

    fun getPerformance(): HomePerformanceAndTargetResult = performance

    /**
     * Same object as getPerformance.
     */
    fun getPerformanceResult(): HomePerformanceAndTargetResult = performance

    fun getPerformanceList(): ArrayList<HomePerformanceAndTargetResult> = performanceList

    fun getSaleStart(): String? = saleStart

    fun setSaleStart(saleStart: String?) {
        this.saleStart = saleStart
    }

    fun getSaleEnd(): String? = saleEnd

    fun setSaleEnd(saleEnd: String?) {
        this.saleEnd = saleEnd
    }

    fun getDailyDateType(): String? = dailyDateType

    fun setDailyDateType(dailyDateType: String?) {
        this.dailyDateType = dailyDateType
    }

    /**
     * Returns dailyDateType, so target and daily loads share one date type.
     */
    fun getTargetDateType(): String? = dailyDateType

    fun getRankingResult(): HomeRankingResult = rankingResult

    fun getDailyDetailsList(): ArrayList<HomeDailyDetails> = dailyDetailsList

    fun getCaseDailyList(): ArrayList<HomeCaseDailyResult> = caseDailyList

    fun getSopExecute(): HomeSopExecuteStatisticalResult = sopExecute

    fun getSopExecuteList(): ArrayList<HomeSopExecuteStatisticalResult> = sopExecuteList

    fun getStatisticalSopList(): ArrayList<HomeStatisticalSopResult> = statisticalSopList

    fun getMemberMarkLists(): ArrayList<MemberMarkList> = memberMarkLists

    fun getTaskList(): ArrayList<HomeConsultantMarkResult> = taskList

    fun getBannerListGroup(): ArrayList<HomeBannerResultList> = bannerListGroup

    fun getBannerResult(): HomeBannerResultList? = bannerResult

    fun getQrBitmap(): Bitmap? = qrBitmap

    fun getCommonViewModel(): CommonViewModel = commonViewModel

    fun getStandViewModel(): StandViewModel = standViewModel

    /**
     * Gives the sign result the building's gender and customer-feature fields (found by fieldKey in
     * the stand groups) that the sign dialogs show as choices, then runs next.
     */
    fun applyStandFields(standGroup: StandGroupResult?, checkSignResult: CheckSignResult, next: () -> Unit) {
        // Gathers the fields of the non-null groups in the order base, customer, buy-demand,
        // service. Because firstOrNull is used, a fieldKey found in an earlier group wins over the
        // same key in a later one.
        val fields = listOfNotNull(
            standGroup?.baseInfoVos, standGroup?.customerInfoVos,
            standGroup?.buyDemandVos, standGroup?.serviceInfoVos
        ).flatten()
        // When no field matches, the existing genderStand is left as it was. A null standGroup
        // yields no fields, and next still runs.
        fields.firstOrNull { it.fieldKey == "gender" }?.let { checkSignResult.genderStand = it }
        fields.firstOrNull { it.fieldKey == "customerFeature" }?.let { checkSignResult.customerFeatureStand = it }
        // Runs whether or not either field was found.
        next()
    }

    fun getFullReportTool(): FullReportTool = FullReportTool.getOrCreate()

    /**
     * 简洁模式：当前楼盘的合作模式为 "2" 时，首页不显示排行与 banner
     */
    fun isSimpleMode(): Boolean = personalInfoResult?.getCooperationMode() == "2"

    /**
     * Read on every call rather than cached, so each request uses whatever building
     * personalInfoResult holds at that moment.
     */
    private fun getBuildingId(): String? = personalInfoResult?.buildingId

    /**--------------------------------------楼盘与个人信息--------------------------------------*/

    /**
     * 案场角色（"1"、"2"）：查询所属组织与楼盘，initBuild 后的楼盘作为可切换列表
     */
    fun loadCaseBuildingList(next: () -> Unit) {
        // Differs from loadBuildingList only in always passing false for isChuBuild.
        loadOrgBuildings(false, next)
    }

    /**
     * 组织角色（"3"）：同上，楼盘按 initBuBuild 选出；isChuBuild 为 true 时选默认楼盘
     */
    fun loadBuildingList(isChuBuild: Boolean, next: () -> Unit) {
        // isChuBuild passes through unchanged to the organization callback.
        loadOrgBuildings(isChuBuild, next)
    }

    private fun loadOrgBuildings(isChuBuild: Boolean, next: () -> Unit) {
        // The personal info is fetched first because the building query needs its userId. userId
        // is cached before the query is sent, even when it is null.
        getPersonalInfo { info ->
            userId = info?.userId
            commonViewModel.qryOrgBuildings(
                info?.userId,
                OrgBuildingsCallback(PersonInfoOrganizationCallback(info, this, isChuBuild, next))
            )
        }
    }

    /**
     * 个人门店信息：头部只有一项，内容由楼盘查询时填好，这里补上楼盘评级
     */
    fun loadUserInfo(next: () -> Unit) {
        // Clearing and re-adding the same object keeps the list at exactly one row, even if a
        // caller added to it through getUserInfoList.
        userInfoList.clear()
        userInfoList.add(userInfo)
        // The header redraw waits for the grade request, or for its skip when there is no
        // building.
        loadBuildingGrade(next)
    }

    /**
     * 楼盘评级，失败时也刷新头部
     */
    fun loadBuildingGrade(next: () -> Unit) {
        // With no building id, no grade request is sent and next runs at once, leaving the
        // previous grade on userInfo.
        if (StringUtls.isEmpty(getBuildingId())) {
            next()
            return
        }
        // On success the grade is stored even when null, then next runs. The failure handler is
        // given next as well.
        httpRequest(
            apiStores.buildingGrade(hashMapOf<String, Any?>("buildingId" to getBuildingId())),
            { result: BuildingGradeResult? ->
                userInfo.buildingGrade = result
                next()
            },
            BuildingGradeFailureHandler(next),
            BuildingGradeNoOpAction,
            BuildingGradeResult::class.java,
            false
        )
    }

    /**--------------------------------------入口与模块排序--------------------------------------*/

    /**
     * 首页入口、营销工具、模块的排序及角标
     */
    fun loadPageSorting(next: () -> Unit) {
        // The role id is read from saved values, not from personalInfoResult. pageSorting may
        // become null when the body is empty.
        httpRequest(
            apiStores.getHomePageSorting(hashMapOf<String, Any?>("roleId" to getSaveValue("role_id"))),
            { result: HomePageSortingResult? ->
                pageSorting = result
                next()
            },
            HomePageSortingErrorHandler,
            HomePageSortingEmptyAction,
            HomePageSortingResult::class.java,
            false
        )
    }

    /**
     * 金刚区入口：next 为点击入口时执行的动作
     */
    fun addTab(name: String?, icon: String?, sort: Int?, mark: Int?, next: () -> Unit) {
        // Name and icon pass through getFitString. next is kept on the entry as its click action
        // rather than run here.
        userTabList.add(UserTabResult(StringUtls.getFitString(name), StringUtls.getFitString(icon), sort, mark, next))
        // contains compares lists by element equality, and the only list ever added is userTabList
        // itself, so this is true on every call after the first.
        if (!userTabGroups.contains(userTabList)) {
            userTabGroups.add(userTabList)
        }
    }

    /**
     * 营销工具入口：编码记在 tag 上，已加入的编码在 marketingTabMap 中记为 true
     */
    fun addMarketingTab(code: String?, name: String?, icon: String?, sort: Int?, mark: Int?, next: () -> Unit) {
        // The normalized code is used both as the map key and as the entry's tag, so the two
        // always match.
        val menuCode = StringUtls.getFitString(code)
        marketingTabMap[menuCode] = true
        codedTabList.add(UserTabResult(StringUtls.getFitString(name), StringUtls.getFitString(icon), sort, menuCode, mark, next))
        if (!codedTabGroups.contains(codedTabList)) {
            // Same single-add rule as addTab: codedTabGroups ends up holding only codedTabList.
            codedTabGroups.add(codedTabList)
        }
    }

    /**
     * 日报模块配置（数据概览区域按配置显示）
     */
    fun loadModelList(next: () -> Unit) {
        // The building is sent as housesId.
        httpRequest(
            apiStores.getModelList(hashMapOf<String, Any?>("housesId" to getBuildingId())),
            { list: ArrayList<DailyModeConfigResult>? ->
                dailyModeConfigList.clear()
                // A null body leaves the list empty.
                list?.let { dailyModeConfigList.addAll(it) }
                // Runs even when the list is empty. In that case the forEach does nothing, so the
                // daily tabs and building targets from an earlier load stay as they were.
                applyModeConfigs()
                next()
            },
            ModelListErrorCallback(next),
            ModelListEmptyAction,
            DailyModeConfigListToken(),
            false
        )
    }

    /**
     * 销售统计（4）的各项给案场日报，案场目标（5）中选中的各项给我的目标，与日报页读同一配置的方式一致
     */
    private fun applyModeConfigs() {
        // Entries with a dailyType other than 4 or 5 are ignored. When several entries share a
        // type, each one clears and refills, so the last one wins.
        dailyModeConfigList.forEach {
            when (it.dailyType) {
                4 -> {
                    // Creates the shared case-daily row if no other load has yet.
                    val daily = caseDailyList.firstOrNull() ?: HomeCaseDailyResult().also { d -> caseDailyList.add(d) }
                    daily.dailySaleTab.clear()
                    // Children are ordered by serialNo, so serial numbers 3, 1, 2 show as 1, 2, 3.
                    daily.dailySaleTab.addAll(it.childModelConfig.sortedBy { child -> child.serialNo })
                }
                5 -> {
                    performance.buildingTargetList.clear()
                    // Targets stay empty unless the config has hasShow set. Then only children
                    // whose hasLock is exactly true are kept: children with true, false and null
                    // keep just the first.
                    if (it.hasShow) performance.buildingTargetList.addAll(it.childModelConfig.filter { child -> child.hasLock == true })
                }
            }
        }
    }

    /**
     * 抢客户入口状态：next(isTab, onTab2)，isTab 为楼盘公客池抢客按钮（"0102280000"），
     * onTab2 为公司抢客列表是否显示（"0102300000"）
     */
    fun getRobStatus(next: (Boolean?, Boolean?) -> Unit) {
        // The second request is sent only from the first one's success callback, with isTab
        // carried along. If the first request fails, next gets isTab and false, and the company
        // request is never sent.
        httpRequest(
            apiStores.poolConfigButton(hashMapOf<String, Any?>("housesId" to getBuildingId())),
            RobButtonStateCallback { isTab ->
                httpRequest(
                    apiStores.companySnatchingShowStatus(hashMapOf<String, Any?>("orgId" to personalInfoResult?.organizationId)),
                    CompanyRobButtonStateCallback(RobStatusCallback(next, isTab)),
                    CompanyRobButtonStateErrorCallback(RobStatusCallback(next, isTab)),
                    CompanyRobButtonStateEmptyAction,
                    Boolean::class.javaObjectType,
                    false
                )
            },
            RobButtonStateErrorHandler { isTab -> next(isTab, false) },
            RobButtonStateNoOpAction,
            String::class.java,
            false
        )
    }

    /**
     * 流程审批角标：各类待审核附件数量
     */
    fun loadProcessTitle(next: (ProcessTaskLabelResult?) -> Unit) {
        // Both the building and the organization are sent, so the badge counts cover that pair.
        httpRequest(
            apiStores.noAuditCount(getRequest(ProcessTabTitleRequest().apply {
                buildingId = getBuildingId()
                orgId = personalInfoResult?.organizationId
            })),
            ProcessTitleCallback(next),
            ProcessTitleErrorHandler,
            ProcessTitleEmptyAction,
            ProcessTaskLabelResult::class.java,
            false
        )
    }

    /**
     * 数据驾驶舱地址，失败时回传空串
     */
    fun getEmbeddedUrl(next: (String?) -> Unit) {
        httpRequest(
            apiStores.getEmbeddedUrl(getRequest(HomeMarkRequest().apply { buildingId = getBuildingId() })),
            EmbeddedUrlCallback(next),
            EmbeddedUrlErrorCallback(next),
            EmbeddedUrlEmptyAction,
            String::class.java
        )
    }

    /**
     * 楼盘审核通过状态（目标管理入口使用）
     */
    fun loadApprovePassStatus(next: (String?) -> Unit) {
        httpRequest(
            apiStores.getApprovePassStatus(hashMapOf<String, Any?>("housesId" to getBuildingId())),
            ApprovePassStatusCallback(next),
            ApprovePassStatusIgnoreError,
            ApprovePassStatusNoOpAction,
            String::class.java,
            false
        )
    }

    /**--------------------------------------动态资讯--------------------------------------*/

    /**
     * 最新三条消息；弹窗消息取第一条 popFlag 为 "1" 且未读的消息
     */
    fun loadHomeMessage(next: () -> Unit) {
        // The message center is queried for the current building.
        httpRequest(
            apiStores.queryPagesMsg(getRequest(QueryMsgRequest(getBuildingId(), "1", "3"))),
            { result: HomeMessageResult? ->
                msgItemList.clear()
                // Always exactly one wrapper row. A null result gives it an empty msgList and a
                // null readFlag.
                msgItemList.add(HomeMsgItemResult().apply {
                    msgList = result?.messageCenterPersonalList ?: arrayListOf()
                    readFlag = result?.readFlag
                })
                // Replaced on every successful load, so a popup message from an earlier load is
                // dropped when the new list has no match.
                homeMsg = result?.messageCenterPersonalList?.firstOrNull { it.popFlag == "1" && it.readFlag == "2" }
                next()
            },
            QueryPagesMsgError,
            QueryPagesMsgDone,
            HomeMessageResult::class.java,
            false
        )
    }

    /**
     * next is given to the success callback only.
     */
    fun markMsgRead(id: String?, next: () -> Unit) {
        httpRequest(
            apiStores.upHaveReadMsg(getRequest(UpHaveReadMsgReuest(id))),
            UpHaveReadMsgCallback(next),
            UpHaveReadMsgError,
            UpHaveReadMsgDone,
            String::class.java
        )
    }

    /**
     * 弹窗关闭：告知服务端该消息已弹出，之后不再弹出
     */
    fun onHomeMsgDismiss() {
        // Returns without a request when no popup message is held.
        val id = homeMsg?.id ?: return
        // The id is set on an UpTopThreeMsgRequest only so its ids value can be read back into the
        // map. homeMsg itself is not cleared here.
        httpRequest(
            apiStores.upTopThreeMsg(hashMapOf<String, Any?>("ids" to UpTopThreeMsgRequest().apply { ids = id }.ids)),
            UpTopThreeMsgReceived,
            UpTopThreeMsgError,
            UpTopThreeMsgDone,
            String::class.java,
            false
        )
    }

    /**--------------------------------------我的客户--------------------------------------*/

    fun loadCustomerData(dateType: String?, next: () -> Unit) {
        // Stored before the request, so the chosen date type sticks even if the request fails.
        customerDateType = dateType
        httpRequest(
            apiStores.getMyCustomer(getRequest(HomeMyCustomerRequest().apply {
                // this. is needed because the parameter dateType shadows the request's property of
                // the same name.
                this.dateType = dateType
                startDate = dailyStartProperty
                endDate = dailyEnd
                userId = getUserId()
                orgId = personalInfoResult?.organizationId
                // A one-element list with the current building, or null when there is none.
                housesIdList = getBuildingId()?.let { arrayListOf(it) }
            })),
            { result: HomeMyCustomerResult? ->
                customerList.clear()
                // Leaves zero or one entry, depending on whether the body was null.
                result?.let { customerList.add(it) }
                next()
            },
            MyCustomerErrorHandler,
            MyCustomerEmptyAction,
            HomeMyCustomerResult::class.java,
            false
        )
    }

    /**--------------------------------------业绩与目标--------------------------------------*/

    /**
     * 我的业绩（按 saleStart ~ saleEnd）
     */
    fun loadPerformance(next: () -> Unit) {
        // Uses the shared date type and the saleStart/saleEnd range, not the customer dates.
        httpRequest(
            apiStores.getMyReach(getRequest(HomeMyCustomerRequest().apply {
                dateType = dailyDateType
                startDate = saleStart
                endDate = saleEnd
                userId = getUserId()
                housesIdList = getBuildingId()?.let { arrayListOf(it) }
            })),
            { result: HomeMyReachResult? ->
                performance.homeMyReachResult = result ?: HomeMyReachResult()
                performance.hasShow = true
                next()
            },
            MyReachErrorCallback(next),
            MyReachEmptyAction,
            HomeMyReachResult::class.java,
            false
        )
    }

    /**
     * 我的目标（选中的年月）
     */
    fun loadPerformanceByMonth(year: String, month: String, next: () -> Unit) {
        // The selection is stored before the request is sent, so it reflects the user's choice
        // even when the request fails.
        performance.selectYear = StringUtls.stringToInt(year)
        performance.selectMonth = StringUtls.stringToInt(month)
        httpRequest(
            apiStores.getMyTarget(getRequest(ClueRankingRequest().apply {
                buildingId = getBuildingId()
                userId = getUserId()
                // this. resolves to the request's year and month, because the parameters share
                // those names.
                this.year = StringUtls.stringToInt(year)
                this.month = StringUtls.stringToInt(month)
            })),
            MyTargetListCallback(this, next),
            MyTargetErrorCallback(next),
            MyTargetEmptyAction,
            MyTargetChildListTypeToken(),
            false
        )
    }

    /**
     * 楼盘首次成交（进场）日期，"累计"日期从这一天开始
     */
    fun loadFirstDealDate(next: (String?) -> Unit) {
        // The building detail lookup is delegated to commonViewModel.
        commonViewModel.getDetailHouses(getBuildingId(), EnterDateCallback(next))
    }

    /**--------------------------------------排行--------------------------------------*/

    /**
     * 总销排名，然后依次是全国公司、个人、案场线索排名
     */
    fun loadRanking(next: () -> Unit) {
        // Cleared up front because every step in the chain appends. If all four requests succeed,
        // the order is total sales, company, personal, case.
        rankingResult.listData.clear()
        httpRequest(
            apiStores.companyRanking(getRequest(SalesRankingRequest("THIS_YEAR", true, 1, personalInfoResult?.organizationId))),
            { list: ArrayList<SalesRankingResult>? ->
                rankingResult.listData.add(RankingListResult().apply {
                    // Only the first three entries are kept, and rank comes from position: a list
                    // of five yields items ranked 1, 2, 3.
                    rankingType = RankingTypeEnum.总销量排名.type
                    list?.forEachIndexed { index, item ->
                        if (index < 3) {
                            listItem.add(RankingItemResult().apply {
                                showName = item.name
                                // getFitString normalizes the value before it is used as the
                                // count.
                                countValue = StringUtls.getFitString(item.value)
                                rankingValue = index + 1
                                rankingType = RankingTypeEnum.总销量排名.type
                            })
                        }
                    }
                })
                // Each step starts the next from its own success callback, through the ranking
                // wrappers. The final wrapper holds the caller's next.
                loadClueRanking(RankingTypeEnum.全国公司排名.type, CompanyClueRankingDone {
                    loadClueRanking(RankingTypeEnum.全国个人排名.type, PersonalClueRankingDone {
                        loadClueRanking(RankingTypeEnum.全国案场排名.type, CaseClueRankingDone(next))
                    })
                })
            },
            CompanyRankingErrorCallback(next),
            CompanyRankingEmptyAction,
            SalesRankingListToken(),
            false
        )
    }

    /**
     * Shares rankingResult with loadRanking and appends one RankingListResult per success.
     */
    private fun loadClueRanking(type: Int, next: () -> Unit) {
        // The first current-day string is split by position: characters 0–3 are parsed as the year
        // and 5–6 as the month.
        val date = DateUtils.getCurrentDays()[0]
        httpRequest(
            apiStores.clueStatistics(getRequest(ClueRankingRequest().apply {
                this.type = type
                buildingId = getBuildingId()
                userId = getUserId()
                companyId = personalInfoResult?.organizationId
                year = StringUtls.stringToInt(date.substring(0, 4))
                month = StringUtls.stringToInt(date.substring(5, 7))
            })),
            { list: ArrayList<ClueRankingResultItem>? ->
                rankingResult.listData.add(RankingListResult().apply {
                    rankingType = type
                    list?.forEachIndexed { index, item ->
                        if (index < 3) {
                            listItem.add(RankingItemResult().apply {
                                // The display name depends on the type: company name, building
                                // name, or user name for any other type.
                                showName = when (type) {
                                    RankingTypeEnum.全国公司排名.type -> item.companyName
                                    RankingTypeEnum.全国案场排名.type -> item.buildingName
                                    else -> item.userName
                                }
                                countValue = item.countValue
                                // Unlike the total-sales list, rank is taken from the server, not
                                // from position.
                                rankingValue = item.rankingValue
                                rankingType = type
                            })
                        }
                    }
                })
                next()
            },
            ClueRankingErrorHandler(next),
            ClueRankingEmptyAction,
            ClueRankingItemListToken(),
            false
        )
    }

    /**--------------------------------------日报--------------------------------------*/

    private fun createDailyRequest(): HomeSopRequest = HomeSopRequest().apply {
        // Both company and case daily requests are built here, so they share the saleStart/saleEnd
        // range.
        startTime = saleStart
        endTime = saleEnd
        // Organization levels "1", "2" and "3" set the company, division or office id. Any other
        // level sets none of them.
        when (personalInfoResult?.organizationLevel) {
            "1" -> orgCompanyId = personalInfoResult?.organizationId
            "2" -> orgDivisionId = personalInfoResult?.organizationId
            "3" -> orgOfficeId = personalInfoResult?.organizationId
        }
        // Only roles other than "3" send the current building.
        if (userRole != "3") {
            buildingIds = getBuildingId()?.let { arrayListOf(it) }
        }
    }

    /**
     * 公司日报（组织角色）
     */
    fun loadCompanyDaily(next: () -> Unit) {
        // Sends the same endpoint and request as loadOrgDailyPaper, but parses the body as
        // HomeDailyDetails rather than a raw string.
        httpRequest(
            apiStores.orgDailyPaperMerge(getRequest(createDailyRequest())),
            { result: HomeDailyDetails? ->
                dailyDetailsList.clear()
                result?.let { dailyDetailsList.add(it) }
                next()
            },
            SubsidiaryDailyPaperMergeFirstError,
            SubsidiaryDailyPaperMergeFirstDone,
            HomeDailyDetails::class.java,
            false
        )
    }

    /**
     * 案场日报：汇总数据，之后是各项目标
     */
    fun loadCaseDaily(next: () -> Unit) {
        // Targets load only after the daily summary's callback, so both land on the same shared
        // row.
        loadOrgDailyPaper {
            loadAllTargetMsg(next)
        }
    }

    fun loadOrgDailyPaper(next: () -> Unit) {
        httpRequest(
            apiStores.orgDailyPaperMerge(getRequest(createDailyRequest())),
            { result: String? ->
                val json = try {
                    JSONObject(StringUtls.getFitString(result))
                } catch (e: Exception) {
                    JSONObject()
                }
                val daily = caseDailyList.firstOrNull() ?: HomeCaseDailyResult().also { caseDailyList.add(it) }
                // The whole parsed object is kept alongside the two counts read out of it.
                daily.salesStatisticsResult = json
                daily.visitorCount = json.optString("visitorCount", null)
                daily.totalClueCount = json.optString("totalClueCount", null)
                next()
            },
            OrgDailyPaperMergeErrorCallback(next),
            OrgDailyPaperMergeEmptyAction,
            String::class.java,
            false
        )
    }

    /**
     * Uses the same building and saleStart/saleEnd range as the daily summary.
     */
    fun loadAllTargetMsg(next: () -> Unit) {
        httpRequest(
            apiStores.getAllTargetMsg(hashMapOf<String, Any?>(
                "housesId" to getBuildingId(),
                "startDate" to saleStart,
                "endDate" to saleEnd
            )),
            { list: ArrayList<com.lorlatra.commonlibrary.model.result.TargetMsgResult>? ->
                val daily = caseDailyList.firstOrNull() ?: HomeCaseDailyResult().also { caseDailyList.add(it) }
                // Cleared before refilling, so a null body leaves an empty target list.
                daily.targetMsgList.clear()
                list?.let { daily.targetMsgList.addAll(it) }
                next()
            },
            AllTargetMsgIgnoreError,
            AllTargetMsgNoOpAction,
            TargetMsgListToken(),
            false
        )
    }

    /**--------------------------------------sop执行统计--------------------------------------*/

    private fun createSopRequest(): HomeStatisticalSopRequest = HomeStatisticalSopRequest().apply {
        // Always page 1 with 3 rows, so each SOP list request returns at most its first three
        // records. The date is the first current-day string.
        page = 1
        rows = 3
        date = DateUtils.getCurrentDays()[0]
        // Organization role "3" sends no building; other roles send the current one.
        buildingId = if (userRole == "3") null else getBuildingId()
        when (personalInfoResult?.organizationLevel) {
            "1" -> orgCompanyId = personalInfoResult?.organizationId
            "2" -> orgDivisionId = personalInfoResult?.organizationId
            "3" -> orgOfficeId = personalInfoResult?.organizationId
        }
    }

    fun loadSopTaskStatistics(next: () -> Unit) {
        httpRequest(
            apiStores.taskCount(getRequest(createSopRequest())),
            { result: HomeTaskCountResult? ->
                sopExecute.homeTaskCountResult = result
                next()
            },
            TaskCountError,
            TaskCountDone,
            HomeTaskCountResult::class.java,
            false
        )
    }

    /**
     * 未完成任务的人员
     */
    fun loadSopTaskDetails(next: () -> Unit) {
        // Alias for loadTaskUser.
        loadTaskUser(next)
    }

    /**
     * 未完成任务的案场
     */
    fun loadSopUndoneUsers(next: () -> Unit) {
        // Alias for loadTaskBuilding.
        loadTaskBuilding(next)
    }

    fun loadTaskUser(next: () -> Unit) {
        httpRequest(
            apiStores.taskUser(getRequest(createSopRequest())),
            { result: HomeTaskUndoneListResult? ->
                sopExecute.homeTaskUndoneUserResultList = result?.records
                // Null when the result or its total is null. Otherwise the total as text: 12
                // becomes "12".
                sopExecute.homeTaskUndoneUserCount = result?.total?.toString()
                next()
            },
            TaskUserError,
            TaskUserDone,
            HomeTaskUndoneListResult::class.java,
            false
        )
    }

    fun loadTaskBuilding(next: () -> Unit) {
        // The success callback receives this view model to write the case list onto.
        httpRequest(
            apiStores.taskBuilding(getRequest(createSopRequest())),
            TaskBuildingCallback(next, this),
            TaskBuildingError,
            TaskBuildingDone,
            HomeTaskUndoneCaseListResult::class.java,
            false
        )
    }

    fun loadSopPersonnelStatistics(next: () -> Unit) {
        httpRequest(
            apiStores.personnelMarkCount(getRequest(createSopRequest())),
            { result: HomeSopPersonnelMarkCountResult? ->
                sopExecute.homeSopPersonnelMarkCountResult = result
                next()
            },
            PersonnelMarkCountErrorHandler,
            PersonnelMarkCountEmptyAction,
            HomeSopPersonnelMarkCountResult::class.java,
            false
        )
    }

    /**
     * Alias for loadPersonnelMarkList.
     */
    fun loadSopPersonnelDetails(type: Int, next: () -> Unit) {
        loadPersonnelMarkList(type, next)
    }

    /**
     * type：人员统计中选中的一项（1、2、3...），作为 sort 传给列表
     */
    fun loadPersonnelMarkList(type: Int, next: () -> Unit) {
        // The selected type is sent as the sort text, for example 2 becomes "2". The rest comes
        // from the shared SOP request.
        httpRequest(
            apiStores.personnelMarkList(getRequest(createSopRequest().apply { sort = type.toString() })),
            PersonnelMarkListCallback(next, this),
            PersonnelMarkListError,
            PersonnelMarkListDone,
            HomeSopPersonnelMarkListResult::class.java,
            false
        )
    }

    fun loadSopCaseStatistics(next: () -> Unit) {
        httpRequest(
            apiStores.caseMarkCount(getRequest(createSopRequest())),
            { result: HomeSopCaseMarkCountResult? ->
                sopExecute.homeSopCaseMarkCountResult = result
                next()
            },
            CaseMarkCountIgnoreError,
            CaseMarkCountNoOpAction,
            HomeSopCaseMarkCountResult::class.java,
            false
        )
    }

    /**
     * Alias for loadCaseMarkList.
     */
    fun loadSopCaseDetails(type: Int, next: () -> Unit) {
        loadCaseMarkList(type, next)
    }

    /**
     * Uses the same sort-from-type rule as loadPersonnelMarkList.
     */
    fun loadCaseMarkList(type: Int, next: () -> Unit) {
        httpRequest(
            apiStores.caseMarkList(getRequest(createSopRequest().apply { sort = type.toString() })),
            CaseMarkListLoadedCallback(next, this),
            CaseMarkListIgnoreError,
            CaseMarkListNoOpAction,
            HomeSopCaseMarkListResult::class.java,
            false
        )
    }

    /**--------------------------------------积分--------------------------------------*/

    /**
     * sop标记统计：昨日扣点、当月0分、屡次0分人数
     */
    fun loadSopStatistical(next: () -> Unit) {
        httpRequest(
            apiStores.homeScoreCount(getRequest(createSopRequest())),
            { result: HomeStatisticalSopResult? ->
                statisticalSopList.clear()
                // Leaves zero or one entry.
                result?.let { statisticalSopList.add(it) }
                next()
            },
            HomeStatisticalSopErrorHandler,
            HomeStatisticalSopEmptyAction,
            HomeStatisticalSopResult::class.java,
            false
        )
    }

    /**
     * 我的成员积分（前三条）
     */
    fun loadMemberMark(next: () -> Unit) {
        httpRequest(
            apiStores.scoreList(getRequest(createSopRequest())),
            { result: StatisticalSopListResult? ->
                memberMarkLists.clear()
                // Always one wrapper row, whose childs list is empty when the result or its
                // records are null.
                memberMarkLists.add(MemberMarkList().apply {
                    result?.records?.let { childs.addAll(it) }
                })
                next()
            },
            HomeMemberMarkErrorHandler,
            HomeMemberMarkEmptyAction,
            StatisticalSopListResult::class.java,
            false
        )
    }

    /**
     * 任务待办：本人当月积分
     */
    fun loadTaskList(next: () -> Unit) {
        httpRequest(
            apiStores.getHomeConsultantMark(getRequest(HomeMarkRequest().apply {
                buildingId = getBuildingId()
                // Sent with the date from DateUtils.getNowDate, not the sale range.
                date = DateUtils.getNowDate()
            })),
            { result: HomeConsultantMarkResult? ->
                taskList.clear()
                result?.let { taskList.add(it) }
                next()
            },
            HomeConsultantMarkErrorHandler,
            HomeConsultantMarkEmptyAction,
            HomeConsultantMarkResult::class.java,
            false
        )
    }

    /**--------------------------------------banner--------------------------------------*/

    fun loadBanner(next: () -> Unit) {
        // The request object is built only to gather values. displayType and sourceType keep
        // whatever BannerRequest defaults them to, and all four are copied into the map that is
        // sent.
        val request = BannerRequest().apply {
            orgId = personalInfoResult?.organizationId
            roleId = getSaveValue("role_id")
        }
        httpRequest(
            apiStores.getAdvListByOnShelf(hashMapOf<String, Any?>(
                "orgId" to request.orgId,
                "roleId" to request.roleId,
                "displayType" to request.displayType,
                "sourceType" to request.sourceType
            )),
            { list: ArrayList<com.lorlatra.commonlibrary.model.result.HomeBannerResult>? ->
                bannerResult = HomeBannerResultList().apply { list?.let { this.list.addAll(it) } }
                next()
            },
            AdvListOnShelfErrorHandler {
                // A failure clears the banner entirely, and next still runs.
                bannerResult = null
                next()
            },
            AdvListOnShelfNoOpAction,
            HomeBannerListToken(),
            false
        )
    }

    /**--------------------------------------任务提示、签到--------------------------------------*/

    /**
     * 待办Tab红点：各待办标签数量之和大于0时回传 "true"
     */
    fun isShowTaskHint(next: (String?) -> Unit) {
        // The success callback gets this view model so it can store the label through
        // applyTaskHintLabel.
        httpRequest(
            apiStores.getTaskLabel(getRequest(TaskListRequest().apply {
                buildingId = getBuildingId()
                userId = getUserId()
            })),
            ShowTaskHintLabelCallback(this, next),
            TaskLabelErrorIgnore,
            TaskLabelEmptyAction,
            HomeTaskLabelResult::class.java,
            false
        )
    }

    /**
     * Stores the label for isTaskHintVisibleInt and then runs next.
     */
    fun applyTaskHintLabel(result: HomeTaskLabelResult?, next: () -> Unit) {
        taskHintLabel = result
        next()
    }

    /**
     * Returns false when no label has been stored. Otherwise it sums the eighteen counts after
     * stringToInt: all "0" except pcTaskCount "2" gives a sum of 2, so the result is true.
     */
    fun isTaskHintVisibleInt(): Boolean {
        val label = taskHintLabel ?: return false
        val counts = arrayOf(
            label.customerAnnotationCount, label.retreatSubscribeCount, label.retreatContractCount,
            label.clueAllocationCount, label.clueFollowUpCount, label.pendingPaymentCount,
            label.payBackTaskCount, label.accessoryCount, label.bePerfectedTaskCount,
            label.beSendTaskCount, label.subscriptionCheckTaskCount, label.signUpCheckTaskCount,
            label.followUpTaskCount, label.makeUpAnnexCount, label.dailyNewspaperMaintainCount,
            label.clueTargetSetCount, label.dailyShareCount, label.pcTaskCount
        )
        return counts.sumOf { StringUtls.stringToInt(it) } > 0
    }

    /**
     * 扫码签到结果
     */
    fun pullCheckInResult(next: (CheckSignResult?) -> Unit) {
        // Sent with a default PullCheckInRequest, so no building or user is added here.
        httpRequest(
            apiStores.pullCheckInResult(getRequest(PullCheckInRequest())),
            PullCheckInResultCallback(next),
            PullCheckInResultError,
            PullCheckInResultDone,
            CheckSignResult::class.java,
            false
        )
    }

    /**
     * 录入客户：提交表单后回调
     */
    fun editDtCustomer(map: Map<String, Any?>, next: () -> Unit) {
        // The form map is wrapped as-is by getRequest, and next is given to the success callback.
        httpRequest(
            apiStores.editDtCustomer(getRequest(map)),
            CustomerEditedCallback(next),
            CustomerEditIgnoreError,
            CustomerEditNoOpAction,
            String::class.java
        )
    }

    /**
     * 签到二维码（小程序码）
     */
    fun loadPostProgramCode(next: (Bitmap) -> Unit) {
        // The current user and building go into the mini-program code request.
        httpRequest(
            apiStores.getwxCodeUserCard(getRequest(com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest(getUserId(), getBuildingId(), "2"))),
            { code: String? ->
                qrBitmap = com.renbevo.module_base_component.utils.image.PictureUtil.base64ToBitmap(code)
                // qrBitmap is stored even when decoding fails. BitmapCreatedCallback is told
                // whether a bitmap was produced, and whether next runs is left to it.
                BitmapCreatedCallback({ bitmap -> next(bitmap) }, this).invoke(qrBitmap != null)
            },
            ProgramCodeErrorIgnore,
            ProgramCodeDoneIgnore,
            String::class.java
        )
    }
}
