/*
 * Moves focus from the first short-code field to the second once the edited text reaches three
 * characters.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.renbevo.commonlibrary.R

internal class ShortCodeFocusWatcher(
    private val view: View,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The test is for exactly 3, so a null s or any other length does nothing. Typing a fourth
        // character leaves focus alone, but deleting back to three moves focus again.
        if (s?.length == 3) {
            view.findViewById<EditText>(R.id.etDEditTextShortOneContent).clearFocus()
            view.findViewById<EditText>(R.id.etDEditTextShortTwoContent).requestFocus()
        }
    }
}
