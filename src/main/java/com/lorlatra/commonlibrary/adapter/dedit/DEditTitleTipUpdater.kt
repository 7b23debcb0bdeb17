/*
 * Function object that writes a tip string and a visibility into views of one held item view;
 * invoke simply forwards to updateTitleTip.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import android.widget.TextView
import com.renbevo.commonlibrary.R

class DEditTitleTipUpdater(private val view: View) : Function2<String, Int, Unit> {
    override fun invoke(tipName: String, visibility: Int) {
        updateTitleTip(tipName, visibility)
    }

    fun updateTitleTip(tipName: String, visibility: Int) {
        view.findViewById<TextView>(R.id.tvItemDEditTextTitleTip).text = tipName
        // The visibility goes to the separate edit view, not the tip view.
        view.findViewById<TextView>(R.id.tvItemDEditTextTitleEdit).visibility = visibility
    }
}
