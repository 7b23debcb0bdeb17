/*
 * TextWatcher that moves focus to the phone input field whenever the text after a change is not
 * exactly 11 characters long; the other callbacks are empty.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.renbevo.commonlibrary.R

class PhoneInputFocusWatcher(private val view: View) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // A null editable leaves focus unchanged.
        if (editable != null) {
            if (editable.length != 11) {
                view.findViewById<EditText>(R.id.etWeChatAndPhonePhoneInput).requestFocus()
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
