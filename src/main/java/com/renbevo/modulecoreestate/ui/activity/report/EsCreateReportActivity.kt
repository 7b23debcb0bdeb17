/*
 * Builds and publishes a property plan report. The page is one vLayout list with four sections in
 * a fixed order: building info, a plan title row with an add action, plan cards, and web-view
 * analysis blocks. Each section's adapter is given a list held by the view model and is refreshed
 * with notifyDataSetChanged after the view model's load callbacks return. At start the page loads
 * an existing report when reportId is set, or it fetches the building and creates a new report.
 * Most actions first check reportId and fall back to the retry-or-close dialog. Save and release
 * send two analytics events, then call createArticleIds.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerBActivity
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.EsBuildingAnalysisAdapter
import com.renbevo.modulecoreestate.adapter.report.EsCreatePlanAdapter
import com.renbevo.modulecoreestate.adapter.report.BuildingListAdapter
import com.renbevo.modulecoreestate.adapter.report.TitleAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.EsCreateReportViewModel

import kotlinx.android.synthetic.main.es_activity_create_report.*
import org.jetbrains.anko.startActivityForResult

@Route(path = "/moduleCoreEstate/report/EsCreateReportActivity")
class EsCreateReportActivity : RefreshBaseActivity<EsCreateReportViewModel>() {
    /**
     * These four are assigned in initVLayout, which must run before showReport so that the load
     * callbacks find them non-null.
     */
    var buildingAdapter: BuildingListAdapter? = null
    var addPlanAdapter: TitleAdapter? = null
    var planAdapter: EsCreatePlanAdapter? = null
    var buildingAnalysisAdapter: EsBuildingAnalysisAdapter? = null
    /**
     * Marks the EsAddPlanActivity launch so that onActivityResult can tell its result apart.
     */
    private val addPlanRequestCode = 273
    /**
     * Holds the view passed to onShowCustomView while full-screen video is showing;
     * onHideCustomView clears it, and it returns early while the field is null.
     */
    private var fullVideoView: View? = null
    /**
     * Set in initInfo when the page opens, and later sent as launchTimestamp by sendCreateReport.
     */
    var startTime: Long? = null

    /**
     * 发送报告
     * eventType 7
     * launchTimestamp 页面打开时的时间戳
     */
    private fun sendCreateReport(launchTime: Long?) {
        // Each event goes out as a one-element list inside a ReportListRequest; the empty callback
        // means the send result is ignored.
        val request1 = ReportRequest()
        request1.buildingId = personalInfoResult?.buildingId
        request1.userId = loginUesr?.userId
        request1.eventType = 7
        request1.eventTimestamp = System.currentTimeMillis()
        request1.launchTimestamp = launchTime
        request1.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        request1.companyId = loginUesr?.orgId
        val request = ReportListRequest()
        val list = ArrayList<ReportRequest>()
        list.add(request1)
        request.datas = list
        viewModel?.fullReportTool?.sendReport(request) {}
    }

    /**
     * 发送报告
     * eventType 22
     * houseType 户型id
     */
    private fun sendReport() {
        val request1 = ReportRequest()
        request1.buildingId = personalInfoResult?.buildingId
        request1.userId = loginUesr?.userId
        request1.eventType = 22
        request1.eventTimestamp = System.currentTimeMillis()
        request1.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        request1.companyId = loginUesr?.orgId
        // Sent as text. If buildingAnalysisList is null, calling toString on the null size gives
        // the string "null".
        request1.houseMaterialQuantity =
            viewModel?.buildingAnalysisList?.size.toString()
        // Uses the houseTypeId of the first plan in the first planViews group; any null step in
        // the safe-call chain leaves houseType null.
        request1.houseType =
            viewModel?.planViews?.isSizeNotZero()?.get(0)?.list?.isSizeNotZero()?.get(0)?.houseTypeId?.toString()
        val request = ReportListRequest()
        val list = ArrayList<ReportRequest>()
        list.add(request1)
        request.datas = list
        viewModel?.fullReportTool?.sendReport(request) {}
    }

    /**
     * 是否显示空view
     */
    private fun updateEmptyState() {
        // isNullOrEmpty treats a null planList the same as an empty one, so both show the empty
        // layout.
        if (viewModel?.planList.isNullOrEmpty()) {
            addPlanAdapter?.updateShowNullLayout(true)
        } else {
            addPlanAdapter?.updateShowNullLayout(false)
        }
    }

    /**
     * 创建置业报告失败弹窗
     */
    private fun showErrorDialog() {
        // mActivity must be set here because of the non-null assertion.
        EnterModelDialog(mActivity!!)
            .apply {
                setTitleText("提示")
                setContent("创建置业报告失败，请重新尝试或关闭")
                setLeftButton("关闭") {
                    finish()
                }
                // Retry runs createReport again and refreshes the title, building list and
                // analysis list only in its success callback.
                setRightButton("重试") {
                    viewModel?.run {
                        createReport {
                            findViewById<TitleView>(R.id.esTvCreateReportTitle).setTitleName(buildReportTitle())
                            buildingAdapter?.notifyDataSetChanged()
                            buildingAnalysisAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }.applyStyle().bindObservable(dialogGroup).show()
    }

    private fun buildReportTitle(): String {
        // For a buildingName of "A", the title is "A置业计划书". A null name is appended as the text
        // "null".
        val buff = StringBuffer()
        buff.append(viewModel?.buildingName).append("置业计划书")
        return buff.toString()
    }

    private fun initVLayout() {
        // The item callback opens a "building" web link with the adapter's argument; nothing
        // happens while loginUesr or its userId is null.
        buildingAdapter = BuildingListAdapter(this, viewModel?.buildingInfoList) {
            loginUesr?.userId?.let { it1 -> WebLinkHelper.openByType(mActivity!!, "building", it1, it, "") }
        }
        vLayoutAdapter?.addAdapter(buildingAdapter)

        // Adding a plan requires a report. Without reportId the error dialog appears; otherwise
        // EsAddPlanActivity receives the building id, report id and the current houseTypeIds as
        // lastPlanHouseId.
        addPlanAdapter = TitleAdapter(viewModel?.planTitles) {
            if (StringUtls.isEmpty(viewModel?.reportId)) {
                showErrorDialog()
            } else {
                mActivity?.startActivityForResult<EsAddPlanActivity>(
                    addPlanRequestCode,
                    "buildingId" to viewModel?.buildingId,
                    "reportId" to viewModel?.reportId,
                    "lastPlanHouseId" to viewModel?.houseTypeIds
                )
            }
        }
        addPlanAdapter?.notifyDataSetChanged()
        vLayoutAdapter?.addAdapter(addPlanAdapter)

        // The delete callback gets the card's index and item; nothing is sent unless a logged-in
        // user exists.
        planAdapter = EsCreatePlanAdapter(viewModel?.planViews) { index, item ->
            loginUesr?.let { user ->
                viewModel?.deleteProgramme(item.recommendationId, user.userId) {
                    // The deleted plan is assumed to be at this index in the first group of
                    // planViews. The local list and houseTypeIds change only after deleteProgramme
                    // reports success.
                    viewModel?.planViews?.get(0)?.list?.removeAt(index)
                    viewModel?.houseTypeIds?.remove(item.houseTypeId)
                    planAdapter?.notifyDataSetChanged()
                    updateEmptyState()
                }
            }

        }
        planAdapter?.notifyDataSetChanged()
        vLayoutAdapter?.addAdapter(planAdapter)

        buildingAnalysisAdapter = EsBuildingAnalysisAdapter(viewModel?.webViews)
        buildingAnalysisAdapter?.notifyDataSetChanged()
        buildingAnalysisAdapter?.setWebVideoFullListenerNonNull(object : EsBuildingAnalysisAdapter.OnWebVideoFullListener {

            // The video view goes into the fullVideo container, which is made visible and brought
            // to the front so it covers the list.
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                fullVideoView = view
                fullVideo.visibility = View.VISIBLE
                fullVideo.addView(fullVideoView)
                fullVideo.bringToFront()
                // Full-screen video is shown in landscape. onHideCustomView puts the page back to
                // portrait.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                // Guards against a hide call that arrives with no full-screen view shown.
                if (fullVideoView == null) {
                    return
                }
                fullVideo.removeView(fullVideoView)
                fullVideoView = null
                fullVideo.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
        vLayoutAdapter?.addAdapter(buildingAnalysisAdapter)

        // The adapters appear in the list in the order they were added to vLayoutAdapter above.
        rvInfo?.adapter = vLayoutAdapter
    }

    /**
     * 选择楼盘
     */
    private fun selectBuildingId() {
        // A new report needs two steps: first the building is fetched, then createReport runs in
        // its callback. The title is set after each step.
        viewModel?.getByBuildingIds(viewModel?.buildingId) {
            findViewById<TitleView>(R.id.esTvCreateReportTitle).setTitleName(buildReportTitle())
            buildingAdapter?.notifyDataSetChanged()
            viewModel?.createReport {
                findViewById<TitleView>(R.id.esTvCreateReportTitle).setTitleName(buildReportTitle())
                buildingAnalysisAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun showReport() {
        // Reopening an existing report loads its details. The title changes only if the result
        // carries a reportName, and hideFlag decides the building adapter's selectedType.
        if (StringUtls.isNotEmpty(viewModel?.reportId)) {
            viewModel?.loadReportDetail {
                LogUtil.e("fff", "reportId=" + viewModel?.reportId + viewModel?.webViewResult?.url)
                it.businessReport?.reportName?.let { name ->
                    findViewById<TitleView>(R.id.esTvCreateReportTitle).setTitleName(name)
                }
                buildingAdapter?.selectedType = viewModel?.hideFlag
                buildingAdapter?.notifyDataSetChanged()
                buildingAnalysisAdapter?.notifyDataSetChanged()
                planAdapter?.notifyDataSetChanged()
                updateEmptyState()
            }
        } else {
            selectBuildingId()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_create_report
    }

    /**
     * The page uses a vLayout list with pull-to-refresh and load-more turned off.
     */
    override fun isVLayout(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        // This timestamp is taken once per initInfo call and used as the launch time for every
        // later save or release.
        startTime = System.currentTimeMillis()
        // With permissionType "1", the save button and tip are hidden when a userCustomerId exists
        // and shown when it does not. Any other permissionType hides the release button and the
        // tip.
        if (permissionType == "1") {
            if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
                esTvCreateReportSave.visibility = View.GONE
                rlTip.visibility = View.GONE
            } else {
                esTvCreateReportSave.visibility = View.VISIBLE
                rlTip.visibility = View.VISIBLE
            }
        } else {
            esTvCreateReportRelease.visibility = View.GONE
            rlTip.visibility = View.GONE
        }
    }

    override fun initListener() {
        super.initListener()
        // Adapters are created before showReport, because its callbacks notify them.
        initVLayout()
        showReport()
        esTvCreateReportSave.setOnClickListener {
            if (StringUtls.isEmpty(viewModel?.reportId)) {
                showErrorDialog()
            } else {
                // Both events are sent before createArticleIds, whether or not the save succeeds.
                sendCreateReport(startTime)
                sendReport()
                // The flag is passed as setShareContent's second argument. The release path below
                // calls it with the report id only.
                val customer = permissionType == "1"
                // The event-bus message and the share content are issued only from the
                // createArticleIds callback.
                viewModel?.createArticleIds {
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    viewModel?.setShareContent(viewModel?.reportId, customer)
                }
            }
        }
        esTvCreateReportRelease.setOnClickListener {
            // Release with a userCustomerId runs the same flow as save. Without one, a valid
            // report is handed to ChooseCustomerBActivity instead.
            if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
                if (StringUtls.isEmpty(viewModel?.reportId)) {
                    showErrorDialog()
                } else {
                    sendCreateReport(startTime)
                    sendReport()
                    viewModel?.createArticleIds {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                        viewModel?.setShareContent(viewModel?.reportId)
                    }
                }
            } else if (StringUtls.isEmpty(viewModel?.reportId)) {
                showErrorDialog()
            } else {
                // The third argument is 2; onActivityResult finishes this page when a non-OK
                // result arrives with request code 0x02.
                ChooseCustomerBActivity.startWithReportId(this, viewModel?.reportId, 2)
            }
        }
    }

    override fun createViewModel(): EsCreateReportViewModel {
        return EsCreateReportViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from EsAddPlanActivity reloads the whole report detail rather than reading
        // the returned intent; the intent only has to be non-null.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    addPlanRequestCode -> {
                        if (data != null) {
                            viewModel?.run {
                                // After the reload, the plan cards, analysis blocks and empty
                                // state are refreshed together, so a newly added plan clears the
                                // empty layout.
                                loadReportDetail {
                                    planAdapter?.notifyDataSetChanged()
                                    buildingAnalysisAdapter?.notifyDataSetChanged()
                                    updateEmptyState()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Non-OK results are ignored except for request code 0x02, which closes the page.
                if (requestCode == 0x02) {
                    finish()
                }
            }
        }
    }
}
