/*
 * Selection listener for a sign row. It hides the keyboard, then passes the pick to the row's
 * chooseChild together with a ChooseSignAction built from this listener's view, position and item.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.KeyBoardUtil

internal class ChooseSignSelectListener(
    private val view: View,
    private val item: DEditInterface,
    private val adapter: DEditTextAdapter,
    private val position: Int,
) : (ListShowInterface) -> Unit {
    override fun invoke(sel: ListShowInterface) {
        // The keyboard is hidden before chooseChild runs. ChooseSignAction also gets sel, so
        // mChannelNext later receives the same pick.
        KeyBoardUtil.hideKeyboard(view)
        (item as DEditChooseSignResult).chooseChild(sel, ChooseSignAction(adapter, view, position, item, sel))
    }
}
