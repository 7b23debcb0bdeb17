/*
 * Function object that sets the save button's text and visibility inside a held item view; invoke
 * forwards to updateSaveTip.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import android.widget.TextView
import com.renbevo.commonlibrary.R

class InputSaveTipUpdater(private val view: View) : Function2<String, Int, Unit> {
    override fun invoke(tipName: String, visibility: Int) {
        updateSaveTip(tipName, visibility)
    }

    fun updateSaveTip(tipName: String, visibility: Int) {
        // Both writes target the same save button, looked up by id twice.
        view.findViewById<TextView>(R.id.tvDEditTextEditSaveBtn).text = tipName
        view.findViewById<TextView>(R.id.tvDEditTextEditSaveBtn).visibility = visibility
    }
}
