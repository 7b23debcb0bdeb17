/*
 * Runs once a sign choice has been applied. It moves focus through the adapter, redraws the row at
 * position and reports an input change, then hands the same selection to mChannelNext when one is
 * set.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface

internal class ChooseSignAction(
    private val adapter: DEditTextAdapter,
    private val view: View,
    private val position: Int,
    private val item: DEditInterface,
    private val sel: ListShowInterface,
) : () -> Unit {
    override fun invoke() {
        adapter.requestFouce(view)
        adapter.notifyItemChanged(position)
        (item as DEditChooseSignResult).statusListener?.onInputStatus()
        // Runs last, after the status listener has been told.
        item.mChannelNext?.invoke(sel)
    }
}
