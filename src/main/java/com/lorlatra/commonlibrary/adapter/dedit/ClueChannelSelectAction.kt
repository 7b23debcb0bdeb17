/*
 * Handles a clue channel picked for a choose-more row that also picks pictures. It hides the
 * keyboard, records the pick, redraws every row, then reports an input change.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil

internal class ClueChannelSelectAction(
    private val itemView: View,
    private val result: DEditChooseMoreAndPickPictureResult,
    private val adapter: DEditTextAdapter,
) : (ClueChannelResult) -> Unit {
    override fun invoke(sel: ClueChannelResult) {
        KeyBoardUtil.hideKeyboard(itemView)
        result.chooseChildItem(sel)
        // Redraws the full list, not one row, after chooseChildItem has stored the pick.
        adapter.notifyDataSetChanged()
        result.statusListener?.onInputStatus()
    }
}
