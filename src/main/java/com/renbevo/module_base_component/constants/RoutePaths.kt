/*
 * Turns screen route strings into ARouter navigations for the app's modules and adds one
 * dial-phone helper. Each launcher passes a route constant to buildPostcard, chains typed extras
 * under fixed key names and ends with navigation(). That call either starts the screen outright
 * or, through navigation(activity, requestCode), starts it for a result that comes back to that
 * Activity's onActivityResult. Nothing is kept between calls. The contract lives entirely in the
 * strings: the route must match the target's @Route path, and each extra key and value type must
 * match what the target reads. dialPhone alone skips ARouter and fires a plain dial Intent.
 */
package com.renbevo.module_base_component.constants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * A Kotlin object, so only one instance exists. It holds no mutable fields, and each launcher
 * starts from a new Postcard, so extras from one call never carry into the next.
 */
object RoutePaths {
    /** The callers reach the launchers as RoutePaths.instance (Kotlin and Java alike). */
    @JvmField
    val instance: RoutePaths = this

    const val Login = "/app/LoginActivity"
    /**
     * With no group given, ARouter takes the first path segment as the group. Home therefore
     * resolves from the ui group, while Login, PrivatePolicy and RoleChoose resolve from the app
     * group.
     */
    const val Home = "/ui/activity/HomeActivity"
    const val PrivatePolicy = "/app/PrivatePolicyActivity"
    const val RoleChoose = "/app/RoleChooseActivity"

    /**
     * All routes under /moduleintegration share one group, which ARouter loads the first time any
     * of them is navigated to.
     */
    const val DeductMarks = "/moduleintegration/ui/activity/mask/DeductMarksActivity"

    /**
     * MemberMaskDetails has two launchers below, one plain and one that also carries
     * organization_id and a score payload; PersonnelMaskDetails has one.
     */
    const val PersonnelMaskDetails = "/moduleintegration/ui/activity/mask/PersonnelMaskDetailsActivity"
    const val MemberMaskDetails = "/moduleintegration/ui/activity/mask/MemberMaskDetailsActivity"

    /**
     * Each of the five sop routes here is reached through a single launcher further down, which
     * sends either list_type, buildingId or the PassRate fields.
     */
    const val CaseMark = "/moduleintegration/ui/activity/sop/CaseMarkActivity"
    const val MemberMark = "/moduleintegration/ui/activity/sop/MemberMarkActivity"
    const val TaskExecute = "/moduleintegration/ui/activity/sop/TaskExecuteActivity"
    const val TaskExecuteCase = "/moduleintegration/ui/activity/sop/TaskExecuteCaseActivity"
    const val PassRateDetail = "/moduleintegration/ui/activity/sop/PassRateDetailActivity"

    /**
     * ZeroAppealList is opened for a result with a default request code, while ZeroAppealDetails
     * is started without one.
     */
    const val ZeroAppealList = "/moduleintegration/ui/activity/ZeroAppealListActivity"
    const val ZeroAppealDetails = "/moduleintegration/ui/activity/ZeroAppealDetailsActivity"


    //我的模块
    const val Personal = "/modulecoremine/activity/PersonalActivity"
    const val Authentication = "/modulecoremine/activity/AuthenticationActivity"
    const val PwdSetting = "/modulecoremine/activity/PwdSettingActivity"
    const val WalletDetail = "/modulecoremine/activity/WalletDetailActivity"
    const val Wallet = "/modulecoremine/activity/WalletActivity"
    const val WalletCasWithdraw = "/modulecoremine/activity/WalletCasWithdrawActivity"

    //订单模块
    const val ChooseSubscriptList = "/modulemyorder/ui/activity/ChooseSubscriptListActivity"
    const val OrderAddNote = "/modulemyorder/ui/activity/OrderAddNoteActivity"
    const val ContractForm = "/modulemyorder/ui/activity/ContractFormActivity"
    const val SubscriptionForm = "/modulemyorder/ui/activity/SubscriptionFormActivity"
    /**
     * openMyOrderList and openMyOrderListByIds both resolve to this route; only the second sends
     * filter extras.
     */
    const val MyOderList = "/modulemyorder/ui/activity/MyOderListActivity"
    const val InitSubscript = "/modulemyorder/ui/activity/InitSubscriptActivity"

    //tab
    const val HomeNeedEdit = "/moduleCoreCustomer/customer/HomeNeedEditActivity"
    const val HandSiginCustomerList = "/moduleCoreCustomer/customer/HandSiginCustomerListActivity"
    const val ReVisitCustomerList = "/moduleCoreCusomter/customer/ReVisitCustomerListActivity"


    const val WeChatCustomerList = "/moduleCoreCustomer/cusdetail/WeChatCustomerListActivity"
    const val WeChatCustomerDetail = "/moduleCoreCustomer/cusdetail/WeChatCustomerDetailActivity"

    /**
     * Both routes in this pair are opened for a result by their launchers, so the caller's
     * onActivityResult receives what they return.
     */
    const val BplusCustomerList = "/moduleCoreCusomter/customer/BplusCustomerListActivity"
    const val DTDynamicAddCustomer = "/moduleCoreCusomter/customer/DTDynamicAddCustomerActivity"


    //内部客源
    const val DTCustomerList = "/moduleCoreCusomter/cusdetail/DTCustomerListActivity"
    const val AddFollowupContent = "/moduleCoreCustomer/cusdetail/AddFollowupContentActivity"
    const val FollowContent2 = "/moduleCoreCustomer/customer/FollowContent2Activity"
    const val SubscribeB = "/moduleCoreCusomter/cusdetail/SubscribeBActivity"
    /**
     * CreatCustomer serves two flows. openCreatCustomerForEdit sends ids and an edit type, while
     * openCreatCustomer sends a Serializable result and status strings; the target tells the flows
     * apart by which keys are present.
     */
    const val CreatCustomer = "/moduleCoreCusomter/customer/CreatCustomerActivity"

    //线索
    const val ClueCustomerList = "/moduleCoreCusomter/cusdetail/ClueCustomerListActivity"

    //客源公用
    const val EditCustomer = "/moduleCoreCusomter/customer/EditCustomerActivity"
    const val ChooseFollowType = "/moduleCoreCustomer/cusdetail/ChooseFollowTypeActivity"

    //公用
    const val CustomerDetails = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity"

    //工作计划模块
    const val EsCreateReport = "/moduleCoreEstate/report/EsCreateReportActivity"
    const val EsReportAndNotes = "/moduleCoreEstate/report/EsReportAndNotesActivity"
    const val ManagerReport = "/moduleCoreEstate/report/ManagerReportActivity"
    const val RecommendExecuteChild = "/moduleCoreEstate/record/RecommendExecuteChildActivity"
    const val ManagerRecommendRecord = "/moduleCoreEstate/record/ManagerRecommendRecordActivity"


