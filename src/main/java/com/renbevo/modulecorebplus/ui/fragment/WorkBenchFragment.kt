/*
 * Builds and drives a home workbench screen: one virtual-layout list that stacks many section
 * adapters, fills them from WorkBenchViewModel, and routes taps to other screens. fristLoading
 * creates every adapter and date picker once. Then, after the page-sorting result loads, it
 * removes all sections and re-adds only the permitted ones in server order. refreshUserInfo is
 * reached from refreshLoading, the view model's pageNext hook and building switches. It reloads
 * the building list and then calls initData, which starts every permitted section load and
 * rebuilds the entry tabs. The companion's callable classes hold the fragment, so tab taps can
 * open screens keyed by menu code, and scan check-in results open at most one sign dialog at a
 * time.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.BANNER_DETAILS_ACTIVITY_PATH
import com.lorlatra.commonlibrary.model.constant.BANNER_DETAILS_PATH
import com.lorlatra.commonlibrary.model.constant.DIRECT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_MESSAGE_FLAG
import com.lorlatra.commonlibrary.model.constant.H5_APP_MESSAGE_DETAILS
import com.lorlatra.commonlibrary.model.constant.MARKETING_ACTIVITY
import com.lorlatra.commonlibrary.model.constant.NORMAL
import com.lorlatra.commonlibrary.model.constant.exitUser
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.ChooseBuBuildDialog
import com.lorlatra.commonlibrary.view.dialog.ChooseBuildDialog
import com.lorlatra.commonlibrary.view.dialog.ClueToVisitSignDialog
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.view.dialog.HitCustomerSignDialog
import com.lorlatra.commonlibrary.view.dialog.OldCustomerSignDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.bu.HomeSopExecuteAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeCaseDailyAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeCompanyDailyAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeMemberMarkAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeMsgContentAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeMyCustomerAdapter
import com.renbevo.modulecorebplus.adapter.home.HomePerformanceAndTargetAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeRankingAdapter
import com.renbevo.modulecorebplus.adapter.home.SopMarkStatisticsAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeUserAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeAppTabAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeBannerAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeBuildingAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeCustomerToolsAdapter
import com.renbevo.modulecorebplus.adapter.home.ManagerUserAdapter
import com.renbevo.modulecorebplus.adapter.home.MonthMarkAdapter
import com.renbevo.modulecorebplus.model.result.HomeRankingResult
import com.renbevo.modulecorebplus.model.result.Module
import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel
import com.renbevo.modulecorebplus.ui.activity.AllMemberMarkActivity
import com.renbevo.modulecorebplus.ui.activity.StatisticalMemberMarkActivity
import java.net.URLEncoder
import java.util.ArrayList
import android.widget.Toast
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.h5_APP_DOU_YIN_PUSH_VIDEO
import com.lorlatra.commonlibrary.model.constant.h5_HOUSE_CACULATOR
import com.lorlatra.commonlibrary.model.constant.h5_INTEGRAL_CACULATOR
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.umeng.analytics.MobclickAgent

/**
 * The adapters wrap lists owned by the view model, so most updates change view-model data and then
 * call notifyDataSetChanged on the matching adapter. Which sections exist depends on
 * permissionType and on isShow codes. The lint suppression covers those whole-list refreshes and
 * the message dialog layout, which is inflated with a null parent.
 */
