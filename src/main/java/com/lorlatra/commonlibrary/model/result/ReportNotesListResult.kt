/*
 * Wraps one page of report notes with its paging fields, and derives from list a short preview
 * plus whether a "more" button is needed.
 */
package com.lorlatra.commonlibrary.model.result

class ReportNotesListResult(
    var endRow: Int,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: List<ReportNotesResult>,
    var navigateFirstPage: Int,
    var navigateLastPage: Int,
    var navigatePages: Int,
    var navigatepageNums: List<Any>,
    var nextPage: Int,
    var pageNum: Int,
    var pageSize: Int,
    var pages: Int,
    var prePage: Int,
    var size: Int,
    var startRow: Int,
    var total: String
) {

    /**
     * Copies at most the first two notes in their order, so an empty list gives an empty result.
     */
    fun getShareNotesList(): ArrayList<ReportNotesResult> {
        val shareNotesList = arrayListOf<ReportNotesResult>()
        for ((index, item) in list.withIndex()) {
            if (index < 2)
                shareNotesList.add(item)
        }
        return shareNotesList
    }

    /**
     * True only when notes remain beyond the two in the preview, e.g. three notes give true and
     * two give false.
     */
    fun isShowMoreBtn(): Boolean {
        return list.size > 2
    }
}
