/*
 * Backs a paged customer-picker screen from which a plan report or a report note is shared to a
 * chosen customer. setBundle fills the user and building fields from personal info, and the report
 * id, type and note from the bundle. onPageLoader then fetches pages through one of two list
 * requests and accumulates them in customerList. Sharing first creates a promote record through
 * PromoteReportModel and builds shareH5Result from the returned sn. It then shows a dialog whose
 * callback records the chosen channel and posts EVENT_BUS_CREATE_REPORT after the follow-up
 * request. shareH5Result is shared state: the two share entry points write it, and shareReport and
 * the dialog callbacks read it.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.os.Bundle
import android.view.Window
import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_MIN_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPOST_PATH
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.NewCustomerListRequest
import com.lorlatra.commonlibrary.model.request.ReportLogRequest
import com.lorlatra.commonlibrary.model.request.ShareReportRequest
import com.lorlatra.commonlibrary.model.request.UpdateForNotesRequest
import com.lorlatra.commonlibrary.model.request.UpdateForReportRequest
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog
import com.lorlatra.commonlibrary.view.dialog.ShareLinkDialog
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import java.util.Date

/**
 * Paging is on because isPage returns true, so the base class drives onPageLoader with a page
 * index and size.
 */
class ChooseCusBViewModel : ClibViewModel() {

    /**
     * 用户userId
     */
    var userId: String? = null

    /**
     * 楼盘id
     */
    var buildingId: String? = null

    /**
     * 楼盘别名
     */
    var buildingAlias: String? = null

    /**
     * 策划书id
     */
    var reportId: String? = null

    /**
     * 客户列表结果
     */
    var customerListGroup: CustomerListGroupResult? = null

    /**
     * 实体类:分享
     */
    var shareH5Result: ShareH5Result? = null

    /**
     * 报告笔记
     */
    var reportNotesResult: ReportNotesResult? = null

    /**
     * 客户列表
     */
    var customerList = ArrayList<CustomerListResult>()

    /**
     * 客源搜索
     */
    var nameOrPhone: String = ""

    /**
     * 类型
     */
    var type = "1"

    /**
     * 公共库
     */
    var commonViewModel = CommonViewModel(this)
    /**
     * Selects the list request in onPageLoader: 1 uses getCustomerList, while null or any other
     * value uses getDtCustomer.
     */
    var mode: Int? = 1

    /**
     * Creates promote records and updates their share method, and receives this view model in its
     * constructor as commonViewModel does.
     */
    var promoteReportModel = PromoteReportModel(this)

