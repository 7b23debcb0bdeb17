/*
 * Backs the recycle-bin screen: it pages through notes requested with delFlag set for one building
 * and can restore single notes. setBundle takes buildingId from the stored personal info. The
 * paging base then calls onPageLoader, which hands off to loadNoteList, and the loaded rows build
 * up in notes.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.ReportNotesListResult
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ReportNotesDetailsRequest
import com.renbevo.modulecoreestate.model.request.ReportNotesListRequest

import java.util.ArrayList

//回收站页面
class DeleteNotesListViewModel : BaseObservableViewModel() {

    // 笔记列表
    var notes = ArrayList<ReportNotesResult>()
    var buildingId: String? = null

    override fun isPage(): Boolean {
        return true
    }

    private fun loadNoteList(pageIndex: Int, pageSize: Int) {
        // With no building id, no request goes out: the load is finished as failed and a toast
        // asks the user to leave and retry.
        if (StringUtls.isNotEmpty(buildingId)) {
            getApiStores()
                .getNoteList(
                    ReportNotesListRequest().apply {
                        page = pageIndex
                        rows = pageSize
                        delFlag = true
                        housesId = buildingId
                    }.let { getRequest(it) }
                ).httpRequest(
                    {
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1) {
                            notes.clear()
                        }
                        it?.list?.let {
                            notes.addAll(it)
                        }
                        // Compares the server total, parsed from a string, with the rows held so
                        // far. With a total of "25" and 10 rows per page, this gives false after
                        // pages 1 and 2 and true once page 3 brings the list to 25.
                        getMIPage()?.setLoadStatus(StringUtls.stringToInt(it?.total) <= notes.size)
                        onFinishLoad(true)
                    }, {
                        onFinishLoad(false)
                    }, {},
                    ReportNotesListResult::class.java,
                    isLoadingFirst()
                )
        } else {
            onFinishLoad(false)
            toast("楼盘id为空，请退出重试")
        }
    }

    /**
     * Sends the id as a field map to the restore endpoint and runs next only on success. An empty
     * id only shows a toast, and a failed call runs nothing.
     */
    fun restoreNote(noteId: String?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(noteId)) {
            getApiStores()
                .restoreNoteById(
                    FormatUtils.toFieldMap(
                        ReportNotesDetailsRequest().apply {
                            this.noteId = noteId
                        }
                    )
                )
                .httpRequest(
                    {
                        next()
                    }, {}, {},
                    String::class.java,
                    isLoadingFirst()
                )
        } else {
            toast("置业笔记id为空，请返回重试")
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadNoteList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            buildingId = it?.buildingId
        }
    }
}
