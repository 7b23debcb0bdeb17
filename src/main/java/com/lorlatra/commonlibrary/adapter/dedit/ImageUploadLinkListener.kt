/*
 * Forwards clicks and deletes from the image-upload grid of a link-and-picture row to
 * pickChannelNext. Each call passes the row, the image position and a code: 10 for a click, 11 for
 * a delete.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult

internal class ImageUploadLinkListener(
    private val item: DEditInterface,
) : ImageUploadAdapter.ImageUploadActionListener {

    override fun onItemClick(view: View?, position: Int) {
        (item as DEditLinkContentAndPickPictureResult).pickChannelNext?.invoke(item, position, 10)
    }

    /**
     * These codes differ from the 0 and 1 that LinkPickListener sends for the same row type.
     */
    override fun onDelete(position: Int) {
        (item as DEditLinkContentAndPickPictureResult).pickChannelNext?.invoke(item, position, 11)
    }
}
