/*
 * No-argument callback that redraws the choose-more row at a fixed adapter position, then notifies
 * that row's status listener.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

internal class ChooseMoreStatusAction(
    private val adapter: DEditTextAdapter,
    private val position: Int,
    private val item: DEditInterface,
) : () -> Unit {
    override fun invoke() {
        // position is fixed when the action is built, so a later shift in the list would redraw
        // whatever row now sits there.
        adapter.notifyItemChanged(position)
        (item as DEditChooseMoreResult).statusListener?.onInputStatus()
    }
}
