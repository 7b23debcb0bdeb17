/*
 * Handles a channel picked from a list for a link-content row. It hides the keyboard, records the
 * pick in the row's result, then refreshes the list.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.KeyBoardUtil

internal class ChannelSelectAction(
    private val itemView: View,
    private val result: DEditLinkContentResult,
    private val adapter: DEditTextAdapter,
) : (ListShowInterface) -> Unit {
    override fun invoke(sel: ListShowInterface) {
        KeyBoardUtil.hideKeyboard(itemView)
        result.chooseChildItem(sel)
        // Refreshes the whole list rather than one row, after the model has taken the pick.
        adapter.notifyDataSetChanged()
        result.statusListener?.onInputStatus()
    }
}