    /**
     * Keys missing from the bundle leave the field defaults in place, so type stays "1" unless
     * passed; a null bundle changes only the user fields.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // userId, buildingId and buildingAlias are set only inside this callback, so a list
        // request built before it runs would carry nulls.
        getPersonalInfo(this) {
            userId = it?.userId
            buildingId = it?.buildingId
            buildingAlias = it?.buildingAlias
        }
        bundle?.let {
            if (it.containsKey("reportId")) {
                reportId = it.getString("reportId", "")
            }
            if (it.containsKey("type")) {
                type = it.getString("type", "1")
            }
            if (it.containsKey("notes_result")) {
                // The nullable cast accepts a missing value, but a stored value of another type
                // throws ClassCastException.
                reportNotesResult = it.getSerializable("notes_result") as ReportNotesResult?
            }
        }
    }

    /**
     * The next callbacks are empty here, so results reach the screen only through customerList and
     * onFinishLoad.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        if (mode == null || mode != 1) {
            getDtCustomer(pageIndex, pageSize) {

            }
        } else {
            getCustomerList(pageIndex, pageSize) {

            }
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * 获取客户列表（type=2）
     */
    fun getCustomerList(
        pageIndex: Int,
        pageSize: Int,
        next: (ArrayList<CustomerListResult>) -> Unit
    ) {
        val vRequest = NewCustomerListRequest()
        vRequest.buildingId = buildingId
        vRequest.userId = userId
        vRequest.onRecord = 1
        vRequest.pageNum = pageIndex
        vRequest.pageSize = pageSize
        vRequest.nameOrPhone = nameOrPhone
        vRequest.networkCustomer = null
        // Differs from getDtCustomer only in type "2", a cleared networkCustomer, no role id or
        // sort type, and no login check.
        vRequest.type = "2"
        vRequest.visitType = "1"
        httpRequest(
            getApiStores().getAppClueListForCounselor(getRequest(vRequest)),
            {
                // The first page clears the list before appending, so a refresh or a new
                // nameOrPhone search replaces the results, and later pages extend them.
                if (mIPage!!.isFirstPage) {
                    customerList.clear()
                }
                it?.let {
                    customerListGroup = it
                    val records = it.records
                    this.customerList.addAll(records)
                    // The end is flagged once the accumulated size reaches the server total. For
                    // example, with pageSize 10 and total "25", the third page returns 5 records,
                    // so the size becomes 25 ≥ 25 and loading is marked complete.
                    val total = StringUtls.stringToInt(it.total)
                    mIPage?.setLoadStatus(customerList.size >= total)
                }

                // next receives the whole accumulated list rather than just this page, and it and
                // onFinishLoad(true) also run when the result is null.
                next(customerList)
                onFinishLoad(true)
            },
            { onFinishLoad(false) },
            { },
            CustomerListGroupResult::class.java,
            isLoadingFirst()
        )
    }

    /**
     * 获取客户列表（type=1，需登录）
     */
    fun getDtCustomer(
        pageIndex: Int,
        pageSize: Int,
        next: (ArrayList<CustomerListResult>) -> Unit
    ) {
        // Without a logged-in user, the load ends as failed and no request is sent.
        if (loginUesr == null) {
            onFinishLoad(false)
            return
        }
        val vRequest = NewCustomerListRequest()
        vRequest.buildingId = buildingId
        vRequest.userId = userId
        vRequest.onRecord = 1
        vRequest.pageNum = pageIndex
        vRequest.pageSize = pageSize
        vRequest.nameOrPhone = nameOrPhone
        vRequest.sortType = null
        // The role id comes from the value saved under "role_id" and is sent only by this variant.
        vRequest.roleId = getSaveValue("role_id")
        vRequest.type = "1"
        vRequest.visitType = "1"
        httpRequest(
            getApiStores().getAppClueListForCounselor(getRequest(vRequest)),
            {
                if (mIPage!!.isFirstPage) {
                    customerList.clear()
                }
                it?.let {
                    customerListGroup = it
                    val records = it.records
                    this.customerList.addAll(records)
                    val total = StringUtls.stringToInt(it.total)
                    mIPage?.setLoadStatus(customerList.size >= total)
                }

                next(customerList)
                onFinishLoad(true)
            },
            { onFinishLoad(false) },
            { },
            CustomerListGroupResult::class.java,
            isLoadingFirst()
        )
    }

    /**
     * 生成策划书
     */
    fun createProgramme(next: () -> Unit) {
        // next is passed as both the success and failure handler, so the caller's follow-up runs
        // whether or not the request succeeds.
        val vRequest = ShareReportRequest(reportId)
        httpRequest(
            getApiStores().beenSentReport(getRequest(vRequest)),
            { next() },
            { next() },
            { },
            String::class.java
        )
    }

    /**
     * Links reportId to the chosen customer; next runs only on success, and failures are ignored.
     */
    fun updateForReportIdAndUserCustomerId(
        customerId: String?,
        userCustomerId: String?,
        next: () -> Unit
    ) {
        val updateReportRequest = UpdateForReportRequest()
        updateReportRequest.customerId = customerId
        updateReportRequest.userCustomerId = userCustomerId
        updateReportRequest.reportId = reportId
        httpRequest(
            getApiStores().updateReportUserCustomer(getRequest(updateReportRequest)),
            { next() },
            { },
            {},
            String::class.java,
            isLoadingFirst()
        )
    }

