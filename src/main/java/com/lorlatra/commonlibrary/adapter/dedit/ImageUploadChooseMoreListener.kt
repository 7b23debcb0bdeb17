/*
 * Forwards clicks and deletes from the image-upload grid to the row's pickChannelNext. Each call
 * passes the row, the image position and a code: 0 for a click, 1 for a delete.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

internal class ImageUploadChooseMoreListener(
    private val item: DEditInterface,
) : ImageUploadAdapter.ImageUploadActionListener {

    /**
     * The clicked view is not used. If pickChannelNext is null, nothing happens.
     */
    override fun onItemClick(view: View?, position: Int) {
        (item as DEditChooseMoreAndPickPictureResult).pickChannelNext?.invoke(item, position, 0)
    }

    override fun onDelete(position: Int) {
        (item as DEditChooseMoreAndPickPictureResult).pickChannelNext?.invoke(item, position, 1)
    }
}
