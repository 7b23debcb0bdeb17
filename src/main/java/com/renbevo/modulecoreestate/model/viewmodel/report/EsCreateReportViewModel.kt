/*
 * Backs a screen that builds and shares a property report for one customer. setBundle takes ids
 * from the launch bundle, falls back to the user's own building and builds the two section titles.
 * createReport or an existing reportId then sets the preview URL in webViewResult, and
 * loadReportDetail refreshes the demand, plans and building data. createArticleIds submits the
 * chosen analysis articles. setShareContent first creates a promotion record and only then opens
 * the share dialog, whose choice records the channel, marks the report as sent and posts an
 * event-bus message. planList and webViewResult are shared by reference with planViews and
 * webViews.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPOST_PATH
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.ReportLogRequest
import com.lorlatra.commonlibrary.model.request.ShareReportRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareLinkDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.EsByBuildingInfoRequest
import com.renbevo.modulecoreestate.model.request.EsCreateArticleIdsRequset
import com.renbevo.modulecoreestate.model.request.EsCreateReportRequset
import com.renbevo.modulecoreestate.model.request.EsDeleteProgrammeRequset
import com.renbevo.modulecoreestate.model.request.EsReportDetailRequset
import com.renbevo.modulecoreestate.model.result.EsBuildingAnalysisResult
import com.renbevo.modulecoreestate.model.result.EsCustomerDemandResult
import com.renbevo.modulecoreestate.model.result.EsPlanInfo
import com.renbevo.modulecoreestate.model.result.EsPlanViewResult
import com.renbevo.modulecoreestate.model.result.EsReportDetailResult
import com.renbevo.modulecoreestate.model.result.EsTitleInfoResult
import com.renbevo.modulecoreestate.model.result.report.EsWebViewResult
import java.util.Date

class EsCreateReportViewModel : BaseObservableViewModel() {

    var commonViewModel = CommonViewModel(this)

    var fullReportTool: FullReportTool = FullReportTool.getOrCreate()

    /**
     * Used twice: setShareContent creates a promotion record through it, and shareReport reports
     * the chosen share channel under that record's sn.
     */
    var promoteReportModel = PromoteReportModel(this)

    // 楼盘信息
    var buildingInfo: EsBuildingInfoResult? = null

    // 分享信息
    var shareResult: ShareH5Result? = null

    // 楼盘信息
    var buildingInfoList = arrayListOf<EsBuildingInfoResult>()

    // 楼盘方案 Title
    var planTitles = arrayListOf<EsTitleInfoResult>()

    // 楼盘属性分析
    var analysisTitles = arrayListOf<EsTitleInfoResult>()

    // 楼盘分案
    var planViews = arrayListOf<EsPlanViewResult>()

    // 推荐方案
    var planList = arrayListOf<EsPlanInfo>()

    // 户型id集合（返回）
    var houseTypeIds = arrayListOf<Int>()

    // 获取H5url
    var webViews = arrayListOf<EsWebViewResult>()

    // 分析内容列表
    var buildingAnalysisList = arrayListOf<EsBuildingAnalysisResult>()

    // 置业报告h5显示结果
    var webViewResult = EsWebViewResult("default")

    // 客户需求
    var customerDemand: EsCustomerDemandResult = EsCustomerDemandResult()

    /**
     * Non-null. setBundle sets it, and loadReportDetail overwrites it with
     * businessReport.customerId. If the bundle value is null, toString() stores the text "null".
     */
    var customerId = ""

    /**
     * Read from the bundle key "user_customerId" and sent only with createReport.
     */
    var userCustomerId: String? = ""

    /**
     * Comes from the bundle, or from personalInfoResult when still empty after setBundle.
     * loadReportDetail replaces it with buildingInfo.housesId. It is sent by createReport,
     * setShareContent and the share log.
     */
    var buildingId: String? = ""

    var workNo: String? = ""

    /**
     * Empty until the bundle or createReport supplies it. createArticleIds refuses to run while it
     * is empty.
     */
    var reportId: String? = ""

    /**
     * Read only together with reportId from the bundle. It is forwarded by createArticleIds only
     * when non-empty.
     */
    var sendId: String? = ""

    /**
     * Filled in the getPersonalInfo callback in setBundle. It is used for both user fields of the
     * share log.
     */
    var userId: String? = ""

    var buildingName: String? = ""

    /**
     * Set on every detail load and becomes null when businessReport or its flag is absent.
     */
    var hideFlag: String? = ""

    /**
     * Both lists hold these objects by reference. Later clear/addAll on planList and url writes on
     * webViewResult show through planViews[0] and webViews[0], so neither may be reassigned.
     */
    init {
        planViews.add(EsPlanViewResult(planList))
        webViews.add(webViewResult)
    }

    /**
     * 获取和跟新置业报告详情
     */
    fun loadReportDetail(next: (result: EsReportDetailResult) -> Unit) {
        // The request uses the reportId field as it stands at call time.
        httpRequest(apiStores.reportDetail(getRequest(EsReportDetailRequset(this@EsCreateReportViewModel.reportId))), next = {
            it?.let {
                it.customerIntention?.let {
                    this@EsCreateReportViewModel.customerDemand = it
                }
                it.businessReport?.customerId?.let {
                    this@EsCreateReportViewModel.customerId = it
                }
                // Plans and house-type ids are replaced only when recommendation is present;
                // otherwise the previous lists stay.
                it.recommendation?.let {
                    planList.clear()
                    houseTypeIds.clear()
                    planList.addAll(it)
                    if (it.size > 0) {
                        for (item in it) {
                            // continue skips plans without a houseTypeId, so the id list can be
                            // shorter than planList. For example, plans with ids 5, null and 7
                            // give [5, 7].
                            houseTypeIds.add(item.houseTypeId ?: continue)
                        }
                    }
                }
                // Cleared on every load whatever the response holds, so callers must rebuild the
                // analysis selection afterwards.
                buildingAnalysisList.clear()
                // The building list is replaced only when the response carries building info.
                it.buildingInfo?.let {
                    buildingInfoList.clear()
                    buildingId = it.housesId
                    buildingInfoList.add(it)
                }
                hideFlag = it.businessReport?.hideFlag
                next(it)
            }
        }, error = { }, completed = { }, cls = EsReportDetailResult::class.java)
    }

    /**
     * 置业报告创建文章id
     */
    fun createArticleIds(next: () -> Unit) {
        if (StringUtls.isEmpty(reportId)) {
            toast("置业报告id不可为空")
            return
        }

        // With no logged-in user nothing happens: no toast, and next is not called.
        loginUesr?.let {
            val requset = EsCreateArticleIdsRequset()
            val articleIds = StringBuilder()
            // Only the first article id of each analysis item is taken. For example, items with
            // [11, 12], [] and [30] build "11,30," and become "11,30" once the trailing comma is
            // removed below.
            buildingAnalysisList.forEach {
                it.articleIdList?.firstOrNull()?.let { id -> articleIds.append("$id,") }
            }
            if (articleIds.isNotEmpty()) {
                articleIds.deleteCharAt(articleIds.length - 1)
            }
            if (!StringUtls.isEmpty(sendId)) {
                requset.sendId = sendId
            }

            val labelIdList = arrayListOf<String>()
            for (item in buildingAnalysisList) {
                // Items without a labelId are skipped. Label order follows buildingAnalysisList,
                // as article order does.
                labelIdList.add(item.labelId ?: continue)
            }
            requset.labelIdList = labelIdList
            requset.createrId = it.userId
            requset.reportId = reportId
            requset.articleIds = articleIds.toString()
            // next runs only on a successful response.
            httpRequest(apiStores.createArticleIds(getRequest(requset)), next = {
                next()
            }, error = { }, completed = { }, cls = String::class.java)
        }
    }

    /**
     * 置业报告分享
     */
    fun createProgramme(next: () -> Unit) {
        // next runs after both success and error, so the event posted by shareReport's callers
        // goes out whichever way the request ends.
        httpRequest(apiStores.beenSentReport(getRequest(ShareReportRequest(reportId))), next = {
            next()
        }, error = {
            next()
        }, completed = { }, cls = String::class.java)
    }

    /**
     * 生成置业报告id
     */
    fun createReport(next: () -> Unit) {
        loginUesr?.let {
            // The title is buildingName followed by a fixed suffix. A null buildingName is
            // rendered as "null" by the string template.
            var request = EsCreateReportRequset(
                buildingId, customerId,
                userCustomerId,
                "${buildingName}置业计划书",
                "1",
                it.userId
            )
            httpRequest(apiStores.createReport(getRequest(request)), next = {
                it?.let {
                    // The returned string becomes the report id. The preview URL is set only if
                    // the id is non-empty, but next is called either way.
                    reportId = it
                    if (StringUtls.isNotEmpty(reportId)) {
                        webViewResult.url =
                            getH5Url(String.format(H5_CREATE_REPORT, reportId))
                    }
                    next()
                }
            }, error = { }, completed = { }, cls = String::class.java)
        }
    }

    /**
     * 删除方案
     * @param houseTypeId 户型id
     * @param next 回调
     */
    fun deleteProgramme(reportId: String?, houseTypeId: String?, next: () -> Unit) {
        // Uses the reportId parameter, which shadows the field, so a caller can delete from a
        // report other than the current one.
        httpRequest(
            apiStores.deleteProgramme(
                getRequest(
                    EsDeleteProgrammeRequset(
                        reportId,
                        houseTypeId
                    )
                )
            ), next = {
            next()
        }, error = { }, completed = { }, cls = String::class.java)
    }

    /**
     * 设置分享内容
     */
    fun setShareContent(contentId: String?, isCustomerListHide: Boolean = false) {
        // The callback receives the promotion record's sn. That sn fills the share path, the URL
        // and the sn field of a freshly built ShareH5Result.
        promoteReportModel.createPromoteRecord(
            buildingId,
            contentId,
            SnContentTypeEnum.PLAN.value
        ) {
            shareResult = ShareH5Result()
            shareResult?.shareImg =
                "https://images.report-share.example/7053D048F5714430B1815AAA566CC1FF-6-2.jpg"
            shareResult?.imageType = "1"
            shareResult?.path =
                String.format(
                    H5_SHARE_REPOST_PATH,
                    it
                )
            shareResult?.url =
                getH5Url(String.format(H5_SHARE_REPORT_URL, it))
            shareResult?.title = "${buildingName}置业计划书"
            shareResult?.shareContent = "点击查看详情>>>"
            shareResult?.sn = it
            // Called inside the callback, so the dialog opens only after the promotion record
            // exists.
            shareReport(contentId, isCustomerListHide)
        }
    }

    /**
     * 分享置业计划书
     */
    fun shareReport(contentId: String?, isCustomerListHide: Boolean) {
        // If shareResult is null or any of the five fields is empty, a toast is shown and no
        // dialog opens.
        if (shareResult == null ||
            !StringUtls.isNotEmpty(shareResult?.title) ||
            !StringUtls.isNotEmpty(shareResult?.shareContent) ||
            !StringUtls.isNotEmpty(shareResult?.shareImg) ||
            !StringUtls.isNotEmpty(shareResult?.path) ||
            !StringUtls.isNotEmpty(shareResult?.url)

        ) {
            toast("分享参数异常，请稍候再试")
            return
        }
        // activity is a weak reference, so the dialog may receive null if the activity is gone.
        val dialog = ShareLinkDialog(activity?.get(), shareResult, isCustomerListHide)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The callback receives the chosen channel. A view log is sent for every choice, including
        // unknown ones, but only when contentId is non-null.
        dialog.setCallback {
            contentId?.let {
                reportLog(
                    ReportLogRequest(
                        buildingId,
                        userId,
                        null,
                        "3",
                        "1",
                        contentId,
                        "${Date().time}",
                        null,
                        null,
                        userId
                    )
                ) { }
            }
            // Channels map to method codes wx→1, friend→2 and copy→4. Only wx and friend mark the
            // report as sent and post EVENT_BUS_CREATE_REPORT.
            when (it) {
                "wx" -> {
                    promoteReportModel.updatePromoteMethod(
                        shareResult?.sn,
                        1
                    ) {}
                    createProgramme {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                    dialog.dismiss()
                }
                "friend" -> {
                    promoteReportModel.updatePromoteMethod(
                        shareResult?.sn,
                        2
                    ) {}
                    createProgramme {

                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                    dialog.dismiss()
                }
                "copy" -> {
                    promoteReportModel.updatePromoteMethod(
                        shareResult?.sn,
                        4
                    ) {}
                    dialog.dismiss()
                }
            }
            // Dismisses the dialog for any channel value, including ones the when does not match.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 根据楼盘ids获取楼盘信息
     */
    fun getByBuildingIds(ids: String?, next: () -> Unit) {
        // An empty ids value shows a toast and skips both the request and next.
        if (StringUtls.isNotEmpty(ids)) {
            httpRequest(
                apiStores.getBuHousesInfo(
                    FormatUtils.toFieldMap(
                        EsByBuildingInfoRequest(ids)
                    )
                ),
                next = {
                    it?.let {
                        // A non-null result replaces the building list with this single building.
                        // next runs even when the result is null.
                        buildingInfoList.clear()
                        buildingInfoList.add(it)
                        buildingInfo = it
                    }
                    next()
                },
                error = { },
                completed = { },
                cls = EsBuildingInfoResult::class.java
            )
        } else {
            toast("楼盘id为空，请退出重试")
        }
    }

    /**
     * 上报日志
     */
    private fun reportLog(request: ReportLogRequest, next: () -> Unit) {
        // The success result is ignored.
        httpRequest(apiStores.reportLog(getRequest(request)), next = { }, error = {
            next()
        }, completed = { }, cls = String::class.java)
    }

    /**
     * Each field changes only when its key is present; otherwise the current value is kept.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("customerId")) {
                customerId = it.getString("customerId").toString()
            }

            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId").toString()
            }

            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }

            if (it.containsKey("buildingName")) {
                buildingName = it.getString("buildingName")
            }

            if (it.containsKey("reportId")) {
                reportId = it.getString("reportId")
                // send_id is read only when reportId is present, and becomes null if its own key
                // is missing.
                sendId = it.getString("send_id")
                // The report url is set here for an existing report; new reports get it in
                // createReport.
                if (StringUtls.isNotEmpty(reportId)) {
                    webViewResult.url = getH5Url(String.format(H5_CREATE_REPORT, reportId))
                }
            }

            // userId and workNo are filled from the personal-info callback rather than from the
            // bundle.
            getPersonalInfo(this) {
                it?.let {
                    this.userId = it.userId
                    workNo = it?.workNo
                }
            }
        }

        // Runs even when the bundle is null. The titles are appended rather than replaced, so each
        // call to setBundle adds another pair.
        activity?.get()?.let {
            // Uses the user's own building only when neither the bundle nor earlier state gave a
            // building id.
            if (StringUtls.isEmpty(buildingId)) {
                buildingId = personalInfoResult?.buildingId
                buildingName = personalInfoResult?.buildingName
            }
            // 楼盘标题
            val planTitle = EsTitleInfoResult().apply {
                titleName = SpannableStringUtils.Builder(it.getString(R.string.es_estate_plan_recommend))
                    .setForegroundColor(ContextCompat.getColor(it, R.color.clib_black_333333))
                    .setFontSize(16, true).create()
                moreText = it.getString(R.string.es_estate_plan_add)
            }
            planTitles.add(planTitle)

            // 楼盘标题
            val analysisTitle = EsTitleInfoResult().apply {
                // The section name is followed by a smaller grey note saying results follow the
                // order of selection.
                titleName = SpannableStringUtils.Builder(it.getString(R.string.es_estate_building_Analysis))
                    .setForegroundColor(ContextCompat.getColor(it, R.color.clib_black_333333))
                    .setFontSize(16, true).setBold().append(" (显示结果将按照选择的顺序排列)")
                    .setForegroundColor(ContextCompat.getColor(it, R.color.clib_color_999999))
                    .setFontSize(13, true).create()
                // Unlike the plan title, which has a "more" text for adding plans, the analysis
                // title hides its "more" entry.
                isVisibleMore = false
            }
            analysisTitles.add(analysisTitle)
        }
    }
}
