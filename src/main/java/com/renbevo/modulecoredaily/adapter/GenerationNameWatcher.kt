/*
 * Copies the field's full text into child.generationName on every change, then after each edit
 * calls onInputStatus on child.statusListener when that listener is set.
 */
package com.renbevo.modulecoredaily.adapter

import android.text.Editable
import android.text.TextWatcher
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult

class GenerationNameWatcher(private val child: DailyGenerationResult) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        child.generationName = s.toString()
    }

    override fun afterTextChanged(s: Editable?) {
       child.statusListener?.onInputStatus()
    }
}
