package com.example.modulemyorder.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.example.modulemyorder.R

class CheckOrderTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        /**
         * The counter shows the length over 300, so 42 characters reads "42/300". It is only
         * displayed here, not enforced. A null Editable leaves it unchanged.
         */
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                view.findViewById<TextView>(R.id.tvBottomTips).text = ("${it.length}/300")
            }
        }
    }
