/*
 * Keeps the tips label showing the current character count out of 300 as the user types; only the
 * after-change hook does any work.
 */
package com.example.modulemyorder.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.example.modulemyorder.R

/**
 * 审核单文本监听器
 */
class CheckOrderTextWatcher(
    private val view: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        s?.run {
            // For 42 characters the label reads "42/300"; the limit itself is not enforced here.
            view.findViewById<TextView>(R.id.tvBottomTips).text = "${length}/300"
        }
    }
}