    //工作台模块
    const val MarketingRanking = "/moduleCoreEstate/ui/activity/ranking/MarketingRankingActivity"
    /**
     * AIBusinessCard is opened with clear-top flags and a request code, combining reuse of an
     * existing instance with a returned result.
     */
    const val AIBusinessCard = "/moduleCoreEstate/businesscard/AIBusinessCardActivity"
    const val CreateBusinessCard = "/moduleCoreEstate/businesscard/CreateBusinessCardActivity"
    const val RobCustomerList = "/moduleCoreEstate/robcustomer/RobCustomerListActivity"
    const val RobCustomerCompanyList = "/moduleCoreEstate/robcustomer/RobCustomerCompanyListActivity"
    /**
     * PreViewView receives its whole payload as one Serializable under preview_result.
     */
    const val PreViewView = "/moduleCoreEstate/ui/activity/preview/PreViewViewActivity"
    const val ArticleMaterialList = "/moduleCoreEstate/ArticleMaterialListActivity"
    const val ManagerArticleList = "/moduleCoreEstate/activity/manager/ManagerArticleListActivity"
    const val BuildingArticleList = "/moduleCoreEstate/activity/manager/BuildingArticleListActivity"
    const val RecommendBuilding = "/moduleCoreEstate/activity/manager/RecommendBuildingActivity"
    const val BapingArtifactAndSendPoster = "/moduleCoreEstate/activity/information/BapingArtifactAndSendPosterActivity"
    const val ManagerPushVideo = "/moduleCoreEstate/activity/manager/ManagerPushVideoActivity"
    const val GetCustomerForCode = "/moduleCoreEstate/activity/code/GetCustomerForCodeActivity"
    const val SweepstakesList = "/moduleCoreEstate/activity/sweepstakes/SweepstakesListActivity"
    const val ManageSweepstakesList = "/moduleCoreEstate/activity/sweepstakes/ManageSweepstakesListActivity"
    const val DataAggregation = "/modulemanager/ui/activity/DataAggregationActivity"
    const val PublicCustomer = "/modulemanager/ui/activity/PublicCustomerActivity"
    const val PublicCustomerDistribute = "/modulemanager/ui/activity/PublicCustomerDistributeActivity"
    const val ConsultantMaintainRecord = "/modulemanager/ui/activity/ConsultantMaintainRecordActivity"
    const val ChoseConsultant = "/modulemanager/ui/activity/ChoseConsultantActivity"
    const val ManagerClueCustomerList = "/modulemanager/ui/activity/ManagerClueCustomerListActivity"//维护线索
    const val ManagerCaseCustomerList = "/modulemanager/ui/activity/ManagerCaseCustomerListActivity"//维护客源
    const val ReceiveManagement = "/modulemanager/ui/activity/ReceiveManagementActivity"//报备审核
    /**
     * Unlike its neighbours, this path starts with /modulemyorder, so it resolves from the order
     * module's group rather than from modulemanager.
     */
    const val AnnexUpload = "/modulemyorder/ui/activity/AnnexUploadActivity"//电子认购/合同签约
    const val AnnexAudit = "/modulemanager/ui/activity/AnnexAuditActivity"//电子认购/合同签约 审核
    const val ManagerCheckAnnex = "/modulemanager/ui/activity/ManagerCheckAnnexActivity"//电子认购/合同签约 查看
    const val ProcessApproval = "/modulemanager/ui/activity/ProcessApprovalActivity"//流程审批
    /**
     * ManagerOderList is the target of four launchers, openManagerOrderList and its ByStatus,
     * ByCounselor and ByType variants, which differ only in the filter extras they set.
     */
    const val ManagerOderList = "/modulemanager/ui/activity/ManagerOderListActivity"
    const val DistributeClues = "/modulemanager/ui/activity/DistributeCluesActivity"//线索分配
    const val ManagerRetreatOrder = "/modulemanager/ui/activity/ManagerRetreatOrderActivity"

    //效能工作台排行榜
    const val HomeRanking = "/modulemanager/ui/activity/rank/HomeRankingActivity"
    const val SalesRanking = "/modulemanager/ui/activity/rank/SalesRankingActivity"//销售时钟排行
    const val PerformanceList = "/modulemanager/ui/activity/rank/PerformanceListActivity"

    /**
     * This route and the next one begin with /com, so ARouter places both in a group named com;
     * the full string must still match the target's annotation exactly.
     */
    const val MarketControlManagerDetail ="/com/renbevo/modulemanager/ui/activity/MarketControlManagerDetailViewModel"
    const val MarketControlManagerList = "/com/renbevo/modulemanager/ui/activity/MarketControlManagerListActivity"//市调排行


    //效能工作台BI可视化大屏
    const val CaseRating = "/modulecoredaily/ui/activity/rating/CaseRatingActivity"//个案评分
    const val OneselfGetCustomerBuilding = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerBuildingActivity"
    const val ManagerCaseDaily = "/modulecoredaily/ui/activity/manager/ManagerCaseDailyActivity"//拓客日报
    const val OneselfGetCustomerDivision = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerDivisionActivity"
    const val ManagerCompanyDaily = "/modulecoredaily/ui/activity/manager/ManagerCompanyDailyActivity"//拓客日报
    const val OneselfGetCustomerCompany = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerCompanyActivity"
    const val CaseDailySummarize = "/modulecoredaily/ui/activity/manager/CaseDailySummarizeActivity"//拓客日报
    const val CompanyDailySummarize = "/modulecoredaily/ui/activity/manager/CompanyDailySummarizeActivity"//拓客日报
    const val CaseDailySummarizeSecond = "/modulecoredaily/ui/activity/manager/CaseDailySummarizeSecondActivity"//拓客日报
    const val ImageScan = "/commonlibrary/ui/ImageScanActivity"//图片浏览
    /**
     * OlderRoomNumSearch has two launchers, and both open it for a result; one also narrows the
     * search to a buildingId.
     */
    const val OlderRoomNumSearch = "/commonlibrary/ui/activity/OlderRoomNumSearchActivity"//房号查询
    const val SopUncompletedTasks = "/modulemanager/ui/activity/bu/SopUncompletedTasksActivity"//未完成任务
    const val SopUncompletedTasksPerson = "/modulemanager/ui/activity/bu/SopUncompletedTasksPersonActivity"//未完成任务 个人
    const val CaseDaily = "/modulecoredaily/ui/activity/field/CaseDailyActivity"//行销日报
    const val EditCaseDaily = "/modulecoredaily/ui/activity/field/EditCaseDailyActivity"//行销日报编辑
    const val ManagementTarget = "/modulecoredaily/ui/activity/target/ManagementTargetActivity"//行销目标管理
    const val SettingTarget = "/modulecoredaily/ui/activity/target/SettingTargetActivity"//行销设置目标
    const val EnterPayment = "/modulemyorder/ui/activity/EnterPaymentActivity"//录入支付

    //BI可视化
    const val BuildingOrderStatistics = "/modulecoredaily/ui/activity/visualization/BuildingOrderStatisticsActivity"//个案订单
    const val BuildingCollectionStatistics = "/modulecoredaily/ui/activity/visualization/BuildingCollectionStatisticsActivity"//个案收款
    const val BuildingComeStatistics = "/modulecoredaily/ui/activity/visualization/BuildingComeStatisticsActivity"//个案来访
    const val BuildingClueStatistics = "/modulecoredaily/ui/activity/visualization/BuildingClueStatisticsActivity"//个案线索
    const val CompanyOrderStatistics = "/modulecoredaily/ui/activity/visualization/CompanyOrderStatisticsActivity"//公司订单
    const val CompanyCollectionStatistics = "/modulecoredaily/ui/activity/visualization/CompanyCollectionStatisticsActivity"//公司收款
    const val CompanyComeStatistics = "/modulecoredaily/ui/activity/visualization/CompanyComeStatisticsActivity"//公司来访
    const val CompanyClueStatistics = "/modulecoredaily/ui/activity/visualization/CompanyClueStatisticsActivity"//公司线索

    const val BuOrderStatistics = "/modulecoredaily/ui/activity/visualization/BuOrderStatisticsActivity"//BU订单
    const val BuCollectionStatistics = "/modulecoredaily/ui/activity/visualization/BuCollectionStatisticsActivity"//BU收款
    const val BuComeStatistics = "/modulecoredaily/ui/activity/visualization/BuComeStatisticsActivity"//BU来访
    const val BuClueStatistics = "/modulecoredaily/ui/activity/visualization/BuClueStatisticsActivity"//BU线索

    //bu概览
    const val CompanySalesDetails = "/modulemanager/ui/activity/bu/CompanySalesDetailsActivity"//销售认购
    const val CompanySalesStatistics = "/modulemanager/ui/activity/bu/CompanySalesStatisticsActivity"//销售签约
    const val BuSalesStatistics = "/modulemanager/ui/activity/bu/BuSalesStatisticsActivity"//销售指标
    const val BuSalesDetails = "/modulemanager/ui/activity/bu/BuSalesDetailsActivity"//销售指标
    const val ChuSalesStatistics = "/modulemanager/ui/activity/bu/ChuSalesStatisticsActivity"//出货指标
    const val ChuSalesDetails = "/modulemanager/ui/activity/bu/ChuSalesDetailsActivity"//出货指标
    const val ChuSopDetails = "/modulemanager/ui/activity/bu/ChuSopDetailsActivity"//sop详情

    //bApp 工作台
    const val SettingOrgSort = "/modulecorebplus/ui/activity/SettingOrgSortActivity"

    //日程
    const val SchduleHome = "/modulecoreschedule/SchduleHomeActivity"
    const val AddScheduleDT = "/modulecoreschedule/AddScheduleDTActivity"
    const val ScheduleManager ="/modulecoreschedule/ScheduleManagerActivity"
    const val ScheduleDetailB ="/modulecoreschedule/ScheduleDetailBActivity"
    const val AddScheduleBPlus = "/modulecoreschedule/AddScheduleBPlusActivity"