    /**
     * The success handler is empty and next is passed as the failure handler, so next runs only
     * when the log request fails.
     */
    private fun reportLog(request: ReportLogRequest, next: () -> Unit) {
        httpRequest(
            getApiStores().reportLog(getRequest(request)),
            { },
            { next() },
            { },
            String::class.java
        )
    }

    /**
     * 生成推广记录后设置分享内容并分享策划书
     */
    fun sharePlan(customerResult: CustomerListResult, userCustomerId: String?) {
        // shareH5Result is rebuilt and shareReport called only after the promote record returns
        // its sn, so the shared path and url carry that sn.
        promoteReportModel.createPromoteRecord(
            buildingId,
            userCustomerId,
            SnContentTypeEnum.PLAN.value
        ) { sn ->
            shareH5Result = ShareH5Result()
            shareH5Result?.shareImg = "https://images.example/7053D048F5714430B1815AAA566CC1FF-6-2.jpg"
            shareH5Result?.imageType="1"
            // The path and url constants are format templates filled with sn, and the url is then
            // passed through getH5Url.
            shareH5Result?.path=String.format(H5_SHARE_REPOST_PATH, sn)
            shareH5Result?.url=getH5Url(String.format(H5_SHARE_REPORT_URL, sn))
            // The string template turns a null buildingAlias into the text "null" before the
            // suffix.
            shareH5Result?.title="$buildingAlias"+"置业计划书"
            shareH5Result?.shareContent="点击查看详情>>>"
            shareH5Result?.sn=sn

            shareReport(customerResult, userCustomerId)
        }
    }

    /**
     * 分享策划书
     */
    fun shareReport(customerResult: CustomerListResult, userCustomerId: String?) {
        // A null shareH5Result, or an empty title, content, image, path or url, shows the same
        // toast and no dialog.
        shareH5Result?.let {
            if (StringUtls.isEmpty(it.title) || StringUtls.isEmpty(it.shareContent) || StringUtls.isEmpty(
                    it.shareImg
                ) || StringUtls.isEmpty(it.path)
                        || StringUtls.isEmpty(it.url)
            ) {
                toast("分享参数异常，请稍候再试")
                return
            }
            val shareLinkDialog = ShareLinkDialog(activity?.get(), it)
            shareLinkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            shareLinkDialog.setCallback {
                // The report log is sent only when userCustomerId is non-null, and the timestamp
                // is the current epoch time in milliseconds as a string.
                userCustomerId?.let {
                    reportLog(
                        ReportLogRequest(
                            buildingId,
                            userId,
                            customerResult.customerId,
                            "3",
                            "1",
                            userCustomerId,
                            Date().time.toString(),
                            null,
                            null,
                            userId
                        )
                    ) {

                    }
                }
                // Here it is the channel string from the dialog callback. The method codes are 1
                // for "wx", 2 for "friend" and 4 for "copy". Only "wx" and "friend" also call
                // createProgramme, which posts EVENT_BUS_CREATE_REPORT.
                when (it) {
                    "wx" -> {
                        promoteReportModel.updatePromoteMethod(shareH5Result?.sn, 1) { }
                        createProgramme {
                            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                        }
                        shareLinkDialog.dismiss()
                    }
                    "friend" -> {
                        promoteReportModel.updatePromoteMethod(shareH5Result?.sn, 2) { }
                        shareLinkDialog.dismiss()
                        createProgramme {
                            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                        }
                    }
                    "copy" -> {
                        promoteReportModel.updatePromoteMethod(shareH5Result?.sn, 4) { }
                        shareLinkDialog.dismiss()
                    }
                }
                // Runs for every channel value, including ones that match no branch.
                shareLinkDialog.dismiss()
            }
            shareLinkDialog.show()
        } ?: toast("分享参数异常，请稍候再试")
    }

