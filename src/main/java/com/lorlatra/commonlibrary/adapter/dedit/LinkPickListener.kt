/*
 * Forwards clicks and deletes from the picker grid to the link-and-picture row's pickChannelNext.
 * Each call passes the row, the image position and a code: 0 for a click, 1 for a delete.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult

internal class LinkPickListener(
    private val item: DEditInterface,
) : ImagePickerGridNoteAdapter.ItemActionListener {
    override fun onItemClick(view: View?, position: Int) {
        (item as DEditLinkContentAndPickPictureResult).pickChannelNext?.invoke(item, position, 0)
    }

    /**
     * If pickChannelNext is null, nothing happens.
     */
    override fun onDelete(position: Int) {
        (item as DEditLinkContentAndPickPictureResult).pickChannelNext?.invoke(item, position, 1)
    }
}
