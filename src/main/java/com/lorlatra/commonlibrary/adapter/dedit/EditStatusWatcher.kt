/*
 * TextWatcher that, after each text change, tells the item's status listener that input status
 * changed; the other two callbacks do nothing.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

class EditStatusWatcher(private val item: DEditInterface) : TextWatcher {
    /**
     * The item must be a DEditInputSignResult or the cast throws; a null statusListener skips the
     * call.
     */
    override fun afterTextChanged(editable: Editable?) {
        (item as DEditInputSignResult).statusListener?.onInputStatus()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
