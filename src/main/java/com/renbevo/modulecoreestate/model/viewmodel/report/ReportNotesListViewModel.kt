/*
 * Loads a building's report notes for a paged list and handles sharing, copying, deleting and
 * quote lookups for single notes. On each page load it first fetches the shareable-notes list into
 * notesListResult, then fetches the requested page and appends it to notes. Sharing first creates
 * a promote record through promoteReportModel, then builds a ShareH5Result from the returned sn
 * and shows a share dialog. When a channel is picked, it records the promote method and the share
 * count, then posts EVENT_BUS_CREATE_REPORT. setBundle supplies buildingId, which every list
 * request needs.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import android.view.Window
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_MIN_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_URL
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.UpdateForNotesRequest
import com.lorlatra.commonlibrary.model.result.ReportNotesListResult
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ReportNotesDetailsRequest
import com.renbevo.modulecoreestate.model.request.ReportNotesListRequest
import com.renbevo.modulecoreestate.model.result.report.QuoteDetailsResult

class ReportNotesListViewModel : BaseObservableViewModel() {
    /**
     * Replaced by each successful loadShareNoteList call; a failed call leaves the previous value
     * in place.
     */
    var notesListResult: ReportNotesListResult? = null
    var buildingId: String? = null
    var customerId: String? = null
    var userCustomerId: String? = null
    var shareResult: ShareH5Result? = null
    /**
     * Holds every page loaded so far; page 1 clears it, so a refresh replaces the list instead of
     * appending to it.
     */
    var notes = arrayListOf<ReportNotesResult>()

    var promoteReportModel = PromoteReportModel(this)

    /**
     * Counts a moments share for the note. next runs on both success and failure, so the caller's
     * follow-up still happens; with an empty noteId no request is made and next never runs.
     */
    private fun updateMomentsShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = UpdateForNotesRequest()
            request.noteId = noteId
            request.userCustomerId = userCustomerId
            httpRequest(apiStores.updateMomentsShare(FormatUtils.toFieldMap(request)), { result->
                next()
            }, {
                next()
            }, {

            }, String::class.java)
        }
    }

    /**
     * Same as updateMomentsShare but for a WeChat share; next runs on success and failure, and
     * never runs for an empty noteId.
     */
    private fun updateWechatShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = UpdateForNotesRequest()
            request.noteId = noteId
            request.userCustomerId = userCustomerId
            httpRequest(apiStores.updateWechatShare(FormatUtils.toFieldMap(request)), { result->
                next()
            }, {
                next()
            }, {

            }, String::class.java)
        }
    }


    /**
     * 获取笔记列表
     */
    private fun loadNoteList(page: Int, rows: Int) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = ReportNotesListRequest()
            request.page = page
            request.rows = rows
            request.delFlag = false
            request.housesId = buildingId
            httpRequest(apiStores.getNoteList(getRequest(request)), { result->
                if (page == 1) {
                    notes.clear()
                }
                result?.list?.let {
                    notes.addAll(it)
                }
                // Compares the server total with the notes held so far. With total "25" and 20
                // rows per page, the first page gives 25 <= 20, which is false; after the second
                // page it gives 25 <= 25, which is true.
                mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= notes.size)
                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {

            }, ReportNotesListResult::class.java, isLoadingFirst)
        } else {
            // Without a building id the load ends as failed, so the list still leaves its loading
            // state.
            onFinishLoad(false)
            toast("楼盘id为空，请退出重试")
        }
    }



    /**
     * 分享指定笔记
     */
    fun showShareDialog(item: ReportNotesResult) {
        // The share content is built only inside this callback, because both share links depend on
        // the sn it returns.
        promoteReportModel.createPromoteRecord(buildingId, item.id, SnContentTypeEnum.REPORT_NOTES.value) { sn ->
            shareResult = ShareH5Result()
            // The drawable resource id is passed as its decimal text, not as an image URL.
            shareResult?.shareImg = R.mipmap.clib_share_notes_defaut_image.toString()
            shareResult?.imageType = "2"
            shareResult?.path = String.format(H5_SHARE_REPORT_NOTES_MIN_URL, sn)
            shareResult?.url = getH5Url(String.format(H5_SHARE_REPORT_NOTES_URL, sn))
            shareResult?.title = StringUtls.getNotesTitle(item.contentText)
            shareResult?.shareContent = StringUtls.getNotesContent(item.contentText)
            shareResult?.sn = sn
            LogUtil.e("fff", "path=${shareResult?.path}")

            // Stops before showing the dialog, so no promote method or share count is recorded.
            if (StringUtls.isEmpty(shareResult?.path)) {
                toast("分享文章信息不足")
                return@createPromoteRecord
            }
            val dialog = ShareArticleDialog(activity?.get()!!, shareResult)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // "wx" records method 1 and a WeChat share, and "friend" records method 2 and a
            // moments share. Any other channel only closes the dialog. The event is posted after
            // the share-count request finishes, whether it succeeds or fails.
            dialog.setCallback { shareChannel ->
                if ("wx" == shareChannel) {
                    promoteReportModel.updatePromoteMethod(shareResult?.sn, 1) {}
                    updateWechatShare(item.id, userCustomerId) {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                } else if ("friend" == shareChannel) {
                    promoteReportModel.updatePromoteMethod(shareResult?.sn, 2) {}
                    updateMomentsShare(item.id, userCustomerId) {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
                    }
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * 更新是否分享置业笔记
     */
    fun updateNoteShare(noteId: String?, shareNote: Boolean, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = UpdateForNotesRequest()
            request.noteId = noteId
            request.shareNote = shareNote
            httpRequest(apiStores.updateNoteShare(FormatUtils.toFieldMap(request)), { result->
                next()
            }, {
                next()
            }, {

            }, String::class.java)
        }
    }

    /**
     * 复制置业笔记
     */
    fun copyNote(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = ReportNotesDetailsRequest()
            request.noteId = noteId
            httpRequest(apiStores.copyNote(FormatUtils.toFieldMap(request)), { result->
                next()
            }, {

            }, {

            }, String::class.java, isLoadingFirst)
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }

    /**
     * 删除置业笔记
     */
    fun delNote(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = ReportNotesDetailsRequest()
            request.noteId = noteId
            httpRequest(apiStores.delNote(FormatUtils.toFieldMap(request)), { result->
                next()
            }, {

            }, {

            }, String::class.java, isLoadingFirst)
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }


    /**
     * Filled only by loadQuoteDetail and reused between calls.
     */
    var quoteDetails = arrayListOf<QuoteDetailsResult>()

    /**
     * 获取笔记的引用详情
     */
    fun loadQuoteDetail(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            val request = ReportNotesDetailsRequest()
            request.noteId = noteId
            httpRequest(apiStores.getQuoteDetail(FormatUtils.toFieldMap(request)), { result->
                quoteDetails.clear()
                if (result != null) {
                    quoteDetails.addAll(result)
                }
                next()
            }, {

            }, {

            }, QuoteDetailsListType(), isLoadingFirst)
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * Chains the two requests so the shareable list is in place before the page arrives.
     * loadShareNoteList calls next even on failure or with no buildingId, so the paged load always
     * runs.
     */
    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        loadShareNoteList {
            loadNoteList(page, rows)
        }
    }

    /**
     * 获取可分享的笔记列表
     */
    fun loadShareNoteList(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = ReportNotesListRequest()
            request.page = 1
            // The page is always the first 20 rows, whatever page the list is on.
            request.rows = 20
            request.delFlag = false
            request.housesId = buildingId
            httpRequest(apiStores.getShareNoteList(getRequest(request)), { result->
                notesListResult = result
                next()
            }, {
                // Failure keeps the chain going, so the paged list still loads.
                next()
            }, {

            }, ReportNotesListResult::class.java, isLoadingFirst)
        } else {
            next()
        }
    }

    /**
     * Reads buildingId, customerId and user_customerId when present. If the bundle gave no
     * building id, the id is taken from the personal info callback instead.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }
            if (it.containsKey("customerId")) {
                customerId = it.getString("customerId").toString()
            }
            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId").toString()
            }
        }
        if (StringUtls.isEmpty(buildingId)) {
            getPersonalInfo({
                buildingId = it?.buildingId
            })
        }
    }

    /**
     * Keeps the generic element type, so the quote response is parsed as a list of
     * QuoteDetailsResult.
     */
    class QuoteDetailsListType : TypeToken<ArrayList<QuoteDetailsResult>>()
}
