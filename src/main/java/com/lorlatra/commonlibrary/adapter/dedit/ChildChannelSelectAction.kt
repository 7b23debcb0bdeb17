/*
 * Handles a child channel picked for a row that combines link content with picture picking. It
 * hides the keyboard, applies the pick to the result in two steps, redraws every row and reports
 * an input change.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.KeyBoardUtil

internal class ChildChannelSelectAction(
    private val itemView: View,
    private val result: DEditLinkContentAndPickPictureResult,
    private val adapter: DEditTextAdapter,
) : (ListShowInterface) -> Unit {
    override fun invoke(sel: ListShowInterface) {
        KeyBoardUtil.hideKeyboard(itemView)
        // The pick must be a ChannelResult, or this cast throws. chooseChild gets it before
        // chooseChildItem, and both finish before the list is redrawn.
        result.chooseChild(sel as ChannelResult)
        result.chooseChildItem(sel)
        adapter.notifyDataSetChanged()
        result.statusListener?.onInputStatus()
    }
}