    /**
     * 显示笔记分享dialog
     */
    fun showNotesShareDialog(customer: CustomerListResult) {
        // The promote record is keyed by the note id rather than a userCustomerId, with the
        // REPORT_NOTES content type.
        promoteReportModel.createPromoteRecord(
            buildingId,
            reportNotesResult?.id,
            SnContentTypeEnum.REPORT_NOTES.value
        ) { shreSn ->
            shareH5Result = ShareH5Result()
            // shareImg holds the drawable resource id as a decimal string, with imageType "2",
            // while the plan share uses an image URL with imageType "1".
            shareH5Result?.shareImg = R.mipmap.clib_share_notes_defaut_image.toString()
            shareH5Result?.imageType = "2"
            shareH5Result?.path = String.format(H5_SHARE_REPORT_NOTES_MIN_URL, shreSn)
            shareH5Result?.url = getH5Url(String.format(H5_SHARE_REPORT_NOTES_URL, shreSn))

            // Both title and content are derived from the note's contentText, which is null when
            // reportNotesResult is null.
            shareH5Result?.title = StringUtls.getNotesTitle(reportNotesResult?.contentText)
            shareH5Result?.shareContent = StringUtls.getNotesContent(reportNotesResult?.contentText)
            shareH5Result?.sn = shreSn
            LogUtil.e("fff","path=${shareH5Result?.path}")
            // Only path is checked here, unlike in shareReport; an empty path shows a toast and
            // returns from the callback before any dialog is created.
            if (StringUtls.isEmpty(shareH5Result?.path)) {
                toast("分享文章信息不足")
                return@createPromoteRecord
            }
            val ShareArticleDialog =
                ShareArticleDialog(activity?.get()!!, shareH5Result)
            ShareArticleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            ShareArticleDialog.setCallback {
                // Only "wx" and "friend" record a share; any other value just dismisses the
                // dialog. Each branch sends the note id and the customer's userCustomerId.
                if ("wx" == it) {
                    promoteReportModel.updatePromoteMethod(shareH5Result?.sn, 1) { }
                    updateWechatShare(reportNotesResult?.id, customer?.userCustomerId) {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                } else if ("friend" == it) {
                    promoteReportModel.updatePromoteMethod(shareH5Result?.sn, 2) { }
                    updateMomentsShare(reportNotesResult?.id, customer?.userCustomerId) {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                }
                ShareArticleDialog.dismiss()
            }
            ShareArticleDialog.show()
        }
    }


    /**
     * 根据 noteId、userCustomerId 修改分享结果(微信)
     */
    private fun updateWechatShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        // With an empty noteId nothing is sent and next never runs, so no event is posted;
        // otherwise next runs on success or failure.
        if (StringUtls.isNotEmpty(noteId)) {
            val vRequest = UpdateForNotesRequest()
            vRequest.noteId = noteId
            vRequest.userCustomerId = userCustomerId
            // The body is built with FormatUtils.toFieldMap rather than getRequest.
            httpRequest(
                getApiStores().updateWechatShare(FormatUtils.toFieldMap(vRequest)),
                { next() },
                { next() },
                { },
                String::class.java
            )
        }
    }

    /**
     * 根据 noteId、userCustomerId 修改分享结果(朋友圈)
     */
    private fun updateMomentsShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        // Same rules as updateWechatShare, but sent to the Moments endpoint.
        if (StringUtls.isNotEmpty(noteId)) {
            val vRequest = UpdateForNotesRequest()
            vRequest.noteId = noteId
            vRequest.userCustomerId = userCustomerId
            httpRequest(
                getApiStores().updateMomentsShare(FormatUtils.toFieldMap(vRequest)),
                { next() },
                { next() },
                { },
                String::class.java
            )
        }
    }

}
