/*
 * Keeps child.arrivePeople equal to the text of the watched field by copying the full text on
 * every change; the before and after hooks do nothing.
 */
package com.renbevo.modulecoredaily.adapter

import android.text.Editable
import android.text.TextWatcher
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult

class ArrivePeopleWatcher(private val child: DailyGenerationResult) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        child.arrivePeople = s.toString()
    }


    override fun afterTextChanged(s: Editable?) {

    }

}
