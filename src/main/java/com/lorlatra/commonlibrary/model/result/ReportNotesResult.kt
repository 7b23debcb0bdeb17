/*
 * Serializable record of one report note with its read and share counts, whose getImageList trims
 * the attached images for display.
 */
package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

data class ReportNotesResult(
    var checkState: Int,
    var contentText: String,
    var delFlag: Boolean,
    var housesId: Int,
    var id: String,
    var state: Int,
    var updateTime: String,
    var noteFiles: NoteFiles,//图片附件
    var createId: Int,
    var createName: String,
    var momentsReadCount: Int,
    var quoteNum: Int,
    var readNum: String,
    var shareNote: Boolean,
    var wechatReadCount: Int
) : Serializable {

    /**
     * Returns up to the first four entries of noteFiles.imgFiles in their order, e.g. six images
     * yield the first four.
     */
    fun getImageList(): ArrayList<String> {
        val shareNotesList = arrayListOf<String>()
        for ((index, item) in noteFiles.imgFiles.withIndex()) {
            if (index < 4)
                shareNotesList.add(item)
        }
        return shareNotesList
    }
}
