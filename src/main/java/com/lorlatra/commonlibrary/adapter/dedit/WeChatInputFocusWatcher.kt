package com.lorlatra.commonlibrary.adapter.dedit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.renbevo.commonlibrary.R

/**
 * Requests focus for the WeChat number input after every change, whatever the text.
 */
class WeChatInputFocusWatcher(private val view: View) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        view.findViewById<EditText>(R.id.etWeChatNumberInPut).requestFocus()
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
