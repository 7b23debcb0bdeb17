/*
 * Pages through the share notes of the current user's building and also copies a note or loads a
 * note's quote details on request. setBundle gets buildingId from the personal info callback. The
 * paging base class then calls onPageLoader, which passes the page index and size to loadNoteList.
 * Each request runs through httpRequest, and the success callbacks update the shared notes and
 * quoteDetails lists before they call onFinishLoad or the caller's next.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.ReportNotesListResult
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ReportNotesDetailsRequest
import com.renbevo.modulecoreestate.model.request.ReportNotesListRequest
import com.renbevo.modulecoreestate.model.result.report.QuoteDetailsResult

class ShareNotesListViewModel : BaseObservableViewModel() {
    var notes: ArrayList<ReportNotesResult> = ArrayList()
    var buildingId: String? = null //楼盘id
    var quoteDetails: ArrayList<QuoteDetailsResult> = ArrayList()

    /**
     * Needs buildingId, which only the personal info callback in setBundle sets; while it is
     * empty, the load fails and shows a toast.
     */
    private fun loadNoteList(page: Int, rows: Int) {
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                apiStores.getShareNoteList(
                    getRequest(ReportNotesListRequest().apply {
                        this.page = page
                        this.rows = rows
                        this.delFlag = false
                        this.housesId = buildingId
                    })
                ),
                {
                    // Page 1 replaces the list, and every later page is appended to it.
                    if (page == 1) {
                        notes.clear()
                    }
                    it?.let {
                        it.list?.let {
                            notes.addAll(it)
                        }
                    }
                    mIPage?.apply {
                        // total arrives as a string and is parsed here; with total "25",
                        // loadStatus is false after 20 notes and true once 25 are held.
                        loadStatus = StringUtls.stringToInt(it?.total) <= notes.size
                    }
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ReportNotesListResult::class.java, isLoadingFirst()
            )
        } else {
            onFinishLoad(false)
            toast("楼盘id为空，请退出重试")
        }
    }

    //复制置业笔记接口
    fun copyNote(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            httpRequest(
                apiStores.copyNote(FormatUtils.toFieldMap(ReportNotesDetailsRequest().apply {
                    this.noteId = noteId
                }))
                , {
                    next.invoke()
                }, {

                }, {}, String::class.java, isLoadingFirst()
            )
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }

    //获取报价单明细
    fun getQuoteDetail(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            httpRequest(
                apiStores.getQuoteDetail(FormatUtils.toFieldMap(ReportNotesDetailsRequest().apply {
                    this.noteId = noteId
                }))
                , {
                    // Clearing first makes the list hold only the most recently requested note's
                    // details.
                    quoteDetails.clear()
                    it?.let { quoteDetails.addAll(it) }
                    next.invoke()
                }, {

                }, {}, QuoteDetailsTypeToken(), isLoadingFirst()
            )
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadNoteList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) {
            this.buildingId = it?.buildingId
        }
    }

    /**
     * Subclassing TypeToken keeps the ArrayList element type at runtime, so the response can be
     * parsed as a list of QuoteDetailsResult.
     */
    class QuoteDetailsTypeToken : TypeToken<ArrayList<QuoteDetailsResult>>() {}
}
