/*
 * TextWatcher that, after every text change, requests focus on the WeChat number edit field in the
 * held view without checking the text; other callbacks are empty.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.renbevo.commonlibrary.R

class WeChatEditFocusWatcher(private val view: View) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        view.findViewById<EditText>(R.id.etWeChatNumberEditInPut).requestFocus()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
