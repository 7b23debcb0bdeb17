/*
 * Builds a property report screen inside a ViewPager page, with all data held in
 * EsCreateReportViewModel. Four adapters (building list, plan title, plan list, analysis web
 * views) are stacked into one virtual-layout adapter in a fixed order. refreshLoading either loads
 * a saved report by reportId or creates a new one from the selected building. Save and publish
 * each send two tracking events, then call createArticleIds and post EVENT_BUS_CREATE_REPORT. The
 * fragment registers on the event bus in initInfo and unregisters in onDestroy; between those
 * calls it reloads plans whenever EVENT_BUS_REPORT_ADD_PLAN arrives.
 */
package com.renbevo.modulecoreestate.ui.fragment.report

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.View
import android.webkit.WebChromeClient
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REPORT_ADD_PLAN
import com.renbevo.modulecoreestate.R
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerBActivity
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.modulecoreestate.adapter.report.BuildingListAdapter
import com.renbevo.modulecoreestate.adapter.report.EsBuildingAnalysisAdapter
import com.renbevo.modulecoreestate.adapter.report.EsCreatePlanAdapter
import com.renbevo.modulecoreestate.adapter.report.TitleAdapter
import com.renbevo.modulecoreestate.model.result.EsPlanInfo
import com.renbevo.modulecoreestate.model.viewmodel.report.EsCreateReportViewModel
import com.renbevo.modulecoreestate.ui.activity.report.EsAddPlanActivity
import kotlinx.android.synthetic.main.es_fragment_create_report.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult

/**
 *  Describe:创建置业报告
 */
class EsCreateReportFragment : ViewPagerChildBaseFragment<EsCreateReportViewModel>() {

    /**
     * First section of the list; stays null until initVLayout runs, and loadReport copies hideFlag
     * into its selectedType.
     */
    var buildingAdapter: BuildingListAdapter? = null

    /**
     * Title row above the plans; refreshEmptyState toggles its empty placeholder, and its click
     * opens EsAddPlanActivity.
     */
    var planViewAdapter: TitleAdapter? = null

    /**
     * Backed by viewModel.planViews; its delete callback edits only the first plan group.
     */
    var planAdapter: EsCreatePlanAdapter? = null

    /**
     * Backed by viewModel.webViews; it also forwards full-screen video requests from its web
     * views.
     */
    var analysisAdapter: EsBuildingAnalysisAdapter? = null
    // 全屏播放用
    private var fullVideoView: View? = null

    // 创建时间
    var startTimestamp: Long? = null

    /**
     * Request code used only when launching EsAddPlanActivity from the plan title row.
     */
    private val requestCode = 0x111

    override fun getLayoutRes(): Int {
        return R.layout.es_fragment_create_report
    }

    override fun createViewModel(): EsCreateReportViewModel {
        return EsCreateReportViewModel()
    }