    //市调排行榜(组织)
    const val OrgClueRanking ="/middleman/ui/activity/marketing/OrgClueRankingActivity"
    const val OrgDivisionMarketingList ="/middleman/ui/activity/marketing/OrgDivisionMarketingListActivity"


    /**
     * Opens the system dialer with the number filled in; it needs no route and returns nothing.
     */
    fun dialPhone(context: Context?, phone: String?) {
        // A number that StringUtls.isEmpty reports as empty ends the call here, before any Intent
        // is built, and the user sees nothing.
        if (StringUtls.isEmpty(phone)) return
        try {
            // ACTION_DIAL only shows the dialer with the number typed in and does not place the
            // call. For example, phone "12345" becomes the Uri "tel:12345".
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            // NEW_TASK lets the Intent start from a non-Activity context such as the application
            // context, where Android otherwise refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null context skips the start through the safe call. An exception from
            // startActivity, for example when no app handles the dial action, lands in the empty
            // catch below, and the method returns normally either way.
            context?.startActivity(intent)
        } catch (e: Exception) {

        }
    }

    /**
     * The single entry point every open* launcher goes through; it returns a fresh Postcard that
     * the caller fills with extras and then navigates.
     */
    private fun buildPostcard(path: String): Postcard {
        // ARouter.getInstance() requires ARouter.init to have run first; otherwise it throws
        // instead of returning a builder.
        return ARouter.getInstance().build(path)
    }

    /**
     * navigation() with no context makes ARouter start the screen from the context it was
     * initialized with. Since that is not an Activity, NEW_TASK is added, and no result comes
     * back.
     */
    fun openLogin() {
        buildPostcard(Login).navigation()
    }

    /**
     * Sends no extras, so the home screen gets only its route.
     */
    fun openHome() {
        buildPostcard(Home).navigation()
    }

    fun openRoleChoose() {
        buildPostcard(RoleChoose).navigation()
    }

    /**
     * The page address and caption travel under "url" and "title". navigation(context) starts from
     * the given context, and a null context leaves ARouter to use the one it was initialized with.
     */
    fun openPrivatePolicy(context: Context?, url: String, title: String) {
        buildPostcard(PrivatePolicy)
            .withString("url", url)
            .withString("title", title)
            .navigation(context)
    }


    /**
     * dedDetails is a single String, so any structure inside it is encoded by the caller and
     * decoded by the target. list_type goes as an Int.
     */
    fun openDeductMarks(dedDetails: String?, list_type: Int) {
        buildPostcard(DeductMarks)
            .withString("dedDetails", dedDetails)
            .withInt("list_type", list_type)
            .navigation()
    }

    /**
     * organizationId travels under "organization_id", so the target reads that snake-case key
     * rather than the parameter name.
     */
    fun openPersonnelMaskDetails(buildingId: String?, organizationId: String?) {
        buildPostcard(PersonnelMaskDetails)
            .withString("buildingId", buildingId)
            .withString("organization_id", organizationId)
            .navigation()
    }

    /**
     * Sends the same route and first four keys as openMemberMaskDetailsWithScore but without
     * organization_id and score_result, so the target finds those keys absent.
     */
    fun openMemberMaskDetails(list_type: Int, buildingId: String?, userId: String?, roleId: String?) {
        buildPostcard(MemberMaskDetails)
            .withString("buildingId", buildingId)
            .withString("userId", userId)
            .withString("roleId", roleId)
            .withInt("list_type", list_type)
            .navigation()
    }

    /**
     * The type parameter only lets any Serializable result be passed without a cast. The Bundle
     * stores it as Serializable, so the target reads back a Serializable and casts it itself, and
     * a null score_result reads back as null.
     */
    fun <T : Serializable> openMemberMaskDetailsWithScore(
        list_type: Int,
        buildingId: String?,
        userId: String?,
        roleId: String?,
        organizationId: String?,
        score_result: T?
    ) {
        buildPostcard(MemberMaskDetails)
            .withString("buildingId", buildingId)
            .withString("userId", userId)
            .withString("roleId", roleId)
            .withInt("list_type", list_type)
            .withString("organization_id", organizationId)
            .withSerializable("score_result", score_result)
            .navigation()
    }

    /**
     * list_type is sent as an Int here, the same type the mask and sop launchers use for that key.
     */
    fun openCaseMark(list_type: Int) {
        buildPostcard(CaseMark)
            .withInt("list_type", list_type)
            .navigation()
    }

    /**
     * A null buildingId is still put, so the target sees the key present with a null value.
     */
    fun openMemberMark(list_type: Int, buildingId:String?) {
        buildPostcard(MemberMark)
            .withInt("list_type", list_type)
            .withString("buildingId", buildingId)
            .navigation()
    }

    /**
     * These keys use PascalCase and equal the parameter names exactly. PassRateList is a String,
     * so any list it stands for is serialized by the caller.
     */
    fun openPassRateDetail(PassRateList: String?, PassRateHint: String?, PassRateType: Int) {
        buildPostcard(PassRateDetail)
            .withInt("PassRateType", PassRateType)
            .withString("PassRateHint", PassRateHint)
            .withString("PassRateList", PassRateList)
            .navigation()
    }

    /**
     * building_id is sent under "buildingId". The request code defaults to 0x22, and the target's
     * result returns to context's onActivityResult with that value. ARouter only starts for a
     * result when the code is zero or more, so a negative code launches the screen without one.
     */
    fun openZeroAppealList(context: Activity, building_id: String?, organization_id: String?, requestCode: Int = 0x22) {
        buildPostcard(ZeroAppealList)
            .withString("buildingId", building_id)
            .withString("organization_id", organization_id)
            .navigation(context, requestCode)
    }

    /**
     * All three values are strings forwarded as given; nothing here checks permissionType.
     */
    fun openZeroAppealDetails(zeroScoreId: String?, auditId: String?, permissionType: String?) {
        buildPostcard(ZeroAppealDetails)
            .withString("zeroScoreId", zeroScoreId)
            .withString("auditId", auditId)
            .withString("permissionType", permissionType)
            .navigation()
    }

    /**
     * Sends a single buildingId and no request code.
     */
    fun openTaskExecute(buildingId: String?) {
        buildPostcard(TaskExecute).withString("buildingId", buildingId).navigation()
    }

    /**
     * Only list_type goes along, as an Int.
     */
    fun openTaskExecuteCase(list_type: Int) {
        buildPostcard(TaskExecuteCase).withInt("list_type", list_type).navigation()
    }

    //个人中心

    fun openPersonalForResult(context: Activity, requestCode: Int) {
        // Opens Personal for a result and delivers the reply to the passed Activity under
        // requestCode.
        buildPostcard(Personal).navigation(context, requestCode)
    }

    /**
     * The same route with no request code, so any result the Personal screen sets is not
     * delivered.
     */
    fun openPersonal() {
        buildPostcard(Personal).navigation()
    }

    /**
     * PwdSetting is only reachable for a result, so every caller must supply an Activity and a
     * code.
     */
    fun openPwdSetting(context: Activity, requestCode: Int) {
        buildPostcard(PwdSetting).navigation(context, requestCode)
    }

    /**
     * WalletMoney is written with withDouble. The target has to read it as a Double, because
     * Bundle's other typed getters return their default on a type mismatch.
     */
    fun openWalletDetail(WalletStatus: String?, WalletMoney: Double, start_time: String?, WalletWechat: String?) {
        buildPostcard(WalletDetail)
            .withString("WalletStatus", WalletStatus)
            .withDouble("WalletMoney", WalletMoney)
            .withString("start_time", start_time)
            .withString("WalletWechat", WalletWechat)
            .navigation()
    }

    fun openWallet() {
        buildPostcard(Wallet).navigation()
    }

    /**
     * Reuses the WalletMoney and WalletWechat keys and types of openWalletDetail, so both wallet
     * screens read identical names.
     */
    fun openWalletCasWithdraw(WalletMoney: Double, WalletWechat: String?) {
        buildPostcard(WalletCasWithdraw)
            .withDouble("WalletMoney", WalletMoney)
            .withString("WalletWechat", WalletWechat)
            .navigation()
    }


    //订单模块
    fun openChooseSubscriptList(user_customerId: String?, viewType: Int) {
        // viewType is sent as "view_type", whereas openHomeNeedEdit writes a "viewType" key for
        // its own target.
        buildPostcard(ChooseSubscriptList)
            .withString("user_customerId", user_customerId)
            .withInt("view_type", viewType)
            .navigation()
    }

