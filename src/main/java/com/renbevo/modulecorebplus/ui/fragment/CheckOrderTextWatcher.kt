/*
 * Keeps a character counter in step with an edit field by rewriting tvBottomTips, found under the
 * given view, after every text change.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.renbevo.modulecorebplus.R

class CheckOrderTextWatcher(private val view: View) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not used
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Not used
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            // Looked up on each change rather than cached; the cast fails if the view has no
            // TextView with this id.
            val tvBottomTips = view.findViewById(R.id.tvBottomTips) as TextView
            // Shows the length against a fixed 300, e.g. 42 characters display as 42/300; nothing
            // here stops input beyond 300.
            tvBottomTips.text = s.length.toString() + "/300"
        }
    }
}