    override fun initInfo() {
        super.initInfo()
        // Captured once per initInfo and later sent as launchTimestamp, so it spans from screen
        // setup to the save or publish tap.
        startTimestamp = System.currentTimeMillis()
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
        EventBusUtils.getInstance().register(this)
        /*
         *是否是自己的客户，如果是，底部只展示发布按钮，如果不是底部同时展示保存和发布按钮
         */
        if(permissionType == "1") {
            // With permissionType "1" and a bound customer, only publish shows; with "1" and no
            // customer, save, publish and rlTip all show; any other permissionType hides publish
            // and leaves save.
            if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
                //自己客户，只展示发布
                esTvCreateReportSave.visibility = View.GONE
                rlTip.visibility = View.GONE
            } else {
                //不是自己的 保存 发布
                esTvCreateReportSave.visibility = View.VISIBLE
                rlTip.visibility = View.VISIBLE
            }
        }else{
            //只展示保存
            esTvCreateReportRelease.visibility = View.GONE
            rlTip.visibility = View.GONE
        }
    }


    override fun initListener() {
        super.initListener()
        // Save needs a reportId, otherwise it shows the retry dialog. Both tracking events go out
        // before createArticleIds; the bus post and share setup run only in its callback.
        esTvCreateReportSave.setOnClickListener {
            if (StringUtls.isEmpty(viewModel?.reportId)) {
                showErrorDialog()
            } else {
                sendCreateReport(startTimestamp)
                sendReport()
                // Only the save path passes this flag to setShareContent; the publish path uses
                // the single-argument call.
                val isOne = permissionType == "1"
                viewModel?.createArticleIds {
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    viewModel?.setShareContent(viewModel?.reportId,isOne)
                }
            }
        }
        // Publish with a bound customer behaves like save without the flag; without one, it hands
        // the reportId to the customer chooser instead of creating articles.
        esTvCreateReportRelease.setOnClickListener {
            if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
                if (StringUtls.isEmpty(viewModel?.reportId)) {
                    showErrorDialog()
                } else {
                    sendCreateReport(startTimestamp)
                    sendReport()
                    viewModel?.createArticleIds {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                        viewModel?.setShareContent(viewModel?.reportId)
                    }
                }
            } else {
                if (StringUtls.isEmpty(viewModel?.reportId)) {
                    showErrorDialog()
                } else {
                    // mActivity!! throws if the fragment is no longer attached.
                    ChooseCustomerBActivity.startWithReportId(mActivity!!, viewModel?.reportId, 2)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Runs on the main thread, so adapters can be refreshed directly; message types other than
     * EVENT_BUS_REPORT_ADD_PLAN are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_BUS_REPORT_ADD_PLAN -> {
                viewModel?.loadReportDetail {
                    planAdapter?.notifyDataSetChanged()
                    analysisAdapter?.notifyDataSetChanged()
                    refreshEmptyState()
                }
            }
        }
    }

    /**
     * Builds the adapters only; data arrives through refreshLoading, which calls loadReport.
     */
    override fun fristLoading() {
        initVLayout()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun refreshLoading() {
        loadReport()
    }

    override fun isRefresh(): Boolean = false

    override fun isLoadMore(): Boolean = false

    override fun canLoading(): Boolean = true

    override fun isVLayout(): Boolean = true

    /**
     * A null or empty planList shows the placeholder; a non-empty one hides it.
     */
    private fun refreshEmptyState() {
        if (viewModel?.planList.isNullOrEmpty()) {
            planViewAdapter?.updateShowNullLayout(true)
        } else {
            planViewAdapter?.updateShowNullLayout(false)
        }
    }

    /**
     * 初始化布局
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initVLayout() {
        // The order of addAdapter calls sets the vertical order: buildings, plan title, plans,
        // analysis. A building tap opens its link only when the logged-in user has a userId.
        buildingAdapter = BuildingListAdapter(mActivity!!, viewModel?.buildingInfoList) { buildingId ->
            loginUesr?.userId?.let { userId ->
                WebLinkHelper.openByType(mActivity!!, "building", userId, buildingId, "")
            }
        }
        vLayoutAdapter?.addAdapter(buildingAdapter)

        planViewAdapter = TitleAdapter(viewModel?.planTitles) {
            if (StringUtls.isEmpty(viewModel?.reportId)){
                showErrorDialog()
            }else{
                // Passes buildingId, reportId and houseTypeIds (as lastPlanHouseId) as extras.
                mActivity?.startActivityForResult<EsAddPlanActivity>(
                    requestCode, Pair("buildingId", viewModel?.buildingId), Pair("reportId", viewModel?.reportId), Pair("lastPlanHouseId", viewModel?.houseTypeIds)
                )
            }
        }
        planViewAdapter?.notifyDataSetChanged()
        vLayoutAdapter?.addAdapter(planViewAdapter)

        // Runs only when loginUesr is non-null; local lists change only after deleteProgramme
        // calls back.
        planAdapter = EsCreatePlanAdapter(viewModel?.planViews) { position: Int, item: EsPlanInfo ->
            loginUesr?.let {
                viewModel?.deleteProgramme(item.recommendationId, it.userId) {
                    // The position indexes group 0 only; for example, deleting position 2 removes
                    // the third plan of planViews[0].
                    viewModel?.planViews?.get(0)?.list?.removeAt(position)
                    // Dropping the house type keeps the next lastPlanHouseId extra in step with
                    // the plans still shown.
                    viewModel?.houseTypeIds?.remove(item.houseTypeId)
                    planAdapter?.notifyDataSetChanged()
                    refreshEmptyState()
                }
            }
        }
        planAdapter?.notifyDataSetChanged()
        vLayoutAdapter?.addAdapter(planAdapter)

        analysisAdapter = EsBuildingAnalysisAdapter(viewModel?.webViews)
        analysisAdapter?.notifyDataSetChanged()
        analysisAdapter?.setWebVideoFullListenerNonNull(object : EsBuildingAnalysisAdapter.OnWebVideoFullListener {
            // Moves the web view's full-screen view into the fullVideo container, raises it above
            // the list, and forces landscape.
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                fullVideoView = view
                fullVideo.visibility = View.VISIBLE
                fullVideo.addView(fullVideoView)
                fullVideo.bringToFront()
                // Full-screen video is forced to landscape; onHideCustomView restores portrait.
                mActivity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                // Guards against a hide without a matching show, so removeView and the portrait
                // reset happen once per show.
                if (fullVideoView == null) {
                    return
                }

                fullVideo.removeView(fullVideoView)
                fullVideoView = null
                fullVideo.visibility = View.GONE
                mActivity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        })
        vLayoutAdapter?.addAdapter(analysisAdapter)

        // Assigned only after all four sections are added, so the list never renders with a
        // partial set.
        rvInfo?.adapter = vLayoutAdapter
    }

    /**
     * 加载选楼
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectBuilding() {
        // New-report path: loads building info for buildingId, refreshes the building list, then
        // creates the report. createReport is nested so it runs only after the building info
        // callback.
        viewModel?.getByBuildingIds(viewModel?.buildingId){
            buildingAdapter?.notifyDataSetChanged()
            viewModel?.createReport {
                analysisAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 生成埋点
     */
    private fun sendCreateReport(launchTimestamp: Long?) {
        // Tracking event type 7 for report creation. buildingId comes from personalInfoResult, not
        // the view model, and role_id is read from shared preferences with an empty default.
        val reportRequest = ReportRequest()
        reportRequest.buildingId = personalInfoResult?.buildingId
        reportRequest.userId = loginUesr?.userId
        reportRequest.eventType = 7
        reportRequest.eventTimestamp = System.currentTimeMillis()
        reportRequest.launchTimestamp = launchTimestamp
        reportRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        reportRequest.companyId = loginUesr?.orgId
        val reportListRequest = ReportListRequest()
        val list = java.util.ArrayList<ReportRequest>()
        list.add(reportRequest)
        reportListRequest.datas = list
        // The empty callback makes this fire-and-forget; any result is ignored.
        viewModel?.fullReportTool?.sendReport(reportListRequest) {
        }
    }

    /**
     * 生成埋点发布
     */
    private fun sendReport() {
        val reportRequest = ReportRequest()
        reportRequest.buildingId = personalInfoResult?.buildingId
        reportRequest.userId = loginUesr?.userId
        // Tracking event type 22 for publishing, sent alongside the type 7 event on every save or
        // publish.
        reportRequest.eventType = 22
        //事件时间戳
        reportRequest.eventTimestamp = System.currentTimeMillis()
        reportRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        reportRequest.companyId = loginUesr?.orgId
        // Count of analysis items as text; a null list yields the string "null" through Kotlin's
        // nullable toString.
        reportRequest.houseMaterialQuantity = viewModel?.buildingAnalysisList?.size.toString()
        // House type of the first plan in the first group; each step is first checked with
        // isSizeNotZero.
        reportRequest.houseType = viewModel?.planViews?.isSizeNotZero()?.get(0)?.list?.isSizeNotZero()?.get(0)?.houseTypeId?.toString()
        val reportListRequest = ReportListRequest()
        val list = java.util.ArrayList<ReportRequest>()
        list.add(reportRequest)
        reportListRequest.datas = list
        viewModel?.fullReportTool?.sendReport(reportListRequest) {
        }
    }

    /**
     * 加载保存的报告
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadReport() {
        // A non-empty reportId means a saved report is reopened; otherwise a new one is created
        // from the building.
        if (StringUtls.isNotEmpty(viewModel?.reportId)) {
            viewModel?.loadReportDetail {
                // Debug log of the reportId and the web view URL.
                LogUtil.e("fff","reportId=${viewModel?.reportId}${viewModel?.webViewResult?.url}")
                it.businessReport?.reportName
                // hideFlag must be set on the adapter before it is refreshed so the rows render
                // with the saved selection.
                buildingAdapter?.selectedType = viewModel?.hideFlag
                buildingAdapter?.notifyDataSetChanged()
                analysisAdapter?.notifyDataSetChanged()
                planAdapter?.notifyDataSetChanged()
                refreshEmptyState()
            }
        } else {
            selectBuilding()
        }
    }

    /**
     * 创建报告失败
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showErrorDialog() {
        // "关闭" finishes the host activity. "重试" calls createReport again and refreshes the
        // building and analysis sections, and the dialog is bound to dialogGroup.
        EnterModelDialog(mActivity!!).setTitleText("提示").setContent("创建置业报告失败，请重新尝试或关闭").setLeftButton("关闭") {
            mActivity?.finish()
        }.setRightButton("重试") {
            viewModel?.createReport {
                buildingAdapter?.notifyDataSetChanged()
                analysisAdapter?.notifyDataSetChanged()
            }
        }.applyStyle().bindObservable(dialogGroup).show()
    }

}