    /**
     * The customer goes under "choose_customer", the same key openSchduleHome uses; a null
     * chooseCustomer reads back as null.
     */
    fun <T : Serializable> openInitSubscript(chooseCustomer: T?, viewType: Int) {
        buildPostcard(InitSubscript)
            .withSerializable("choose_customer", chooseCustomer)
            .withInt("view_type", viewType)
            .navigation()
    }

    /**
     * Both ids are put on every call, so whichever one the caller leaves null reaches the target
     * as a present key with a null value.
     */
    fun openOrderAddNote(subscriptionId: String?, contractId: String?, context: Activity, requestCode: Int) {
        buildPostcard(OrderAddNote)
            .withString("subscriptionId", subscriptionId)
            .withString("contractId", contractId)
            .navigation(context, requestCode)
    }

    /**
     * ContractForm and SubscriptionForm both take their order under the same "orderId" key.
     */
    fun openContractForm(orderId: String?) {
        buildPostcard(ContractForm)
            .withString("orderId", orderId)
            .navigation()
    }

    fun openSubscriptionForm(orderId: String?) {
        buildPostcard(SubscriptionForm)
            .withString("orderId", orderId)
            .navigation()
    }

    /**
     * Sends no filter extras, so the list screen finds neither order_id_list nor list_type.
     */
    fun openMyOrderList() {
        buildPostcard(MyOderList).navigation()
    }

    /**
     * A null list is stored as null under order_id_list, and list_type goes as an Int to pick the
     * list mode.
     */
    fun openMyOrderListByIds(order_id_list: ArrayList<String>?, list_type: Int) {
        buildPostcard(MyOderList)
            .withStringArrayList("order_id_list", order_id_list)
            .withInt("list_type", list_type).navigation()
    }


    //tab
    fun openHomeNeedEdit(activity: Activity, requestCode: Int, viewType: Int, customerId: String, userCustomerId: String, bundleCompany: Int) {
        // customerId and userCustomerId are non-null here, unlike most launchers. The latter
        // travels as "user_customerId" and bundleCompany as "bundle_company".
        buildPostcard(HomeNeedEdit)
            .withInt("viewType", viewType)
            .withString("customerId", customerId)
            .withString("user_customerId", userCustomerId)
            .withInt("bundle_company", bundleCompany)
            .navigation(activity, requestCode)
    }

    fun openHandSiginCustomerList() {
        buildPostcard(HandSiginCustomerList).navigation()
    }

    /**
     * Sends no extras and only asks for a result, so the chosen data must come back through
     * setResult.
     */
    fun openBplusCustomerList(context: Activity, requestCode: Int) {
        buildPostcard(BplusCustomerList).navigation(context, requestCode)
    }


    //客源公用

    fun openCreatCustomerForEdit(context: Activity, customerId: String?, user_customer_id: String?, requestCode: Int, user_customer_edit_type: Int = 0) {
        // user_customer_edit_type defaults to 0 and is put on every call. None of
        // openCreatCustomer's creation keys are set, and that absence is what separates the two
        // uses of this route.
        buildPostcard(CreatCustomer)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withInt("user_customer_edit_type", user_customer_edit_type)
            .navigation(context, requestCode)
    }

    fun openEditCustomer(context: Activity, customerId: String?, user_customer_id: String?, requestCode: Int, type: String? = "1") {
        // type defaults to "1". An explicit null replaces the default and reaches the target as a
        // null entry.
        buildPostcard(EditCustomer)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withString("type", type)
            .navigation(context, requestCode)
    }

