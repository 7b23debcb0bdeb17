/*
 * No-argument callback that redraws the choose-more-with-tip row at a fixed adapter position, then
 * notifies that row's status listener.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

internal class ChooseMoreTipStatusAction(
    private val adapter: DEditTextAdapter,
    private val position: Int,
    private val item: DEditInterface,
) : () -> Unit {
    override fun invoke() {
        // item must be a DEditChooseMoreTipResult, or the cast below throws after the redraw has
        // already been requested.
        adapter.notifyItemChanged(position)
        (item as DEditChooseMoreTipResult).statusListener?.onInputStatus()
    }
}
