/*
 * Forwards every finished edit of a sign-interval field to that row's status listener. The before
 * and during callbacks do nothing.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignIntervalResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

internal class SignIntervalTextWatcher(
    private val item: DEditInterface,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * s is not read. item must be a DEditInputSignIntervalResult, or the cast throws.
     */
    override fun afterTextChanged(s: Editable?) {
        (item as DEditInputSignIntervalResult).statusListener?.onInputStatus()
    }
}