    /**
     * phone is forwarded with the two customer ids, and the chosen follow type comes back through
     * the request code.
     */
    fun openChooseFollowType(context: Activity, requestCode: Int, customerId: String?, user_customerId: String?, phone: String?) {
        buildPostcard(ChooseFollowType)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customerId)
            .withString("phone", phone)
            .navigation(context, requestCode)
    }

    /**
     * CustomerDetails has five launchers, each putting a different subset of keys. This one alone
     * sends d_build_id, and it also sends is_on_build as a Boolean.
     */
    fun openCustomerDetails(customerId: String?, user_customerId: String?, d_build_id: String?, is_on_build: Boolean) {
        buildPostcard(CustomerDetails)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customerId)
            .withString("d_build_id", d_build_id)
            .withBoolean("is_on_build", is_on_build)
            .navigation()
    }

    /**
     * Identical to openCustomerDetails minus d_build_id, so the target sees that key as absent
     * rather than null.
     */
    fun openCustomerDetailsOnBuild(customerId: String?, user_customerId: String?, is_on_build: Boolean) {
        buildPostcard(CustomerDetails)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customerId)
            .withBoolean("is_on_build", is_on_build)
            .navigation()
    }

    /**
     * Defaults send type "1" and isPublicCustomer true; is_on_build is not put, so the target
     * falls back to its own default for it.
     */
    fun openCustomerDetailsByType(customerId: String?, user_customerId: String?, type: String = "1", isPublicCustomer: Boolean = true) {
        buildPostcard(CustomerDetails)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customerId)
            .withString("type", type)
            .withBoolean("isPublicCustomer", isPublicCustomer)
            .navigation()
    }

    /**
     * waitForDistribution is a defaulted first parameter followed by required ones, so keeping its
     * default requires named arguments for the rest. Calls to withString and the others can come
     * in any order, since every extra lands in one Bundle keyed by name.
     */
    fun openCustomerDetailsForDistribution(waitForDistribution: Boolean = false, customerId: String?, user_customerId: String?,
                                           type: String = "1", buildingId: String?) {
        buildPostcard(CustomerDetails)
            .withBoolean("waitForDistribution", waitForDistribution)
            .withString("customerId", customerId)
            .withString("type", type)
            .withString("buildingId", buildingId)
            .withString("user_customerId", user_customerId)
            .navigation()
    }

    /**
     * The only CustomerDetails launcher that opens for a result. mContext may be null, in which
     * case ARouter starts from its own context and no result returns.
     */
    fun openCustomerDetailsByDetailType(
        mContext: Activity?,
        customerId: String?,
        user_customerId: String?,
        requestCode: Int,
        type: String = "1"
    ) {
        buildPostcard(CustomerDetails)
            .withString("customerId", customerId)
            .withString("type", type)
            .withString("user_customerId", user_customerId)
            .navigation(mContext, requestCode)
    }

    fun openPublicCustomer() {
        buildPostcard(PublicCustomer).navigation()
    }

    /**
     * user_id is sent under "userId".
     */
    fun openPublicCustomerDistribute(user_id: String?) {
        buildPostcard(PublicCustomerDistribute)
            .withString("userId", user_id)
            .navigation()
    }

    fun openGetCustomerForCode() {
        buildPostcard(GetCustomerForCode).navigation()
    }

    //内部客源
    fun openDTDynamicAddCustomer(context: Activity, customerId: String?, user_customer_id: String?, type: String?, requestCode: Int) {
        // type is nullable and has no default here, unlike openEditCustomer, so a null reaches the
        // target as is.
        buildPostcard(DTDynamicAddCustomer)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withString("type", type)
            .navigation(context, requestCode)
    }

    /**
     * SINGLE_TOP with CLEAR_TOP means that if a DTCustomerList is already in the task, the screens
     * above it are finished and that instance gets the new Intent through onNewIntent instead of a
     * new copy being created.
     */
    fun openDTCustomerList(mContext: Activity?, requestCode: Int) {
        buildPostcard(DTCustomerList)
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(mContext, requestCode)
    }

    /**
     * Same flags as openDTCustomerList plus order_id_list. When an existing instance is reused,
     * the list arrives through onNewIntent, so the target has to read it there as well as at
     * creation.
     */
    fun openDTCustomerListByIds(mContext: Activity?, order_id_list: ArrayList<String>?, requestCode: Int) {
        buildPostcard(DTCustomerList)
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation(mContext, requestCode)
    }

    /**
     * intenion is sent under the key "intenion", spelled exactly as the parameter.
     */
    fun openAddFollowupContent(mContext: Activity?, customerId: String?, user_customer_id: String?, requestCode: Int, intenion: String?) {
        buildPostcard(AddFollowupContent)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withString("intenion", intenion)
            .navigation(mContext, requestCode)
    }

    /**
     * Opens the FollowContent2 route for a result with the follow type as an Int and the status as
     * a String.
     */
    fun openFollowContent(context: Activity, requestCode: Int, followType: Int, customerId: String?, user_customer_id: String?, status: String?) {
        // Logs the status at warn level under the tag "status" on every call; a null status logs
        // as "status = null" through the string template.
        LogUtil.w("status", "status = $status")
        buildPostcard(FollowContent2)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withInt("followType", followType)
            .withString("status", status)
            .navigation(context, requestCode)
    }

    /**
     * customerId is non-null here, while user_customerId may be null.
     */
    fun openSubscribeB(context: Activity, requestCode: Int, customerId: String, user_customerId: String?) {
        buildPostcard(SubscribeB)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customerId)
            .navigation(context, requestCode)
    }


    //线索
    fun openClueCustomerList(mContext: Activity?, requestCode: Int) {
        // Same clear-top and single-top pairing as the DT list, so an existing clue list is
        // brought forward with the new Intent.
        buildPostcard(ClueCustomerList)
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(mContext, requestCode)
    }

    /**
     * Adds order_id_list to the flags above. On a reused instance, the list is delivered through
     * onNewIntent.
     */
    fun openClueCustomerListByIds(mContext: Activity?, order_id_list: ArrayList<String>?, requestCode: Int) {
        buildPostcard(ClueCustomerList)
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation(mContext, requestCode)
    }

    //工作计划
    fun openEsCreateReport(customerId: String?, user_customer_id: String?, send_id: String?, buildingName: String?, buildingId: String?, reportId: String?, context: Activity, requestCode: Int) {
        // context and requestCode come last, after six string extras, and user_customer_id is
        // renamed to "user_customerId".
        buildPostcard(EsCreateReport)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withString("send_id", send_id)
            .withString("buildingName", buildingName)
            .withString("buildingId", buildingId)
            .withString("reportId", reportId)
            .navigation(context, requestCode)
    }

    /**
     * Sends the same six keys as openEsCreateReport but to EsReportAndNotes, and also for a
     * result.
     */
    fun openEsReportAndNotesForResult(customerId: String?, user_customer_id: String?, send_id: String?, buildingName: String?, buildingId: String?, reportId: String?, context: Activity, requestCode: Int) {
        buildPostcard(EsReportAndNotes)
            .withString("customerId", customerId)
            .withString("user_customerId", user_customer_id)
            .withString("send_id", send_id)
            .withString("buildingName", buildingName)
            .withString("buildingId", buildingId)
            .withString("reportId", reportId)
            .navigation(context, requestCode)
    }

    /**
     * The same route with no extras and no request code, so every field the screen reads is
     * absent.
     */
    fun openEsReportAndNotesDefault() {
        buildPostcard(EsReportAndNotes).navigation()
    }

    fun openManagerReport() {
        buildPostcard(ManagerReport).navigation()
    }

    /**
     * data is non-null here, so the executeData extra is never null from this launcher.
     */
    fun openRecommendExecuteChild(data: Serializable) {
        buildPostcard(RecommendExecuteChild)
            .withSerializable("executeData", data)
            .navigation()
    }

    fun openManagerRecommendRecord() {
        buildPostcard(ManagerRecommendRecord).navigation()
    }


    //工作台
    fun openMarketingRanking(marketingListCheckType: Int) {
        // marketingListCheckType is written as an Int for this route.
        buildPostcard(MarketingRanking)
            .withInt("marketingListCheckType", marketingListCheckType)
            .navigation()
    }

    /**
     * Adds rankingType as a String, while openSalesRankingByType and others write their own
     * rankingType keys as an Int.
     */
    fun openMarketingRankingByType(marketingListCheckType: Int,rankingType:String?) {
        buildPostcard(MarketingRanking)
            .withInt("marketingListCheckType", marketingListCheckType)
            .withString("rankingType",rankingType)
            .navigation()
    }

    /**
     * Opened for a result with clear-top flags, so reusing an existing instance and returning a
     * result both go through this one call.
     */
    fun openAIBusinessCard(context: Activity, requestCode: Int) {
        buildPostcard(AIBusinessCard)
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(context, requestCode)
    }

    fun openCreateBusinessCard() {
        buildPostcard(CreateBusinessCard).navigation()
    }

    fun openRobCustomerList() {
        buildPostcard(RobCustomerList).navigation()
    }

    /**
     * name is the only extra, passed as a String.
     */
    fun openRobCustomerCompanyList(name: String?) {
        buildPostcard(RobCustomerCompanyList)
            .withString("name", name)
            .navigation()
    }

    /**
     * result is non-null, so preview_result is never null from this launcher.
     */
    fun openPreViewView(result: Serializable) {
        buildPostcard(PreViewView)
            .withSerializable("preview_result", result)
            .navigation()
    }


    fun openArticleMaterialList() {
        buildPostcard(ArticleMaterialList).navigation()
    }

    fun openManagerArticleList() {
        buildPostcard(ManagerArticleList).navigation()
    }

    /**
     * viewTitle is an Int, and the dates and sort fields are strings formatted by the caller. The
     * key set matches openBapingArtifactWithCompany except for orgName.
     */
    fun openManagerArticleListByCompany(companyId: String?, start_time: String?, end_time: String?, select_date_type: String?, sort_type: String?, viewTitle: Int) {
        buildPostcard(ManagerArticleList)
            .withString("companyId", companyId)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("select_date_type", select_date_type)
            .withString("sort_type", sort_type)
            .withInt("viewTitle", viewTitle)
            .navigation()
    }

    fun openManagerBuildingArticleList() {
        buildPostcard(BuildingArticleList).navigation()
    }

    fun openRecommendBuilding() {
        buildPostcard(RecommendBuilding).navigation()
    }

    fun openBapingArtifact() {
        buildPostcard(BapingArtifactAndSendPoster).navigation()
    }

    /**
     * Carries the article list's keys plus orgName, and sends viewTitle as an Int.
     */
    fun openBapingArtifactWithCompany(companyId: String?, orgName: String?, start_time: String?, end_time: String?,select_date_type: String?,sort_type: String?, viewTitle: Int) {
        buildPostcard(BapingArtifactAndSendPoster)
            .withString("companyId", companyId)
            .withString("orgName", orgName)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("select_date_type", select_date_type)
            .withString("sort_type", sort_type)
            .withInt("viewTitle", viewTitle)
            .navigation()
    }

    /**
     * Two strings, appId and appUrl, are forwarded unchanged.
     */
    fun openManagerPushVideo(appId: String?, appUrl: String?) {
        buildPostcard(ManagerPushVideo)
            .withString("appId", appId)
            .withString("appUrl", appUrl)
            .navigation()
    }

    /**
     * The list is narrowed by buildingId alone.
     */
    fun openSweepstakesList(buildingId: String?) {
        buildPostcard(SweepstakesList)
            .withString("buildingId", buildingId)
            .navigation()
    }

    fun openManageSweepstakesList() {
        buildPostcard(ManageSweepstakesList).navigation()
    }

    fun openDataAggregation() {
        buildPostcard(DataAggregation).navigation()
    }

    /**
     * The record screen receives a single customerId.
     */
    fun openConsultantMaintainRecord(customerId: String?) {
        buildPostcard(ConsultantMaintainRecord)
            .withString("customerId", customerId)
            .navigation()
    }

    /**
     * is_hao_fang_clue defaults to 0 and isPublicCustomer to false, and both are put on every
     * call, so the target finds them even when the caller omits them.
     */
    fun openChoseConsultant(type: String?, is_hao_fang_clue: Int = 0, isPublicCustomer: Boolean = false) {
        buildPostcard(ChoseConsultant)
            .withInt("is_hao_fang_clue", is_hao_fang_clue)
            .withBoolean("isPublicCustomer", isPublicCustomer)
            .withString("type", type).navigation()
    }

    /**
     * The date range goes under creat_start_time and creat_end_time, and both may be null.
     */
    fun openManagerClueCustomerList(buildingId: String?, creat_start_time: String?, creat_end_time: String?) {
        buildPostcard(ManagerClueCustomerList)
            .withString("buildingId", buildingId)
            .withString("creat_start_time", creat_start_time)
            .withString("creat_end_time", creat_end_time)
            .navigation()
    }

    /**
     * Takes the same three keys as openManagerClueCustomerList, sent to the case list instead.
     */
    fun openManagerCaseCustomerList(buildingId: String?, creat_start_time: String?, creat_end_time: String?) {
        buildPostcard(ManagerCaseCustomerList)
            .withString("buildingId", buildingId)
            .withString("creat_start_time", creat_start_time)
            .withString("creat_end_time", creat_end_time)
            .navigation()
    }

    /**
     * Filters by counselor and building and also passes an id list under order_id_list.
     */
    fun openManagerCaseCustomerListByCounselor(counselorId: String?, buildingId: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerCaseCustomerList)
            .withString("counselorId", counselorId)
            .withString("buildingId", buildingId)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation()
    }

    /**
     * Sends no extras, so every filter on the target starts at its own default.
     */
    fun openManagerCaseCustomerListNoFilter() {
        buildPostcard(ManagerCaseCustomerList)
            .navigation()
    }

    /**
     * Puts eight extras, any of which may be null. creat_end_time is added last, but since all of
     * them land in one Bundle, the order of the calls has no effect.
     */
    fun openManagerCaseCustomerListFiltered(skiptype: String?, soptype: String?, sop_start_time: String?, sop_end_time: String?,
                                            creat_start_time: String?, creat_end_time: String?, select_date_type: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerCaseCustomerList)
            .withString("skiptype", skiptype)
            .withString("soptype", soptype)
            .withString("sop_start_time", sop_start_time)
            .withString("sop_end_time", sop_end_time)
            .withString("creat_start_time", creat_start_time)
            .withString("select_date_type", select_date_type)
            .withStringArrayList("order_id_list", order_id_list)
            .withString("creat_end_time", creat_end_time)
            .navigation()
    }

    /**
     * Sends the same eight keys as openManagerCaseCustomerListFiltered, only to the clue list.
     */
    fun openManagerClueCustomerListFiltered(skiptype: String?, soptype: String?, sop_start_time: String?, sop_end_time: String?,
                                            creat_start_time: String?, creat_end_time: String?, select_date_type: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerClueCustomerList)
            .withString("skiptype", skiptype)
            .withString("soptype", soptype)
            .withString("sop_start_time", sop_start_time)
            .withString("sop_end_time", sop_end_time)
            .withString("creat_start_time", creat_start_time)
            .withString("select_date_type", select_date_type)
            .withStringArrayList("order_id_list", order_id_list)
            .withString("creat_end_time", creat_end_time)
            .navigation()
    }

    /**
     * The clue list opens with no filters.
     */
    fun openManagerClueCustomerListDefault() {
        buildPostcard(ManagerClueCustomerList).navigation()
    }

    /**
     * Counselor, building and id list, with the same keys as the case-list counterpart.
     */
    fun openManagerClueCustomerListByCounselor(counselorId: String?, buildingId: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerClueCustomerList)
            .withString("counselorId", counselorId)
            .withString("buildingId", buildingId)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation()
    }

    /**
     * position travels as "tab_position", and the ids go under order_id_list.
     */
    fun openReceiveManagement(order_id_list: ArrayList<String>?, position: Int) {
        buildPostcard(ReceiveManagement)
            .withStringArrayList("order_id_list", order_id_list)
            .withInt("tab_position", position)
            .navigation()
    }

    /**
     * Here the list goes under "ids" instead of order_id_list, so the target reads a different key
     * for it.
     */
    fun openReceiveManagementByIds(ids: ArrayList<String>?, position: Int) {
        buildPostcard(ReceiveManagement)
            .withStringArrayList("ids", ids)
            .withInt("tab_position", position)
            .navigation()
    }

    /**
     * Puts both "ids" and order_id_list along with counselor and building, so the target can
     * receive two separate lists.
     */
    fun openReceiveManagementByCounselor(ids: ArrayList<String>?, position: Int, counselorId: String?, buildingId: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ReceiveManagement)
            .withStringArrayList("ids", ids)
            .withString("counselorId", counselorId)
            .withString("buildingId", buildingId)
            .withInt("tab_position", position)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation()
    }

    /**
     * Sends building and creation dates with the tab position, and no lists.
     */
    fun openReceiveManagementByBuilding(position: Int, buildingId: String?, creat_start_time: String?, creat_end_time: String?) {
        buildPostcard(ReceiveManagement)
            .withString("buildingId", buildingId)
            .withInt("tab_position", position)
            .withString("creat_start_time", creat_start_time)
            .withString("creat_end_time", creat_end_time)
            .navigation()
    }

    /**
     * activity may be null, in which case ARouter starts from its own context and the request code
     * has no Activity to return to.
     */
    fun openAnnexUpload(activity: Activity?, requestCode: Int, orderCode: String?, type: String?) {
        buildPostcard(AnnexUpload)
            .withString("orderCode", orderCode)
            .withString("type", type)
            .navigation(activity, requestCode)
    }

    /**
     * The request code defaults to 0x22, the same default as openZeroAppealList and
     * openManagerCheckAnnex, so the caller must also know which screen it opened.
     */
    fun openAnnexAudit(activity: Activity?, annexId: String?, requestCode: Int = 0x22) {
        buildPostcard(AnnexAudit)
            .withString("annexId", annexId)
            .navigation(activity, requestCode)
    }

    /**
     * Same shape and default code as openAnnexAudit, but sent to the viewing route.
     */
    fun openManagerCheckAnnex(activity: Activity?, annexId: String?, requestCode: Int = 0x22) {
        buildPostcard(ManagerCheckAnnex)
            .withString("annexId", annexId)
            .navigation(activity, requestCode)
    }

    fun openProcessApproval() {
        buildPostcard(ProcessApproval)
            .navigation()
    }

    /**
     * order_type is a String and order_list_type an Int; the id list may be null.
     */
    fun openManagerOrderList(order_type: String?, order_list_type: Int, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerOderList)
            .withString("order_type", order_type)
            .withStringArrayList("order_id_list", order_id_list)
            .withInt("order_list_type", order_list_type)
            .navigation()
    }

    /**
     * startTime and endTime are renamed to "start_time" and "end_time", and type is non-null.
     */
    fun openManagerOrderListByStatus(type: String, order_list_type: Int, buildingId: String?, startTime: String?, endTime: String?) {
        buildPostcard(ManagerOderList)
            .withString("order_type", type)
            .withInt("order_list_type", order_list_type)
            .withString("buildingId", buildingId)
            .withString("start_time", startTime)
            .withString("end_time", endTime)
            .navigation()
    }

    /**
     * Filters by counselor and building and passes the id list, with order_list_type as an Int.
     */
    fun openManagerOrderListByCounselor(type: String, order_list_type: Int, counselorId: String?, buildingId: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerOderList)
            .withString("order_type", type)
            .withInt("order_list_type", order_list_type)
            .withString("counselorId", counselorId)
            .withString("buildingId", buildingId)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation()
    }

    /**
     * No order_list_type is put, so the target falls back to its default for that key.
     */
    fun openManagerOrderListByType(order_type: String?, order_id_list: ArrayList<String>?) {
        buildPostcard(ManagerOderList)
            .withString("order_type", order_type)
            .withStringArrayList("order_id_list", order_id_list)
            .navigation()
    }

    /**
     * Sends no extras; the distribution outcome comes back through requestCode.
     */
    fun openDistributeClues(context: Activity, requestCode: Int) {
        buildPostcard(DistributeClues)
            .navigation(context, requestCode)
    }

    /**
     * backCode is sent with order_type, both as strings.
     */
    fun openManagerRetreatOrder(order_type: String?, backCode: String?) {
        buildPostcard(ManagerRetreatOrder)
            .withString("order_type", order_type)
            .withString("backCode", backCode)
            .navigation()
    }

    /**
     * The same two keys plus buildingId.
     */
    fun openManagerRetreatOrderByBuilding(order_type: String?, backCode: String?, buildingId: String?) {
        buildPostcard(ManagerRetreatOrder)
            .withString("order_type", order_type)
            .withString("backCode", backCode)
            .withString("buildingId", buildingId)
            .navigation()
    }

    /**
     * The request code defaults to 0x111. jumpFrom is an Int and taskPrimaryKey a String, and a
     * null mContext means no result is delivered.
     */
    fun openEnterPayment(mContext: Activity?, jumpFrom: Int, taskPrimaryKey: String?, requestCode: Int = 0x111) {
        buildPostcard(EnterPayment)
            .withInt("jumpFrom", jumpFrom)
            .withString("taskPrimaryKey",taskPrimaryKey)
            .navigation(mContext, requestCode)
    }

    fun openMarketControlManagerList() {
        buildPostcard(MarketControlManagerList).navigation()
    }

    /**
     * productIndex is an Int and productList a non-null Serializable, and the target casts the
     * list back itself.
     */
    fun openMarketControlManagerDetail(productIndex: Int, buildingName: String?, productList: Serializable) {
        buildPostcard(MarketControlManagerDetail)
            .withInt("productIndex", productIndex)
            .withString("buildingName", buildingName)
            .withSerializable("productList", productList)
            .navigation()
    }

    fun openSalesRanking() {
        buildPostcard(SalesRanking).navigation()
    }

    /**
     * rankingType is written as an Int for SalesRanking.
     */
    fun openSalesRankingByType(rankingType: Int) {
        buildPostcard(SalesRanking).withInt("rankingType", rankingType).navigation()
    }

    fun openHomeRanking() {
        buildPostcard(HomeRanking).navigation()
    }

    /**
     * rankingType is an Int here as well.
     */
    fun openPerformanceList(rankingType: Int) {
        buildPostcard(PerformanceList).withInt("rankingType", rankingType).navigation()
    }


    //效能工作台
    fun openCaseRating(buildingId: String?, buildingName: String?, start_time: String?) {
        // Three strings: building id, building name and start time.
        buildPostcard(CaseRating)
            .withString("buildingId", buildingId)
            .withString("buildingName", buildingName)
            .withString("start_time", start_time)
            .navigation()
    }

    /**
     * Seven strings; oneSelfGetCustomerTabSelect is forwarded as given.
     */
    fun openOneselfGetCustomerBuilding(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, orgName: String?, organization_level: String?, oneSelfGetCustomerTabSelect: String?) {
        buildPostcard(OneselfGetCustomerBuilding)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("orgName", orgName)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("oneSelfGetCustomerTabSelect", oneSelfGetCustomerTabSelect)
            .navigation()
    }

    /**
     * Same seven keys as openOneselfGetCustomerBuilding, sent to the company route.
     */
    fun openOneselfGetCustomerCompany(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, orgName: String?, organization_level: String?, oneSelfGetCustomerTabSelect: String?) {
        buildPostcard(OneselfGetCustomerCompany)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("organization_id", organization_id)
            .withString("orgName", orgName)
            .withString("organization_level", organization_level)
            .withString("oneSelfGetCustomerTabSelect", oneSelfGetCustomerTabSelect)
            .navigation()
    }

    /**
     * organization_id is the fourth parameter here, not the first as in the two launchers above.
     * All six are String?, so a positional call written for the other order still compiles but
     * puts values under the wrong keys.
     */
    fun openOneselfGetCustomerDivision(select_date_type: String?, start_time: String?, end_time: String?, organization_id: String?, orgName: String?, organization_level: String?) {
        buildPostcard(OneselfGetCustomerDivision)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("organization_id", organization_id)
            .withString("orgName", orgName)
            .withString("organization_level", organization_level)
            .navigation()
    }

    /**
     * dateType is non-null and is stored under "select_date_type".
     */
    fun openManagerCaseDaily(organization_id: String?, organization_level: String?, dateType: String, start_time: String?, end_time: String?) {
        buildPostcard(ManagerCaseDaily)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", dateType)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .navigation()
    }

    /**
     * Same keys and types as openManagerCaseDaily, sent to the company route.
     */
    fun openManagerCompanyDaily(organization_id: String?, organization_level: String?, dateType: String, start_time: String?, end_time: String?) {
        buildPostcard(ManagerCompanyDaily)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", dateType)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .navigation()
    }

    /**
     * housesStatus is put as an Int here, while the building statistics launchers put the same key
     * as a String.
     */
    fun openCaseDailySummarize(context: Activity, organization_id: String?, organization_level: String?, organization_child_id: String?, organization_child_level: String?, select_date_type: String?, start_time: String?, end_time: String?, housesStatus: Int, requestCode: Int) {
        buildPostcard(CaseDailySummarize)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("organization_child_id", organization_child_id)
            .withString("organization_child_level", organization_child_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withInt("housesStatus", housesStatus)
            .withString("end_time", end_time)
            .navigation(context, requestCode)
    }

    /**
     * Identical to openCaseDailySummarize plus org_name, which is stored under "orgName".
     */
    fun openCaseDailySummarizeByCompany(context: Activity, organization_id: String?, organization_level: String?, organization_child_id: String?,
                                        organization_child_level: String?, select_date_type: String?, start_time: String?, end_time: String?,
                                        housesStatus: Int, org_name: String?, requestCode: Int) {
        buildPostcard(CaseDailySummarize)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("organization_child_id", organization_child_id)
            .withString("organization_child_level", organization_child_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("orgName", org_name)
            .withInt("housesStatus", housesStatus)
            .withString("end_time", end_time)
            .navigation(context, requestCode)
    }

    /**
     * Organization, date type and range, opened for a result.
     */
    fun openCompanyDailySummarize(context: Activity, organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, requestCode: Int) {
        buildPostcard(CompanyDailySummarize)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .navigation(context, requestCode)
    }

    /**
     * Sends only the child organization fields and the dates.
     */
    fun openCaseDailySummarizeSecond(context: Activity, organization_child_id: String?, organization_child_level: String?, select_date_type: String?, start_time: String?, end_time: String?, requestCode: Int) {
        buildPostcard(CaseDailySummarizeSecond)
            .withString("organization_child_id", organization_child_id)
            .withString("organization_child_level", organization_child_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .navigation(context, requestCode)
    }


    /**
     * fragment_name is stored under "fragmentName", and buildingId narrows the search.
     */
    fun openOlderRoomNumSearchInBuilding(mContext: Activity, requestCode: Int, fragment_name: String?, buildingId: String?) {
        buildPostcard(OlderRoomNumSearch)
            .withString("fragmentName", fragment_name)
            .withString("buildingId", buildingId)
            .navigation(mContext, requestCode)
    }


    /**
     * Sends the same key without buildingId, so the target sees no building filter.
     */
    fun openOlderRoomNumSearch(mContext: Activity, requestCode: Int, fragment_name: String?) {
        buildPostcard(OlderRoomNumSearch)
            .withString("fragmentName", fragment_name)
            .navigation(mContext, requestCode)
    }

    /**
     * Sends the same six keys as openSopUncompletedTasksPerson; only the route differs.
     */
    fun openSopUncompletedTasks(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(SopUncompletedTasks)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Same keys as the organization version, sent to the per-person route.
     */
    fun openSopUncompletedTasksPerson(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(SopUncompletedTasksPerson)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Date type and range only; no building keys are put.
     */
    fun openCaseDaily(selectDateType: String?, startTime: String?, endTime: String?) {
        buildPostcard(CaseDaily)
            .withString("select_date_type", selectDateType)
            .withString("start_time", startTime)
            .withString("end_time", endTime)
            .navigation()
    }


    /**
     * Adds buildingId and buildingName to the date keys of openCaseDaily.
     */
    fun openCaseDailyForBuilding(selectDateType: String?, startTime: String?, endTime: String?, buildingId: String?, buildingName: String?) {
        buildPostcard(CaseDaily)
            .withString("select_date_type", selectDateType)
            .withString("start_time", startTime)
            .withString("buildingId", buildingId)
            .withString("buildingName", buildingName)
            .withString("end_time", endTime)
            .navigation()
    }

    /**
     * selectDateType defaults to "TODAY", and no end_time is sent.
     */
    fun openEditCaseDaily(startTime: String?, buildingId: String?, buildingName: String?, selectDateType: String? = "TODAY") {
        buildPostcard(EditCaseDaily)
            .withString("select_date_type", selectDateType)
            .withString("start_time", startTime)
            .withString("buildingId", buildingId)
            .withString("buildingName", buildingName)
            .navigation()
    }

    /**
     * type defaults to 1 but sits before the required select_date and context, so keeping that
     * default needs named arguments. The request code defaults to 0x111.
     */
    fun openManagementTarget(buildingId: String?, buildingName: String?, type: Int = 1, select_date: String?, context: Activity, requestCode: Int = 0x111) {
        buildPostcard(ManagementTarget)
            .withString("buildingId", buildingId)
            .withString("buildingName", buildingName)
            .withString("select_date", select_date)
            .withInt("type", type)
            .navigation(context, requestCode)
    }

    /**
     * type and list_type are both Ints, and the reply comes back under requestCode.
     */
    fun openSettingTarget(settingId: String?, buildingId: String?, type: Int, list_type: Int, context: Activity, requestCode: Int) {
        buildPostcard(SettingTarget)
            .withString("settingId", settingId)
            .withString("buildingId", buildingId)
            .withInt("type", type)
            .withInt("list_type", list_type)
            .navigation(context, requestCode)
    }


    /**
     * list_type and housesStatus are written as Strings here, with listType defaulting to "1",
     * while other launchers write list_type as an Int.
     */
    fun openBuildingOrderStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?,
                                    superiorId: String?, housesStatus: String?, listType: String = "1", organization_child_level: String?) {
        buildPostcard(BuildingOrderStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("list_type", listType)
            .withString("sop_title", sop_title)
            .withString("superiorId", superiorId)
            .withString("housesStatus", housesStatus)
            .withString("organization_child_level", organization_child_level)
            .navigation()
    }

    /**
     * Same keys as openBuildingOrderStatistics minus list_type.
     */
    fun openBuildingCollectionStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?,
                                         superiorId: String?, housesStatus: String?, organization_child_level: String?) {
        buildPostcard(BuildingCollectionStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("sop_title", sop_title)
            .withString("superiorId", superiorId)
            .withString("housesStatus", housesStatus)
            .withString("organization_child_level", organization_child_level)
            .navigation()
    }

    /**
     * No sop_task_id or list_type, but the same organization and building fields.
     */
    fun openBuildingComeStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?,
                                   superiorId: String?, housesStatus: String?, organization_child_level: String?) {
        buildPostcard(BuildingComeStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .withString("superiorId", superiorId)
            .withString("housesStatus", housesStatus)
            .withString("organization_child_level", organization_child_level)
            .navigation()
    }

    /**
     * Identical keys to openBuildingComeStatistics, sent to the clue route.
     */
    fun openBuildingClueStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?,
                                   superiorId: String?, housesStatus: String?, organization_child_level: String?) {
        buildPostcard(BuildingClueStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .withString("superiorId", superiorId)
            .withString("housesStatus", housesStatus)
            .withString("organization_child_level", organization_child_level)
            .navigation()
    }

    /**
     * list_type is again a String, defaulting to "1".
     */
    fun openCompanyOrderStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?, listType: String = "1") {
        buildPostcard(CompanyOrderStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("list_type", listType)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * The company keys plus sop_task_id, with no list_type.
     */
    fun openCompanyCollectionStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?) {
        buildPostcard(CompanyCollectionStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Organization, date fields and sop_title only.
     */
    fun openCompanyComeStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(CompanyComeStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Same keys as openCompanyComeStatistics, sent to the clue route.
     */
    fun openCompanyClueStatistics(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(CompanyClueStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * The BU launchers send no organization_level; the organization id alone scopes them.
     */
    fun openBuOrderStatistics(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?) {
        buildPostcard(BuOrderStatistics)
            .withString("organization_id", organization_id)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Same keys as openBuOrderStatistics, sent to the collection route.
     */
    fun openBuCollectionStatistics(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?) {
        buildPostcard(BuCollectionStatistics)
            .withString("organization_id", organization_id)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * No sop_task_id, unlike the BU order and collection launchers.
     */
    fun openBuComeStatistics(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(BuComeStatistics)
            .withString("organization_id", organization_id)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Identical keys to openBuComeStatistics.
     */
    fun openBuClueStatistics(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(BuClueStatistics)
            .withString("organization_id", organization_id)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * skip_type goes along with the sop fields as a String.
     */
    fun openCompanySalesDetails(organization_id: String?, organization_level: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?, skip_type: String?) {
        buildPostcard(CompanySalesDetails)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("skip_type", skip_type)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * Same as openCompanySalesDetails minus organization_level.
     */
    fun openBuSalesDetails(organization_id: String?, select_date_type: String?, start_time: String?, end_time: String?, sop_title: String?, sop_task_id: String?, skip_type: String?) {
        buildPostcard(BuSalesDetails)
            .withString("organization_id", organization_id)
            .withString("select_date_type", select_date_type)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_task_id", sop_task_id)
            .withString("skip_type", skip_type)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * dateType is non-null and is stored under "select_date_type".
     */
    fun openCompanySalesStatistics(organization_id: String?, organization_level: String?, dateType: String, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(CompanySalesStatistics)
            .withString("organization_id", organization_id)
            .withString("organization_level", organization_level)
            .withString("select_date_type", dateType)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * The BU variant drops organization_level.
     */
    fun openBuSalesStatistics(organization_id: String?, dateType: String, start_time: String?, end_time: String?, sop_title: String?) {
        buildPostcard(BuSalesStatistics)
            .withString("organization_id", organization_id)
            .withString("select_date_type", dateType)
            .withString("start_time", start_time)
            .withString("end_time", end_time)
            .withString("sop_title", sop_title)
            .navigation()
    }

    /**
     * The organization list goes as one Serializable under "organization_list", and the reordered
     * result comes back under requestCode.
     */
    fun openSettingOrgSort(context: Activity, result: Serializable,requestCode:Int) {
        buildPostcard(SettingOrgSort)
            .withSerializable("organization_list", result)
            .navigation(context,requestCode)
    }

    //日程
    /**
     * The customer travels under "choose_customer", as for openInitSubscript; bundle_company
     * picks the role the schedule home shows.
     */
    fun <T : Serializable> openSchduleHome(chooseCustomer: T?, bundleCompany: Int) {
        buildPostcard(SchduleHome)
            .withSerializable("choose_customer", chooseCustomer)
            .withInt("bundle_company", bundleCompany)
            .navigation()
    }

    /**
     * type is an Int, the only extra.
     */
    fun openScheduleManager(type:Int) {
        buildPostcard(ScheduleManager)
            .withInt("type",type)
            .navigation()
    }

    /**
     * result is stored under "customerStandResult" and creatType under "creatCustomerType", keys
     * that openCreatCustomerForEdit never sets.
     */
    fun <T : Serializable> openCreatCustomer(context: Activity, result: T, customerStatusResult: String?, customerStatusCode: String?, requestCode: Int, creatType: String) {
        buildPostcard(CreatCustomer)
            .withSerializable("customerStandResult", result)
            .withString("customerStatusResult", customerStatusResult)
            .withString("customerStatusCode", customerStatusCode)
            .withString("creatCustomerType", creatType)
            .navigation(context, requestCode)
    }

    /**
     * scheduleId is non-null and is stored under the key "shedule_id", spelled exactly like this.
     */
    fun openScheduleDetailB(context: Activity, requestCode: Int,scheduleId:String) {
        buildPostcard(ScheduleDetailB)
            .withString("shedule_id",scheduleId)
            .navigation(context, requestCode)


    }



    //市调排行榜(组织)
    fun openOrgClueRanking() {
        // Opens the ranking with no extras, leaving its defaults in place.
        buildPostcard(OrgClueRanking)
            .navigation()
    }

    /**
     * Only rankingType goes along, as an Int.
     */
    fun openOrgClueRankingByType(rankingType:Int) {
        buildPostcard(OrgClueRanking)
            .withInt("rankingType",rankingType)
            .navigation()
    }

    /**
     * buildingIdDetail is nullable, and the == true comparison turns both null and false into
     * false, so withBoolean always receives a plain Boolean.
     */
    fun openOrgClueRankingWithCheck(clueListCheckType:Int,clueListCheckMonth:String?,companyId:String?,buildingId:String?,clueListCheckYear:String?, buildingIdDetail:Boolean? = false) {
        buildPostcard(OrgClueRanking)
            .withInt("clueListCheckType",clueListCheckType)
            .withString("clueListCheckMonth",clueListCheckMonth)
            .withString("clueListCheckYear",clueListCheckYear)
            .withString("companyId",companyId)
            .withString("buildingId",buildingId)
            .withBoolean("buildingIdDetail",buildingIdDetail == true)
            .navigation()
    }

    /**
     * rankingType is an Int for this route.
     */
    fun openOrgDivisionMarketingList(rankingType:Int) {
        buildPostcard(OrgDivisionMarketingList)
            .withInt("rankingType",rankingType)
            .navigation()
    }

    /**
     * checkType is non-null and is stored under "marketingListCheckType" as a String, while
     * openMarketingRanking writes that key name as an Int for its own route.
     */
    fun openOrgDivisionMarketingListByCheck(organization_level:String?,checkType:String,clueListCheckMonth:String?,clueListCheckYear:String?) {
        buildPostcard(OrgDivisionMarketingList)
            .withString("organization_level",organization_level)
            .withString("marketingListCheckType",checkType)
            .withString("clueListCheckMonth",clueListCheckMonth)
            .withString("clueListCheckYear",clueListCheckYear)
            .navigation()
    }


}
