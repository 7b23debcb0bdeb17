/*
 * Implements the row click callback with an empty body, so clicks on list rows are ignored.
 */
package com.renbevo.modulecorecustomer.ui.fragment.customer

import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

internal class EmptyItemClickListener : BaseRecycleViewHolder.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Item clicks do nothing here.
    }

}
