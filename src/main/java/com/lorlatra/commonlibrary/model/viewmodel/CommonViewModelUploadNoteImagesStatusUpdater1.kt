/*
 * Sets one picked image's upload status in the shared list, then reports that index and status; an
 * out-of-range index throws before the callback runs.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lzy.imagepicker.bean.ImageItem

/**
 * 上传笔记图片
 *
 */
internal class CommonViewModelUploadNoteImagesStatusUpdater1 (
    private val list: ArrayList<ImageItem>,
    private val callback: (index: Int, status: Boolean) -> Unit,
) : Function2<Int, Boolean, Unit> {

    //重新设置上传状态
    override fun invoke(index: Int, status: Boolean) {
        list[index].uploadStatus = status
        callback(index, status)
    }
}
