/*
 * Returns a function that clears the sort button's selected state and colors its text according to
 * viewModel.sortType.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.modulemanager.R

// 更新排序按钮的选中状态和文字颜色
internal val ManagerCaseCustomerListActivity.SortTextUpdater: () -> Unit
    get() = {
        this.findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = false
        if (viewModel?.sortType == 0) {
            // Only sort type 0 gets the default color. Any other value, including a null view
            // model, gets the highlight color.
            this.findViewById<TextView>(R.id.tvDTCustomerListSort).setTextColor(
                ContextCompat.getColor(this.mActivity!!, R.color.clib_color_text_important)
            )
        } else {
            this.findViewById<TextView>(R.id.tvDTCustomerListSort).setTextColor(
                ContextCompat.getColor(this.mActivity!!, R.color.clib_color_4A6DDB)
            )
        }
    }
