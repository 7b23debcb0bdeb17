/*
 * Deselects the sort label in the activity's layout.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.TextView
import com.renbevo.modulecorecustomer.R

class ClearSortSelectedCallback(
    private val activity: NewDtCustomerListActivity
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = false
    }
}
