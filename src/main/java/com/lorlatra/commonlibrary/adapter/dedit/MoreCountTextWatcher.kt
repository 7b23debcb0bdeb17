/*
 * Keeps a multi-line input's character counter current. After each edit it rewrites the counter
 * label, then notifies the row's status listener.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.commonlibrary.R

internal class MoreCountTextWatcher(
    private val view: View,
    private val item: DEditInterface,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The length comes from inputData, not from s, and a null value counts as 0. For example,
        // a value of "hello" with inputSize 50 shows "5/50". The label is looked up again on each
        // edit.
        view.findViewById<TextView>(R.id.tvDEditTextEditMoreNum).text =
            ((item as DEditInputMoreResult).inputData.value?.length ?: 0).toString() + "/" +
                item.inputSize
        item.statusListener?.onInputStatus()
    }
}