@SuppressLint("NotifyDataSetChanged", "InflateParams")
class WorkBenchFragment : ViewPagerChildBaseFragment<WorkBenchViewModel>() {
    /**
     * Holds the click actions as named callables that keep a reference to the fragment, so the
     * view model can store them with each tab and run them later.
     */
    companion object {
        // 按 displayOrder 排序，未设置时按 0 处理
        private val UserTabOrderComparator = Comparator<UserTabResult> { first, second ->
            compareValues(first.displayOrder ?: 0, second.displayOrder ?: 0)
        }

        // 首次加载内容
        internal val FristLoadingRefreshAction = {
            RoutePaths.openHandSiginCustomerList()
        }

        /**
         * Runs after first loading: it asks the view model for the check-in result and hands it to
         * scanCodeResult. The callback does nothing if the fragment's viewModel is null at call
         * time.
         */
        internal class FristLoadingCheckAction(
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            override fun invoke() {
                // The lambda calls the private scanCodeResult through the fragment reference, so
                // the dialog is shown on whatever activity the fragment holds when the result
                // arrives.
                fragment.viewModel?.pullCheckInResult { checkSignResult -> fragment.scanCodeResult(checkSignResult) }
            }
        }

        /**
         * A no-op action for places that need a () -> Unit but have nothing to run.
         */
        private val CreateViewModelEmptyAction: () -> Unit = {}

        /**
         * Action stored with each marketing tab. When invoked, it opens the screen for the
         * module's menu code and records a "marketing_tool" analytics event whose "type" value
         * names the entry. Codes that match no branch do nothing.
         */
        private class AddMarketingTabAction(
                private val module: Module,
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            /**
             * The marketing branches read the shared personalInfoResult for the building id when
             * the tap happens, not when the tab was built.
             */
            override fun invoke() {
                // 营销工具
                when (module.menuCode) {

                    // 文章
                    "0102070000", "0102150000" -> {
                        // Opens the screen first and then logs the event, so logging never blocks
                        // navigation. Both article codes share this branch and report the same
                        // "artical" type.
                        RoutePaths.openBapingArtifact()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "artical"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 我的名片
                    "0102040000" -> {
                        // A non-empty "ai_card_task" preference means a card task already exists,
                        // so the create screen opens. Otherwise the AI card screen opens for a
                        // result.
                        if (StringUtls.isNotEmpty(SharedPreferenceUtil.getValue(fragment.mActivity!!, "ai_card_task", "").toString())) {
                            RoutePaths.openCreateBusinessCard()
                        } else {
                            // Request code 273 is the one onActivityResult watches, so returning
                            // with RESULT_OK refreshes the whole workbench.
                            RoutePaths.openAIBusinessCard(fragment.mActivity!!, 273)
                        }
                        // Logs an AI card entrance action tagged with the current building id,
                        // through the common view model. Nothing is logged if the view model is
                        // null.
                        fragment.viewModel?.getCommonViewModel()?.apply {
                            val aiCardActionLogRequest = AICardActionLogRequest()
                            aiCardActionLogRequest.housesId = personalInfoResult?.buildingId
                            aiCardActionLogRequest.actionType = AICardActionTypeEnum.AICardEntrance.type
                            createAICardActionLog(aiCardActionLogRequest)
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "myCard"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 按揭计算器
                    "0102050000" -> {
                        // The calculator page URL is BASE_H5_URL plus the template filled with the
                        // user id and the building id, in that order.
                        WebLinkActivity.launch(fragment.mActivity!!,
                                BASE_H5_URL + String.format(h5_HOUSE_CACULATOR, fragment.viewModel?.getUserId(), personalInfoResult?.buildingId)
                        )
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "mortgageCalculator"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 融合计算器
                    "0102060000" -> {
                        WebLinkActivity.launch(fragment.mActivity!!,
                                BASE_H5_URL + String.format(h5_INTEGRAL_CACULATOR, fragment.viewModel?.getUserId(), personalInfoResult?.buildingId)
                        )
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "integratingCalculator"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 发文章
                    "0102170000" -> {
                        // Role "1" opens the article material list, role "2" the building article
                        // list, and any other role, including null, the manager article list.
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1") {
                            RoutePaths.openArticleMaterialList()
                        } else if (role == "2") {
                            RoutePaths.openManagerBuildingArticleList()
                        } else {
                            RoutePaths.openManagerArticleList()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "sendArticle"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 推荐楼盘
                    "0102180000" -> {
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            // Roles "1" and "2" may open the recommend screen only after the
                            // approval status comes back truthy. Any other value shows a toast
                            // instead. Other roles open the screen directly without the check.
                            fragment.viewModel?.loadApprovePassStatus { value ->
                                if (StringUtls.toBolean(value)) {
                                    RoutePaths.openRecommendBuilding()
                                } else {
                                    fragment.context?.run {
                                        // Uses the fragment's context at callback time and shows
                                        // nothing if the fragment has already detached.
                                        Toast.makeText(this, "该项目尚未维护楼盘信息，请在专案维护后推广", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        } else {
                            RoutePaths.openRecommendBuilding()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "pushBuilding"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 根据编号抢客
                    "0102250000" -> {
                        RoutePaths.openGetCustomerForCode()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "customerByCode"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 活动
                    "0102260000" -> {
                        // Roles "1" and "2" open the sweepstakes list for their own building. Any
                        // other role opens the management list, which takes no building.
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            RoutePaths.openSweepstakesList(personalInfoResult?.buildingId)
                        } else {
                            RoutePaths.openManageSweepstakesList()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "activity"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 发视频
                    "0102270000" -> {
                        WebLinkActivity.launch(fragment.mActivity!!, BASE_H5_URL + h5_APP_DOU_YIN_PUSH_VIDEO)
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "sendDouyin"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 抢客列表
                    "0102280000" -> {
                        RoutePaths.openRobCustomerList()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "grabCustomer"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 数据报表
                    "0102020000" -> {
                        // Roles "1" and "2" get the manager report. Any other role gets the
                        // default report-and-notes screen.
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            RoutePaths.openManagerReport()
                        } else {
                            RoutePaths.openEsReportAndNotesDefault()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "propertyReport"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    "0102300000" -> {
                        // The only branch that passes the module's menu name to the target screen,
                        // and the only one that records no analytics event.
                        RoutePaths.openRobCustomerCompanyList(module.menuName)
                    }
                    else -> {
                    }
                }
            }
        }


        /**
         * Action stored with each entry tab in the tab group section. It maps the module's menu
         * code to a navigation call. Several targets are opened with request code 273, so their
         * RESULT_OK return triggers refreshLoading.
         */
        private class AddJingGangTabAction(
                private val module: Module,
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            override fun invoke() {
                // Codes missing from this when fall through to the empty else, so an entry with an
                // unknown code is shown but does nothing when tapped.
                when (module.menuCode) {
                    "0102010000" -> RoutePaths.openDTCustomerList(fragment.mActivity!!, 273)
                    "0102030000" -> RoutePaths.openMyOrderList()
                    "0102090000" -> RoutePaths.openManagerOrderListByType("1", null)
                    "0102100000" -> RoutePaths.openManagerOrderListByType("2", null)
                    "0102110000" -> RoutePaths.openReceiveManagementByIds(null, 1)
                    "0102160000" -> {
                        // Opens the clue list for a result, then sends a plain "clue_customer"
                        // event with no attributes.
                        RoutePaths.openClueCustomerList(fragment.mActivity!!, 273)
                        com.umeng.analytics.MobclickAgent.onEvent(BaseApplication.getInstance(), "clue_customer")
                    }
                    "0102120000" -> RoutePaths.openPublicCustomer()
                    "0102130000" -> RoutePaths.openHomeRanking()
                    "0102140000" -> RoutePaths.openDataAggregation()
                    // 访问客户
                    "0102080000" -> {
                        RoutePaths.openManagerCaseCustomerListNoFilter()
                        com.umeng.analytics.MobclickAgent.onEvent(BaseApplication.getInstance(), "visited_customer")
                    }
                    "0102190000" -> RoutePaths.openProcessApproval()
                    "0102200000" -> RoutePaths.openManagerClueCustomerListDefault()
                    "0102230000" -> {
                        // Role "3" users go to a company or case daily summary, chosen by
                        // organization level: "1" goes to the company view and anything else to
                        // the case view. All other roles open their own case daily. Every branch
                        // uses the "TODAY" range.
                        if (fragment.viewModel?.getUserRole() == "3") {
                            if (personalInfoResult?.organizationLevel == "1") {
                                // DateUtils.getCurrentDays() is called once for each bound: index
                                // 0 is passed as the start and index 1 as the end.
                                RoutePaths.openManagerCompanyDaily(personalInfoResult?.organizationId,personalInfoResult?.organizationLevel,"TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                            } else {
                                RoutePaths.openManagerCaseDaily(personalInfoResult?.organizationId,personalInfoResult?.organizationLevel,"TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                            }
                        } else {
                            RoutePaths.openCaseDaily("TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                        }
                    }
                    "0102240000" -> {
                        RoutePaths.openMarketControlManagerList()
                    }
                    "0102290000" -> {
                        // Skips navigation when the fragment has no activity. Building id and name
                        // come from the shared personalInfoResult.
                        fragment.mActivity?.let {
                            RoutePaths.openManagementTarget(personalInfoResult?.buildingId, personalInfoResult?.buildingName, 1,null, it)
                        }
                    }
                    "0102310000" -> {
                        // The dashboard URL is fetched when the user taps. A non-empty URL opens
                        // in the web screen, and an empty or null one shows a toast.
                        fragment.viewModel?.getEmbeddedUrl {
                            if (StringUtls.isNotEmpty(it)) {
                                WebLinkActivity.launch(fragment.mActivity!!, it!!)
                            } else {
                                fragment.context?.run {
                                    Toast.makeText(this, "该项目尚未有数据看板信息", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }


    //固定布局
    private var userInfoAdapter: HomeUserAdapter? = null//个人门店信息

    /**
     * The header section used when permissionType is "3"; userInfoAdapter is used otherwise (see
     * addPermittedModules).
     */
    private var agentInfoAdapter: ManagerUserAdapter? = null//经纪人和店长信息
    private var tabGroupAdapter: HomeAppTabAdapter? = null//项目入口区域
    var dataOverviewAdapter: HomeCustomerToolsAdapter? = null//数据概览区域

    /**
     * Created only when the ranking code "0113000000" is permitted during first loading, so it
     * stays null for users without it.
     */
    private var rankingListAdapter: HomeRankingAdapter? = null

    private var msgContentAdapter: HomeMsgContentAdapter? = null//动态资讯

    //根据权限选择性添加区域
    // 我的客户
    var customerAdapter: HomeMyCustomerAdapter? = null//客户动态

    // 业绩与目标
    var performanceAdapter: HomePerformanceAndTargetAdapter? = null

    //我的楼盘
    private var buildingIconAdapter: HomeBuildingAdapter? = null

    //任务待办
    private var taskAdapter: MonthMarkAdapter? = null

    //我的成员
    private var memberMarkAdapter: HomeMemberMarkAdapter? = null

    //sop执行统计
    var sopExecuteAdapter: HomeSopExecuteAdapter? = null

    //案场日报
    var companyDailyAdapter: HomeCompanyDailyAdapter? = null
    var caseDailyAdapter: HomeCaseDailyAdapter? = null

    //banner
    private var bannerAdapter: HomeBannerAdapter? = null

    /**
     * The home message dialog. It is rebuilt each time showMessageDialog finds a message, and the
     * dismiss button and detail link close it.
     */
    private var messageDialog: BaseDialog? = null

    //sop标记统计
    private var sopStatisticalAdapter: SopMarkStatisticsAdapter? = null

    //选择日期
    private var customerDatePicker: DatePickerDialog? = null  //客户动态选择日期
    private var companyDatePicker: DatePickerDialog? = null   //公司日报选择日期
    private var caseDatePicker: DatePickerDialog? = null   //案场日报选择日期
    private var performanceDatePicker: DatePickerDialog? = null //业绩通报选择日期

    /**
     * The scan sign dialog currently on screen. scanCodeResult checks isShowing on it so a second
     * result does not stack a new dialog.
     */
    var displayDialog: DisplayDialog? = null

    /**
     * Kept so onDestroy can remove the process-wide lifecycle observer that onCreate registers.
     */
    private var appForegroundObserver: LifecycleObserver? = null

    /**
     * Layout holding the list that vLayoutAdapter is attached to in fristLoading.
     */
    override fun getLayoutRes(): Int = R.layout.bplus_frag_bplus_work

    /**
     * Turns on the base fragment's virtual-layout mode, so sections are added to and removed from
     * vLayoutAdapter rather than set as one adapter.
     */
    override fun isVLayout(): Boolean = true

    override fun isPage(): Boolean = true

    /**
     * Loading is allowed only while the fragment is attached to an activity.
     */
    override fun canLoading(): Boolean = isAdded

    override fun isLoadMore(): Boolean = false

    /**
     * Only a RESULT_OK return with request code 273 refreshes the page. That code is used by the
     * personal info screen, customer lists and the AI card screen. Cancelled returns and other
     * codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("fff", "resultCode=$resultCode")
            if (requestCode == 273) {
                refreshLoading()
            }
        }
    }

    /**
     * Registers an observer on the process lifecycle, not the fragment's. Its ON_START fires
     * whenever the whole app comes back to the foreground, and then it refreshes the tab badges.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                LogUtil.e("fff", "OnLifecycleEvent  onAppForeground")
                refreshTabCornerMark()
            }

            // The background hook is empty; only foregrounding triggers work.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {

            }
        }.also { appForegroundObserver = it })

    }

    //刷新入口的角标信息
    fun refreshTabCornerMark() {
        // Reloads the page sorting, then copies each sorted module's mark onto the tab with the
        // same display name. module1 feeds the entry tabs and module2 the marketing tabs. Matching
        // is by name, so two tabs with one name both get the mark, and a renamed tab gets none.
        viewModel?.loadPageSorting {
            val tabs = viewModel?.getPageSorting()
            tabs?.let {
                // Nested loop: every module is compared with every tab, so the cost grows with the
                // product of the two list sizes.
                for (tab in it.module1) {
                    viewModel?.getUserTabList()?.forEach { userTabModel ->
                        if (tab.menuName == userTabModel.name) {
                            userTabModel.flag = tab.mark
                        }
                    }
                }
                for (tab in it.module2) {
                    viewModel?.getMarketingTabList()?.forEach { userTabModel ->
                        if (tab.menuName == userTabModel.name) {
                            userTabModel.flag = tab.mark
                        }
                    }
                }
                // Entry tabs live in tabGroupAdapter and marketing tabs in dataOverviewAdapter, so
                // both are refreshed after the flags change.
                tabGroupAdapter?.notifyDataSetChanged()
                dataOverviewAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes the process observer so foreground events stop calling into a destroyed fragment,
     * then dismisses any open scan or date dialog. messageDialog and performanceDatePicker are not
     * dismissed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        appForegroundObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        appForegroundObserver = null
        displayDialog?.dismiss()
        caseDatePicker?.dismiss()
        companyDatePicker?.dismiss()
        customerDatePicker?.dismiss()
    }

    /**
     * The view model's pageNext hook first calls closeHeaderOrFooter and then reruns the full
     * user-info refresh with an empty follow-up.
     */
    override fun createViewModel(): WorkBenchViewModel {
        return WorkBenchViewModel().apply {
            pageNext = {
                closeHeaderOrFooter()//刷新列表
                refreshUserInfo { }
            }
        }
    }

    /**
     * Synchronized, so two refresh calls on this fragment cannot enter at once. It guards only the
     * call that starts refreshUserInfo, not the loads that start afterwards.
     */
    @Synchronized
    override fun refreshLoading() {
        LogUtil.e("WorkBenchFragment", "refreshLoading111111111111")
        refreshUserInfo { }
    }

    /**
     * Creates every section adapter and the four date pickers. The layout is built only after the
     * page sorting loads, so adapters must exist before addPermittedModules can add them. The role
     * is copied from the global permissionType before any adapter reads it.
     */
    override fun fristLoading() {
        LogUtil.w("WorkBenchFragment", "firstLoading")
        // Each adapter below takes the role at construction, so the role must be set first.
        viewModel?.setUserRole(permissionType)
        //个人门店信息区域
        userInfoAdapter = HomeUserAdapter(
            viewModel?.getUserRole(),
            viewModel?.getUserInfoList(),
            { confirmBuildingChange(viewModel?.getUserRole(), PersonalInfoCheckedHandler(this)) },
            { showBuildDialog() }
        )
        // Tapping the header opens the personal screen for request 273. A RESULT_OK return
        // refreshes the page through onActivityResult.
        userInfoAdapter?.linkItemClick { _, _, _ ->
            RoutePaths.openPersonalForResult(activity!!, 273)
        }
        userInfoAdapter?.notifyDataSetChanged()
        //经纪人、店长信息区域
        agentInfoAdapter = ManagerUserAdapter(
            viewModel?.getUserRole(),
            viewModel?.getUserInfoList()
        ) { showBuildDialog() }
        agentInfoAdapter?.linkItemClick { _, _, _ ->
            RoutePaths.openPersonalForResult(activity!!, 273)
        }
        agentInfoAdapter?.notifyDataSetChanged()
        //项目入口区域
        tabGroupAdapter = HomeAppTabAdapter(
            viewModel?.getUserTabGroups(), viewModel?.getUserRole()
        )
        //动态资讯区域
        msgContentAdapter = HomeMsgContentAdapter(viewModel?.getMsgItemList()) { }
            .apply { linkItemClick { _, _, _ -> } }

        //我的客户区域
        customerAdapter = HomeMyCustomerAdapter(
            viewModel?.getCustomerList(),
            { dateType, startDate, endDate, showPicker ->
                viewModel?.setDailyStartProperty(startDate)
                // The range is stored in the view model before the branch, so both the picker and
                // the reload read the values the adapter just sent.
                viewModel?.setDailyEnd(endDate)
                viewModel?.setCustomerDateType(dateType)
                // "CUSTOM" with showPicker opens the customer picker preset to the stored range,
                // and the load happens in the picker callback. "CUSTOM" without the picker reloads
                // at once with the stored range. Any other type reloads directly.
                if (dateType == "CUSTOM") {
                    if (showPicker) {
                        customerDatePicker?.let {
                            it.setSelectedDates(
                                viewModel?.getDailyStartProperty(),
                                viewModel?.getDailyEnd()
                            )?.show()
                        }
                    } else {
                        customerAdapter?.dateType = "CUSTOM"
                        viewModel?.loadCustomerData(dateType) { customerAdapter?.notifyDataSetChanged() }
                    }
                } else {
                    viewModel?.loadCustomerData(dateType) { customerAdapter?.notifyDataSetChanged() }
                }
            },
            { _, count, type, _, _, result ->
                //点击图表跳转对应列表
                if (count != 0) {
                    // Runs only for a non-zero count. Types "1" to "3" open the customer list
                    // filtered to the new, old or cl id lists from the result. Types "4" and "5"
                    // open the clue list filtered to the manual or marketing ids. Other types do
                    // nothing.
                    when (type) {
                        "1" -> RoutePaths.openDTCustomerListByIds(mActivity!!, result?.newCustomerIdList, 273)
                        "2" -> RoutePaths.openDTCustomerListByIds(mActivity!!, result?.oldCustomerIdList, 273)
                        "3" -> RoutePaths.openDTCustomerListByIds(mActivity!!, result?.clCustomerIdList, 273)
                        "4" -> RoutePaths.openClueCustomerListByIds(mActivity!!, result?.manualIdList, 273)
                        "5" -> RoutePaths.openClueCustomerListByIds(mActivity!!, result?.marketingIdList, 273)
                    }
                }
            }
        )
        // The performance section has three callbacks: range changes, taps on a metric key that
        // open order or customer lists, and month paging.
        performanceAdapter = HomePerformanceAndTargetAdapter(
            viewModel?.getPerformanceList(),
            { dateType, startDate, endDate, showPicker ->
                viewModel?.setSaleStart(startDate)
                viewModel?.setSaleEnd(endDate)
                viewModel?.setDailyDateType(dateType)
                // Switching the range resets the performance view to tab 1. The month callback
                // sets tab 2.
                viewModel?.getPerformanceResult()?.tabType = 1
                // Same CUSTOM handling as the customer section, but against the sale start and end
                // that the company and case daily sections also use.
                if (dateType == "CUSTOM") {
                    if (showPicker) {
                        performanceDatePicker?.let {
                            it.setSelectedDates(viewModel?.getSaleStart(), viewModel?.getSaleEnd())?.show()
                        }
                    } else {
                        performanceAdapter?.currentType = "CUSTOM"
                        viewModel?.loadPerformance { performanceAdapter?.notifyDataSetChanged() }
                    }
                } else {
                    viewModel?.loadPerformance { performanceAdapter?.notifyDataSetChanged() }
                }
            },
            { key, ids ->
                //点击数据跳转对应列表
                when (key) {
                    "actualSubscribeNetWorth", "cumulateNotContract", "notContract", "subscribe", "subscribeNetWorth" ->
                        RoutePaths.openMyOrderListByIds(ids, 0)
                    "fullPayment", "contract", "cumulateContractNetWorth", "contractNetWorth",
                    "cumulateNotFullPayment", "cumulateFullPayment" ->
                        RoutePaths.openMyOrderListByIds(ids, 1)
                    "visitorCount" -> RoutePaths.openDTCustomerListByIds(mActivity!!, ids, 273)
                    "totalClueCount" -> RoutePaths.openClueCustomerListByIds(mActivity!!, ids, 273)
                }
            },
            { year, month, result ->
                result.tabType = 2
                // Month -1 loads month "1" of that year and -2 loads "12". Any other value is sent
                // as its own number, so month 7 becomes "7".
                when (month) {
                    -1 -> viewModel?.loadPerformanceByMonth(year.toString(), "1") {
                        performanceAdapter?.notifyDataSetChanged()
                    }
                    -2 -> viewModel?.loadPerformanceByMonth(year.toString(), "12") {
                        performanceAdapter?.notifyDataSetChanged()
                    }
                    else -> viewModel?.loadPerformanceByMonth(year.toString(), month.toString()) {
                        performanceAdapter?.notifyDataSetChanged()
                    }
                }
            }
        )
        // The ranking section shows a one-element list wrapping the view model's ranking result.
        // getRankingResult() must be non-null here, or the !! throws.
        if (isShow("0113000000")) {
            val rankingList = ArrayList<HomeRankingResult>()
            rankingList.add(viewModel?.getRankingResult()!!)
            rankingListAdapter = HomeRankingAdapter(rankingList)
        }

        // The data overview section also holds the marketing tabs that addMarketingTab appends.
        dataOverviewAdapter =
            HomeCustomerToolsAdapter(viewModel?.getCodedTabGroups(), viewModel?.getUserRole())
        //公司日报区域
        companyDailyAdapter = HomeCompanyDailyAdapter(viewModel?.getDailyDetailsList(),
            { dateType, startDate, endDate, showPicker ->
                viewModel?.setSaleStart(startDate)
                viewModel?.setSaleEnd(endDate)
                viewModel?.setDailyDateType(dateType)
                // Same CUSTOM split as the other date sections: with the picker the load waits for
                // companyDatePicker, without it the company daily reloads at once.
                if (dateType == "CUSTOM") {
                    if (showPicker) {
                        companyDatePicker?.let {
                            it.setSelectedDates(viewModel?.getSaleStart(), viewModel?.getSaleEnd())?.show()
                        }
                    } else {
                        companyDailyAdapter?.dateType = "CUSTOM"
                        viewModel?.loadCompanyDaily { companyDailyAdapter?.notifyDataSetChanged() }
                    }
                } else {
                    viewModel?.loadCompanyDaily { companyDailyAdapter?.notifyDataSetChanged() }
                }
            },
            { dateType, startDate, endDate -> LoadDataByDateType(StringUtls.getFitString(dateType), startDate, endDate) },
            { dateType, startDate, endDate ->
                //按组织层级进入日报详情
                if (getPersonalInfoResult()?.organizationLevel == "1") {
                    // Organization level "1" opens the company summary for request 17 and any
                    // other level opens the case summary. Both take the organization id and level
                    // from getPersonalInfoResult at tap time.
                    RoutePaths.openCompanyDailySummarize(
                        mActivity!!,
                        getPersonalInfoResult()?.organizationId,
                        getPersonalInfoResult()?.organizationLevel,
                        dateType, startDate, endDate, 17
                    )
                } else {
                    // The case summary gets the organization id and level twice, then the range,
                    // then 0 and request code 17.
                    RoutePaths.openCaseDailySummarize(
                        mActivity!!,
                        getPersonalInfoResult()?.organizationId,
                        getPersonalInfoResult()?.organizationLevel,
                        getPersonalInfoResult()?.organizationId,
                        getPersonalInfoResult()?.organizationLevel,
                        dateType, startDate, endDate, 0, 17
                    )
                }
            })
        //案场日报区域
        caseDailyAdapter = HomeCaseDailyAdapter(viewModel?.getCaseDailyList(),
            { dateType, startDate, endDate, showPicker ->
                viewModel?.setSaleStart(startDate)
                viewModel?.setSaleEnd(endDate)
                viewModel?.setDailyDateType(dateType)
                if (dateType == "CUSTOM") {
                    // Compared with true, so a null showPicker is treated as false and reloads
                    // instead of opening the picker.
                    if (showPicker == true) {
                        caseDatePicker?.let {
                            it.setSelectedDates(viewModel?.getSaleStart(), viewModel?.getSaleEnd())?.show()
                        }
                    } else {
                        caseDailyAdapter?.dateType = "CUSTOM"
                        viewModel?.loadCaseDaily { caseDailyAdapter?.notifyDataSetChanged() }
                    }
                } else {
                    viewModel?.loadCaseDaily { caseDailyAdapter?.notifyDataSetChanged() }
                }
            },
            { type, ids -> LoadStatisticByType(type, ids?.let { ArrayList(it.filterNotNull()) }) },
            LoadRangeData,
            { date, type ->
                if (mActivity != null) {
                    // Opens target management for the current building with the tapped type and
                    // date, request code 51. It is skipped when no activity is attached.
                    RoutePaths.openManagementTarget(
                        getPersonalInfoResult()?.buildingId,
                        getPersonalInfoResult()?.buildingName,
                        type,
                        date,
                        mActivity!!,
                        51
                    )
                }
            })
        //sop执行统计区域
        sopExecuteAdapter =
            HomeSopExecuteAdapter("SOP执行统计", viewModel?.getUserRole(),
                viewModel?.getSopExecuteList(),
                { tabType, type, result ->
                    result?.tabType = tabType
                    // Tab 1 reloads only for types 5 and 6. Other types only store taskType, so
                    // the section keeps its previous rows until the next refresh. Tabs 2 and 3
                    // always reload.
                    when (tabType) {
                        1 -> {
                            result?.taskType = type
                            // Each statistics load finishes before its detail load starts, so the
                            // details are fetched against fresh totals. Type 5 loads task details
                            // and type 6 loads the users with undone tasks.
                            if (type == 5) {
                                viewModel?.loadSopTaskStatistics {
                                    viewModel?.loadSopTaskDetails { sopExecuteAdapter?.notifyDataSetChanged() }
                                }
                            } else if (type == 6) {
                                viewModel?.loadSopTaskStatistics {
                                    viewModel?.loadSopUndoneUsers { sopExecuteAdapter?.notifyDataSetChanged() }
                                }
                            }
                        }
                        2 -> {
                            result?.personnelType = type
                            viewModel?.loadSopPersonnelStatistics {
                                viewModel?.loadSopPersonnelDetails(type) { sopExecuteAdapter?.notifyDataSetChanged() }
                            }
                        }
                        3 -> {
                            result?.caseType = type
                            viewModel?.loadSopCaseStatistics {
                                viewModel?.loadSopCaseDetails(type) { sopExecuteAdapter?.notifyDataSetChanged() }
                            }
                        }
                    }
                },
                { tabType, type, result ->
                    when (tabType) {
                        1 -> {
                            if (type == 5) {
                                // A tab 1 type 5 row opens through getZwScoreOrg only when the row
                                // is a HomeTaskUndoneUserResult, using its role and building. Rows
                                // of any other type open nothing.
                                if (result is HomeTaskUndoneUserResult) {
                                    viewModel?.getCommonViewModel()
                                        ?.getZwScoreOrg(result.roleId, result.buildingId, DispatchUndoneTaskCallback(result))
                                }
                            } else {
                                // Any tab 1 type other than 5 opens task execution for the row's
                                // building.
                                RoutePaths.openTaskExecute(result?.itemBuildingId)
                            }
                        }
                        2 -> {
                            if (result is HomeSopPersonnelMarkResult) {
                                viewModel?.getCommonViewModel()
                                    ?.getZwScoreOrg(result.roleId, result.buildingId, DispatchPersonnelMarkCallback(type, result))
                            }
                        }
                        // Tab 3 opens member marks with the tapped type for the row's building,
                        // and a null result passes a null building.
                        3 -> RoutePaths.openMemberMark(type, result?.itemBuildingId)
                    }
                }
            )
        //sop标记统计
        sopStatisticalAdapter =
            SopMarkStatisticsAdapter(viewModel?.getStatisticalSopList(), { type, result ->
                val ids = ArrayList<Int>()
                // Type 1 reads yesterday's deduction list, type 2 this month's zero list and type
                // 3 the repeated-zero list. Other types leave ids empty. If a conversion throws,
                // the trace is printed and the screen still opens with the ids gathered before the
                // failure.
                try {
                    when (type) {
                        1 -> result?.yesterdayDeductionPeopleCountParams?.forEach { number ->
                            val value = number.toInt()
                            if (StringUtls.isNotEmpty(value)) {
                                ids.add(value)
                            }
                        }
                        2 -> result?.monthZeroPeopleCountParams?.forEach { number ->
                            val value = number.toInt()
                            if (StringUtls.isNotEmpty(value)) {
                                ids.add(value)
                            }
                        }
                        3 -> result?.repeatedlyZeroCountParams?.forEach { number ->
                            val value = number.toInt()
                            if (StringUtls.isNotEmpty(value)) {
                                ids.add(value)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Always runs, so an unknown type or a null result opens the screen with an empty
                // id list.
                StatisticalMemberMarkActivity.startWithParams(this, ids)
            }) {
                StatisticalMemberMarkActivity.start(this)
            }
        //任务待办
        taskAdapter =
            MonthMarkAdapter(
                viewModel?.getTaskList()
            ) {
                // The task section's action passes the saved "role_id" and the current building to
                // getZwScoreOrg, with DispatchBuildingMarkCallback handling the answer.
                viewModel?.getCommonViewModel()?.getZwScoreOrg(
                    viewModel?.getSaveValue("role_id"),
                    getPersonalInfoResult()?.buildingId,
                    DispatchBuildingMarkCallback
                )
            }

        //我的成员、人员标记统计
        memberMarkAdapter =
            HomeMemberMarkAdapter(viewModel?.getMemberMarkLists(), DispatchMemberMarkCallback) {
                // The member mark section's "all" action opens the full member mark screen.
                AllMemberMarkActivity.start(this)
            }
        //我的楼盘
        val buildList = ArrayList<Int>()
        // The building section shows one fixed icon; its list never changes.
        buildList.add(R.mipmap.bplus_icon_home_building)
        buildingIconAdapter = HomeBuildingAdapter(buildList)

        // Banner taps build an H5 link from the banner id. The display code comes from the company
        // and falls back to the organization id when the company code is null. A banner with a
        // null id does nothing.
        bannerAdapter = HomeBannerAdapter(activity!!, viewModel?.getBannerListGroup(), this) { result ->
            val displayCode = getPersonalInfoResult()?.company?.displayCode
                ?: getPersonalInfoResult()?.organizationId
            // The id is converted with toInt and placed in the detail URL with the display code
            // and the saved "role_id".
            result?.id?.let { id ->
                val bannerId = id.toInt()
                // NORMAL banners open the detail page without a title-bar option. DIRECT banners
                // open the marketing activity page only when the business type is
                // MARKETING_ACTIVITY, and other DIRECT types do nothing. All remaining banners
                // open the detail page with an action button.
                if (result.type == NORMAL) {
                    val url = String.format(
                        BANNER_DETAILS_PATH,
                        bannerId,
                        displayCode,
                        viewModel?.getSaveValue("role_id")
                    )
                    WebLinkActivity.launchWithTitleBar(mActivity!!, getH5Url(url), false)
                } else if (result.skipMode == DIRECT) {
                    if (result.businessType == MARKETING_ACTIVITY) {
                        val url = String.format(
                            BANNER_DETAILS_ACTIVITY_PATH,
                            result.businessId,
                            getPersonalInfoResult()?.buildingId
                        )
                        WebLinkActivity.launchWithTitleBar(mActivity!!, getH5Url(url), true)
                    }
                } else {
                    val url = String.format(
                        BANNER_DETAILS_PATH,
                        bannerId,
                        displayCode,
                        viewModel?.getSaveValue("role_id")
                    )
                    // Passes the banner's button text, business id and the current building id so
                    // the page can show and run its button.
                    WebLinkActivity.launchWithButton(
                        mActivity!!,
                        getH5Url(url),
                        false,
                        result.buttonText,
                        result.businessId,
                        getPersonalInfoResult()?.buildingId
                    )
                }
            }
        }
        // Attaches the stacked adapter to the list. Sections are added later in
        // addPermittedModules, so the list starts empty.
        getRvInfo()?.adapter = vLayoutAdapter
        vLayoutAdapter?.notifyDataSetChanged()

        // Each picker callback stores the chosen range, marks its section "CUSTOM", copies the
        // range into the adapter and reloads that section.
        customerDatePicker = DatePickerDialog(
            activity!!
        )
        { startDate, endDate ->
            viewModel?.setDailyStartProperty(startDate)
            // Choosing a single day leaves endDate empty, so the end is set to the start. Picking
            // only D gives the range D to D.
            viewModel?.setDailyEnd(if (endDate.isNullOrEmpty()) startDate else endDate)
            customerAdapter?.dateType = "CUSTOM"
            customerAdapter?.startDate = viewModel?.getDailyStartProperty()
            customerAdapter?.endDate = viewModel?.getDailyEnd()
            viewModel?.loadCustomerData(customerAdapter?.dateType) { customerAdapter?.notifyDataSetChanged() }
        }

        // Performance shares the sale start and end with the company and case daily pickers, so a
        // custom range picked here also changes theirs.
        performanceDatePicker = DatePickerDialog(
            activity!!
        )
        { startDate, endDate ->
            viewModel?.setSaleStart(startDate)
            viewModel?.setSaleEnd(if (endDate.isNullOrEmpty()) startDate else endDate)
            performanceAdapter?.currentType = "CUSTOM"
            performanceAdapter?.startDate = viewModel?.getSaleStart()
            performanceAdapter?.endDate = viewModel?.getSaleEnd()
            viewModel?.loadPerformance { performanceAdapter?.notifyDataSetChanged() }
        }

        companyDatePicker = DatePickerDialog(
            activity!!
        )
        { startDate, endDate ->
            viewModel?.setSaleStart(startDate)
            viewModel?.setSaleEnd(if (endDate.isNullOrEmpty()) startDate else endDate)
            companyDailyAdapter?.dateType = "CUSTOM"
            companyDailyAdapter?.startDate = viewModel?.getSaleStart()
            companyDailyAdapter?.endDate = viewModel?.getSaleEnd()
            viewModel?.loadCompanyDaily { companyDailyAdapter?.notifyDataSetChanged() }
        }

        // The case daily adapter takes the range through selectedStartDate and selectedEndDate,
        // unlike the other sections, which use startDate and endDate.
        caseDatePicker = DatePickerDialog(
            activity!!
        )
        { startDate, endDate ->
            viewModel?.setSaleStart(startDate)
            viewModel?.setSaleEnd(if (endDate.isNullOrEmpty()) startDate else endDate)
            caseDailyAdapter?.dateType = "CUSTOM"
            caseDailyAdapter?.selectedStartDate = viewModel?.getSaleStart()
            caseDailyAdapter?.selectedEndDate = viewModel?.getSaleEnd()
            viewModel?.loadCaseDaily { caseDailyAdapter?.notifyDataSetChanged() }
        }

        // The layout is built only after the page sorting arrives: every section is removed first,
        // then the permitted ones are added, so a repeated call does not duplicate sections.
        viewModel?.loadPageSorting {
            addAdaptersToLayout()
            addPermittedModules()
        }
    }

    /** 刷新页面用户信息*/
    private fun refreshUserInfo(next: () -> Unit) {
        // Refreshes all sections with their current data before the building list reloads, so the
        // page redraws at once.
        notifyAllAdapters()
        val role = viewModel?.getUserRole()
        // Roles "1" and "2" load the case building list. With no building, the user gets a toast,
        // is signed out and the activity finishes; initData and next never run. With at least one
        // building, initData runs and then next.
        if (role == "1" || role == "2") {
            viewModel?.loadCaseBuildingList {
                if (viewModel!!.getBuildingList().size == 0) {
                    mActivity?.let {
                        Utils.ToastMessage(it.applicationContext, "您当前未加入任何案场，请先加入案场后再登录", null)
                        exitUser(it)
                        it.finish()
                    }
                } else {
                    initData {
                        next.invoke()
                    }
                }
            }
        } else {
            viewModel?.run {
                // Other roles load a building list filtered by isAgentRecharge and always go on to
                // initData.
                loadBuildingList(isAgentRecharge()) {
                    initData {
                        next.invoke()
                    }
                }
            }
        }

    }

    /** 展示弹窗切换楼盘*/
    private fun showBuildDialog() {
        // Roles "1" and "2" get a building picker only when they have more than one building. Role
        // "3" always gets the business-unit picker, which also clears the building-changed state
        // and the manager flag before refreshing. Other roles get nothing.
        when (viewModel?.getUserRole()) {
            "1", "2" -> {
                if (viewModel!!.getBuildingList().size > 1) {
                    ChooseBuildDialog(activity!!) {
                        refreshUserInfo { }
                    }.bindGroups(ArrayList<ThreeLevel>(viewModel!!.getDivisionList()))
                        .show()
                }
            }
            "3" -> {
                ChooseBuBuildDialog(activity!!) {
                    viewModel?.setBuildingChanged(false)
                    agentInfoAdapter?.managerFlag = false
                    refreshUserInfo { }
                }.setGroups(ArrayList<ThreeLevel>(viewModel!!.getDivisionList()))
                    .show()
            }
        }
        // Clears the "d_building_change" name after the dialog is shown, not after a choice, so
        // confirmBuildingChange sees no pending change.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance()?.baseContext, "d_building_change", "")
    }

    /** 切换过楼盘时确认是否为该案场录入客户*/
    private fun confirmBuildingChange(name: String?, next: (Boolean) -> Unit) {
        // Only role "1" is asked. Every other role, and role "1" with no recorded building name,
        // proceeds with true at once.
        if (name == "1") {
            val newBuildName = SharedPreferenceUtil.getValue(activity, "d_building_change", "").toString()
            // The stored name is cleared before the dialog opens, so the question is asked once
            // per building switch even if the user cancels.
            SharedPreferenceUtil.setValue(activity, "d_building_change", "")
            if (StringUtls.isNotEmpty(newBuildName)) {
                mActivity?.let {
                    AlertDialog(it, true).builder()
                        .setTitle("")
                        .setMsg("您已切换至“$newBuildName”\n确认要为此案场录入客户？")
                        .setPositiveButton("确定") {
                            next.invoke(true)
                        }
                        .setNegativeButton("取消") {
                            next.invoke(false)
                        }
                        .show()
                }
            } else {
                // Role "1" with no pending switch continues as confirmed.
                next.invoke(true)
            }
        } else {
            next.invoke(true)
        }
    }

    /**
     * 获取列表数据
     */
    fun initData(next: () -> Unit) {
        // Starts every permitted section load and rebuilds the tabs. The overview config list is
        // set first so the marketing tabs built during the rebuild use the current config.
        dataOverviewAdapter?.configList = viewModel?.getDailyModeConfigList()
        // Runs LoadModelListCallback for this fragment directly, before the user info load starts.
        LoadModelListCallback(this).invoke()
        viewModel?.loadUserInfo {
            userInfoAdapter?.notifyDataSetChanged()
        }
        // Restores the customer section's saved range type so it survives a refresh.
        viewModel?.getCustomerDateType()?.let {
            customerAdapter?.dateType = it
        }

        //同步公司日报、案场日报和业绩的日期类型
        viewModel?.getDailyDateType()?.apply {
            // The company daily, case daily and performance sections share one stored date type.
            companyDailyAdapter?.dateType = this
            caseDailyAdapter?.dateType = this
            performanceAdapter?.currentType = this
        }
        //排行数据
        if (isShow("0113000000")) {
            // In simple mode the ranking section is emptied, not removed. Otherwise it is reloaded
            // and replaced with a fresh one-element list. getRankingResult() must be non-null when
            // loadRanking finishes.
            if (viewModel?.isSimpleMode() == true) {
                rankingListAdapter?.dataList?.clear()
                rankingListAdapter?.notifyDataSetChanged()
            } else {
                viewModel?.loadRanking {
                    rankingListAdapter?.apply {
                        val rankingList = ArrayList<HomeRankingResult>()
                        rankingList.add(viewModel?.getRankingResult()!!)
                        dataList = rankingList
                    }
                    rankingListAdapter?.notifyDataSetChanged()
                }
            }

        }

        // Role "3" skips the home message load, so the popup never appears for it.
        if (viewModel?.getUserRole() != "3") {
            viewModel?.loadHomeMessage {
                showMessageDialog()
                msgContentAdapter?.notifyDataSetChanged()
            }
        }
        // The task hint check runs only when code "0200000000" is permitted.
        if (isShow("0200000000")) {
            checkShowHint()
        }

        //根据显示tab种类刷新sop执行统计
        if (isShow("0105000000")) {
            // Reloads the SOP tab the user last had open. A null or unknown tabType falls back to
            // tab 1 task details.
            when (viewModel?.getSopExecute()?.tabType) {
                1 -> {
                    viewModel?.loadSopTaskStatistics {
                        // Only taskType 6 loads undone users. Any other value, including null,
                        // loads task details.
                        if (viewModel?.getSopExecute()?.taskType == 6) {
                            viewModel?.loadSopUndoneUsers {
                                notifyAllAdapters()
                            }
                        } else {
                            viewModel?.loadSopTaskDetails {
                                notifyAllAdapters()
                            }
                        }
                    }
                }
                2 -> {
                    viewModel?.loadSopPersonnelStatistics {
                        viewModel?.loadSopPersonnelDetails(viewModel!!.getSopExecute().personnelType) {
                            notifyAllAdapters()
                        }
                    }
                }
                3 -> {
                    viewModel?.loadSopCaseStatistics {
                        viewModel?.loadSopCaseDetails(viewModel!!.getSopExecute().caseType) {
                            notifyAllAdapters()
                        }
                    }
                }

                else -> {
                    // Same chain as tab 1 with a type other than 6.
                    viewModel?.loadSopTaskStatistics {
                        viewModel?.loadSopTaskDetails {
                            notifyAllAdapters()
                        }
                    }
                }
            }
        }

        //公司日报
        if (isShow("0102230000") && permissionType == "3") {
            // The company daily loads only for permissionType "3" and the case daily only for "2",
            // matching the section addModuleAdapter adds for each role.
            viewModel?.loadCompanyDaily {
                companyDailyAdapter?.notifyDataSetChanged()
                vLayoutAdapter?.notifyDataSetChanged()
            }
        }
        //案场日报
        if (isShow("0102230000") && permissionType == "2") {
            // Loads the first deal date after the case daily, then refreshes every section.
            viewModel?.loadCaseDaily {
                viewModel?.loadFirstDealDate {
                    notifyAllAdapters()
                }
            }
        }

        //业绩与目标
        if (isShow("0112000000")) {
            // Resets performance to tab 1 on each refresh, so a month view chosen before is left.
            viewModel?.getPerformanceResult()?.tabType = 1
            viewModel?.loadFirstDealDate {
                performanceAdapter?.totalStartDate = it
                // For the "THIS_TOTAL" type the range runs from the first deal date to the second
                // entry of DateUtils.getCurrentDays(). Other types keep the range already stored.
                if (viewModel?.getDailyDateType() == "THIS_TOTAL") {
                    viewModel?.setSaleStart(it)
                    viewModel?.setSaleEnd(DateUtils.getCurrentDays()[1])
                }
                viewModel?.loadPerformance {
                    notifyAllAdapters()
                }
            }
        }

        //sop标记统计
        if (isShow("0110000000")) {
            viewModel?.loadSopStatistical {
                sopStatisticalAdapter?.notifyDataSetChanged()
                vLayoutAdapter?.notifyDataSetChanged()
            }
        }

        if (isShow("0108000000")) {
            viewModel?.loadMemberMark {
                memberMarkAdapter?.notifyDataSetChanged()
            }
        }

        if (isShow("0107000000")) {
            viewModel?.loadTaskList {
                taskAdapter?.notifyDataSetChanged()
            }
        }

        // Compared with false, so a null viewModel or null mode clears the banner section like
        // simple mode does. The group is cleared before the new result is added, so banners never
        // pile up across refreshes.
        if (isShow("0114000000") && viewModel?.isSimpleMode() == false) {
            viewModel?.loadBanner {
                viewModel?.getBannerListGroup()?.clear()
                viewModel?.getBannerResult()?.apply {
                    // A banner result with an empty list is left out, so the section shows
                    // nothing.
                    if (list.size != 0) {
                        viewModel?.getBannerListGroup()?.add(this)
                    }
                }
                bannerAdapter?.notifyDataSetChanged()
            }
        } else {
            // Clears the adapter's list in place, which may be the same list as the view model's
            // banner group.
            bannerAdapter?.dataList?.clear()
            bannerAdapter?.notifyDataSetChanged()
        }

        // With no sorting loaded yet, it loads it and rebuilds the layout as well as the tabs.
        // Once a sorting exists only the tabs are rebuilt and the sections stay as they are.
        if (viewModel?.getPageSorting() == null) {
            viewModel?.loadPageSorting {
                rebuildTabs()
                addAdaptersToLayout()
                addPermittedModules()
            }
        } else {
            rebuildTabs()
        }
        // Posts EVENT_BUS_MESSAGE_FLAG on each refresh so subscribers can react.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_MESSAGE_FLAG))
        // next is called at the end of this method, not from any load callback above, so callers
        // cannot rely on the section data being loaded.
        next.invoke()

    }

    /**
     * Refreshes every section adapter that exists, whether or not it is in the layout. Null
     * adapters are skipped.
     */
    private fun notifyAllAdapters() {
        tabGroupAdapter?.notifyDataSetChanged()
        userInfoAdapter?.notifyDataSetChanged()
        agentInfoAdapter?.notifyDataSetChanged()
        dataOverviewAdapter?.notifyDataSetChanged()
        rankingListAdapter?.notifyDataSetChanged()
        msgContentAdapter?.notifyDataSetChanged()
        buildingIconAdapter?.notifyDataSetChanged()
        bannerAdapter?.notifyDataSetChanged()
        companyDailyAdapter?.notifyDataSetChanged()
        caseDailyAdapter?.notifyDataSetChanged()
        sopStatisticalAdapter?.notifyDataSetChanged()
        sopExecuteAdapter?.notifyDataSetChanged()
        customerAdapter?.notifyDataSetChanged()
        performanceAdapter?.notifyDataSetChanged()
        taskAdapter?.notifyDataSetChanged()
        memberMarkAdapter?.notifyDataSetChanged()
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        LogUtil.w("WorkBenchFragment", "work_changeStartEnd")
    }

    /**
     * Shows the home message only when popups are enabled and a message exists. Popups are then
     * turned off whether or not anything was shown, so the dialog appears at most once until
     * something enables it again.
     */
    private fun showMessageDialog() {
        if (viewModel?.isPopupEnabled() == true) {
            viewModel?.getHomeMsg()?.let {
                // Inflated with a null parent; the dialog builder sets its width to match parent
                // and its height to wrap content.
                val contentView =
                    LayoutInflater.from(context).inflate(R.layout.dialog_home_message, null)
                messageDialog = BaseDialog.Builder(mActivity)
                    .setContentView(contentView)
                    .fromGravity(Gravity.CENTER)
                    .setWithAndHeight(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create()
                contentView.findViewById<TextView>(R.id.tvMessaeHomeTitle).text =
                    viewModel?.getHomeMsg()?.msgTitle
                contentView.findViewById<WebView>(R.id.tvMessaeHomeData).apply {
                    // Loads the message content as HTML with no base URL. sendContent must be
                    // non-null, or the !! throws.
                    loadDataWithBaseURL(
                        null,
                        viewModel?.getHomeMsg()?.sendContent!!,
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
                contentView.findViewById<ImageView>(R.id.ivDialogDismiss).setOnClickListener {
                    messageDialog?.dismiss()
                }

                contentView.findViewById<TextView>(R.id.tvMessaeHomeGoToDetail).setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Marks the message read first, and opens the detail page only in that
                    // callback. The saved "X-Token" is URL-encoded into the page link. The dialog
                    // closes right away, without waiting for the mark to finish.
                    viewModel?.markMsgRead(viewModel?.getHomeMsg()?.id) {
                        val token = SharedPreferenceUtil.getValue(
                            BaseApplication.getInstance(),
                            "X-Token",
                            ""
                        ).toString()
                        val url = getH5Url(
                            String.format(
                                H5_APP_MESSAGE_DETAILS,
                                viewModel?.getHomeMsg()?.id,
                                URLEncoder.encode(token, "UTF-8")
                            )
                        )
                        WebLinkActivity.launch(mActivity, url)
                    }
                    messageDialog?.dismiss()
                }
                // Runs on every close, whether from the X, the detail link, a back press or a
                // touch outside.
                messageDialog?.setOnDismissListener {
                    viewModel?.onHomeMsgDismiss()
                }
                messageDialog?.show()
            }
        }
        viewModel?.setPopupEnabled(false)
    }

    /** 按排序结果重建入口tab*/
    private fun rebuildTabs() {
        // Rebuilds the entry tabs from the page sorting. It shows module1 entries first in sorted
        // order, then permitted codes the sorting left out under default names. Then it sorts by
        // displayOrder and hands the marketing tabs to RebuildModulesCallback.
        viewModel?.let { model ->
            model.getUserInfo().showQr = model.getPermissionHelper().isHomeClick("app_customer_1")
            // Clears the list in place before refilling it, so entries removed on the server
            // vanish after the next refresh.
            model.getUserTabList().clear()
            userInfoAdapter?.notifyDataSetChanged()
            agentInfoAdapter?.notifyDataSetChanged()
            dataOverviewAdapter?.notifyDataSetChanged()
            viewModel?.getPageSorting()?.let { result ->
                for (tab in result.module1) {
                    // Skips codes that are not keys of the tab map or are not permitted. If
                    // getTabMap() returns null the test gives null, not false, so only isShow
                    // decides.
                    if (viewModel?.getTabMap()?.containsKey(tab.menuCode) == false || !isShow(tab.menuCode)) {
                        continue
                    }
                    // Marking a code true keeps the default-name pass below from adding it a
                    // second time.
                    viewModel?.getTabMap()?.put(tab.menuCode, true)
                    //数据汇总在无楼盘的角色3下不显示
                    if (tab.menuCode == "0102120000" && model.getUserRole() == "3" && model.getBuildingList().size < 1) {
                        continue
                    }
                    addJingGangTab(tab)
                }
                //排序中未返回但有权限的入口，使用默认名称补充
                viewModel?.getTabMap()?.forEach { (key, value) ->
                    if (!value && isShow(key)) {
                        // Codes seen in the sorting are already true, so only permitted codes the
                        // server left out get a Module built from the code with empty text fields.
                        // Codes not listed in the when keep an empty name.
                        val module = Module("", "", "", key, "", "", 99, "", "", "")
                        when (key) {
                            "0102010000" -> module.menuName = "我的客户"
                            "0102030000" -> module.menuName = "我的订单"
                            "0102080000" -> module.menuName = "到访客户"
                            "0102090000" -> module.menuName = "案场认购"
                            "0102100000" -> module.menuName = "案场签约"
                            "0102110000" -> module.menuName = "回款到账"
                            "0102120000" -> module.menuName = "数据汇总"
                            "0102130000" -> module.menuName = "流程审批"
                            "0102140000" -> module.menuName = "案场线索"
                            "0102160000" -> module.menuName = "线索客户"
                            "0102190000" -> module.menuName = "销控管理"
                            "0102200000" -> module.menuName = "公客池"
                            "0102230000" -> module.menuName = "案场日报"
                            "0102240000" -> module.menuName = "排行中心"
                            "0102290000" -> module.menuName = "目标管理"
                            "0102310000" -> module.menuName = "数据驾驶舱"
                        }
                        addJingGangTab(module)
                    }
                }
                // With no entry tabs left, the whole tab group list is cleared so the section
                // renders empty.
                if (viewModel?.getUserTabList()?.size == 0) {
                    viewModel?.getUserTabGroups()?.clear()
                }
                viewModel?.getUserTabList()?.let {
                    // sortBy is stable, so tabs with the same displayOrder keep the order they
                    // were added in.
                    if (it.size > 1) {
                        it.sortBy { tab -> tab.displayOrder }
                    }
                }
                // Marketing tabs are rebuilt only once the rob status has loaded.
                viewModel?.getRobStatus(RebuildModulesCallback(model, result, this))
            }
        }
        //流程审批角标
        if (isShow("0102130000")) {
            // The approval badge adds the counts of each permitted approval kind. With orderAnnex
            // "2" and contractAnnex "3" and only those two permitted, the total is 5 and the tab
            // named "流程审批" is flagged unread. A total of 0 flags nothing, but a flag already set
            // is not cleared here.
            viewModel?.loadProcessTitle {
                var processCount = 0
                if (isShow("0102130100")) {
                    processCount += StringUtls.stringToInt(it?.orderAnnex)
                }
                if (isShow("0102130200")) {
                    processCount += StringUtls.stringToInt(it?.contractAnnex)
                }
                if (isShow("0102130300")) {
                    processCount += StringUtls.stringToInt(it?.orBackAnnex)
                }
                if (isShow("0102130400")) {
                    processCount += StringUtls.stringToInt(it?.contractBackAnnex)
                }

                if (processCount > 0) {
                    viewModel?.getUserTabList()?.forEach { it1 ->
                        if (it1.name == "流程审批") {
                            it1.isUnRead = true
                        }
                    }
                }
                tabGroupAdapter?.notifyDataSetChanged()
            }
        }

        // Refreshes the tabs at once; the approval badge causes a second refresh when its load
        // returns.
        tabGroupAdapter?.notifyDataSetChanged()

    }

    /** 按权限添加头部及各模块*/
    private fun addPermittedModules() {
        // Adds the header first, so it always sits at the top. permissionType "3" gets the agent
        // header and every other value gets the user header.
        if (permissionType == "3") {
            vLayoutAdapter?.addAdapter(agentInfoAdapter)
        } else {
            vLayoutAdapter?.addAdapter(userInfoAdapter)
        }
        // Sections come first in module3 order. Then permitted codes that module3 left out follow
        // in the module map's own iteration order.
        viewModel?.getPageSorting()?.module3?.let { modules ->
            for (module in modules) {
                // A null module map makes the test null rather than false, so only isShow decides.
                if (viewModel?.getModuleMap()?.containsKey(module.menuCode) == false || !isShow(module.menuCode)) {
                    continue
                }
                viewModel?.getModuleMap()?.put(module.menuCode, true)
                addModuleAdapter(module.menuCode)
            }
        }
        // Entries already set true in the loop above are skipped, so no section is added twice.
        viewModel?.getModuleMap()?.forEach { (key, value) ->
            if (!value && isShow(key)) {
                addModuleAdapter(key)
            }
        }
        vLayoutAdapter?.notifyDataSetChanged()
    }

    /**
     * Maps a module code to its section adapter and appends it to the layout. Codes not listed are
     * ignored. Ranking is skipped in simple mode.
     */
    fun addModuleAdapter(code: String) {
        if (code == "0113000000" && viewModel?.isSimpleMode() == true) {
            return
        }
        when (code) {
            "0111000000" -> vLayoutAdapter?.addAdapter(dataOverviewAdapter)
            "0103000000" -> vLayoutAdapter?.addAdapter(msgContentAdapter)
            "0108000000" -> vLayoutAdapter?.addAdapter(memberMarkAdapter)
            "0112000000" -> vLayoutAdapter?.addAdapter(performanceAdapter)
            "0113000000" -> vLayoutAdapter?.addAdapter(rankingListAdapter)
            "0105000000" -> vLayoutAdapter?.addAdapter(sopExecuteAdapter)
            "0114000000" -> vLayoutAdapter?.addAdapter(bannerAdapter)
            "0106000000" -> vLayoutAdapter?.addAdapter(buildingIconAdapter)
            "0110000000" -> vLayoutAdapter?.addAdapter(sopStatisticalAdapter)
            "0102000000" -> vLayoutAdapter?.addAdapter(tabGroupAdapter)
            "0102230000" -> {
                // The daily code adds the company daily for "3" and the case daily for "2". Any
                // other permission type gets no daily section.
                val type = permissionType
                if (type == "3") {
                    vLayoutAdapter?.addAdapter(companyDailyAdapter)
                } else if (type == "2") {
                    vLayoutAdapter?.addAdapter(caseDailyAdapter)
                }
            }
            "0107000000" -> vLayoutAdapter?.addAdapter(taskAdapter)
        }
    }

    /**
     * In simple mode the code "0102240000" gets no tab.
     */
    fun addJingGangTab(it: Module) {
        if (it.menuCode == "0102240000" && viewModel?.isSimpleMode() == true) {
            return
        }
        // A tap on the tab opens the screen its menu code names.
        viewModel?.addTab(it.menuName, it.menuIcon, it.sort, it.mark, AddJingGangTabAction(it, this))
        tabGroupAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the tab in the view model with an action bound to this fragment. The data overview
     * section is refreshed because it renders the marketing tabs.
     */
    fun addMarketingTab(model: Module) {
        viewModel?.addMarketingTab(model.menuCode, model.menuName, model.menuIcon, model.sort, model.mark, AddMarketingTabAction(model, this))
        dataOverviewAdapter?.notifyDataSetChanged()
    }

    /**
     * Removes every section adapter from the layout, so a following addPermittedModules starts
     * from an empty list. Null adapters are skipped.
     */
    private fun addAdaptersToLayout() {
        tabGroupAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        userInfoAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        agentInfoAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        dataOverviewAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        rankingListAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        msgContentAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        buildingIconAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        bannerAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        companyDailyAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        caseDailyAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        sopStatisticalAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        sopExecuteAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        customerAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        performanceAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        taskAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
        memberMarkAdapter?.let { vLayoutAdapter?.removeAdapter(it) }
    }

    /***
     *  扫码签到结果
     * */
    private fun scanCodeResult(result: CheckSignResult?) {
        // A null result does nothing. Clue visits (isClueVisit 1) go first, before the status is
        // read. Otherwise the status picks the dialog or follow-up, and unknown or null statuses
        // do nothing.
        if (result != null) {
            if (result.isClueVisit == 1) {//线索到访
                // Returning while a sign dialog is still open means a second scan result in that
                // time is dropped.
                if (displayDialog?.isShowing == true) {
                    return
                }
                displayDialog = null
                displayDialog = ClueToVisitSignDialog(activity!!)
                    .bindCheckResult(result, LeadDetailOpener(result))
                    .bindObservable(dialogGroup)
                displayDialog?.show()
            } else {
                // Statuses "1" and "4" first fetch personal info and then request the stand group
                // list for that building; the handler passed in finishes the work. Statuses "2",
                // "3" and "5" open a dialog right away.
                result.status?.let {
                    when (it) {
                        "1" -> {
                            // Statuses "1" and "4" both reload the stand group for the current
                            // building and then open the sign dialog, whose saved form reports the
                            // scan. Statuses not listed here do nothing.
                            getPersonalInfo(viewModel!!) { info ->
                                viewModel?.getStandViewModel()?.postStandingBookGet("2", info?.buildingId, CustomerSignHandler(this, result))
                            }
                        }
                        "2", "3", "5" -> {
                            if (displayDialog?.isShowing == true) {
                                return
                            }
                            displayDialog = null
                            // "2" shows the old-customer dialog with a link to customer details,
                            // "3" the hit-customer dialog, and "5" the clue-to-visit dialog with a
                            // details callback.
                            if (it == "2") {
                                displayDialog = OldCustomerSignDialog(activity!!)
                                    .showSignInfo(result, CustomerDetailOpener(result))
                                    .bindObservable(dialogGroup)

                            } else if (it == "3") {
                                displayDialog = HitCustomerSignDialog(activity!!)
                                    .bindSignResult(result).bindObservable(dialogGroup)
                            } else {
                                displayDialog = ClueToVisitSignDialog(activity!!)
                                    .bindCheckResult(result, OpenCustomerDetailCallback(result))
                                    .bindObservable(dialogGroup)
                            }
                            displayDialog?.show()

                        }
                        "7" -> {
                            // Status "7" shows a fixed notice instead of a sign dialog and does
                            // not touch displayDialog.
                            showOtherCustomerDialog()
                        }
                        "4" -> {
                            getPersonalInfo(viewModel!!) { info ->
                                viewModel?.getStandViewModel()?.postStandingBookGet("2", info?.buildingId, LeadStandGroupHandler(this, result))
                            }
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    /**
     * Shows the notice only while an activity is attached. It is bound to dialogGroup, like the
     * sign dialogs.
     */
    private fun showOtherCustomerDialog() {
        activity?.apply {
            EnterModelDialog(this)
                .setTitleText("")
                .setContent("该客户为公客池成交客户，您已为TA签到，同时您可以联系专案把TA分配给您")
                .setLeftButton("我知道了") { }
                .applyStyle()
                .bindObservable(dialogGroup).show()
        }
    }

    /*** 上报扫码事件*/
    fun sendScanReport() {
        // Builds one scan event from the current building, login user, saved "role_id" and
        // company, with source "scan".
        val scanReport = ReportRequest().apply {
            buildingId = getPersonalInfoResult()?.buildingId
            userId = getLoginUesr()?.userId
            eventType = 8
            // Both timestamps come from separate clock reads, so they can differ by a millisecond.
            eventTimestamp = System.currentTimeMillis()
            launchTimestamp = System.currentTimeMillis()
            roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            companyId = getLoginUesr()?.orgId
            source = "scan"
        }
        // The report tool takes a list, so the single event is wrapped in a one-element list.
        val reportRequest = ReportListRequest().apply {
            datas = ArrayList<ReportRequest>().apply { add(scanReport) }
        }

        // Sends the report with an empty callback, so a failure is not shown to the user.
        viewModel?.getFullReportTool()?.sendReport(reportRequest) { }
    }

    /**
     * Delegates to the view model; PostHintCallback decides what to show from the answer.
     */
    private fun checkShowHint() {
        viewModel?.isShowTaskHint(PostHintCallback)
    }
}
