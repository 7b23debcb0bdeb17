/*
 * Shows a single-choice list in which the row whose bind position equals selectedPosition is drawn
 * selected. The adapter sets no click handling, so the caller changes selectedPosition and
 * rebinds. Rows show getDisplayInfo, and RepaymentPlanPeriodsResult rows are also coloured by
 * their own isChoose flag.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

/**
 * 单选列表
 */
class ListSelectAdapter<T : ListShowInterface>(context: Context, list: ArrayList<T>?) : BaseRecycleAdapter<ListShowInterface>(context, list) {
    /**
     * 选中的位置
     */
    var selectedPosition = -1
    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListShowInterface> {
        return object : BaseRecycleViewHolder<ListShowInterface>(view) {

            override fun upData(position: Int, child: ListShowInterface) {
                itemView.findViewById<TextView>(R.id.tvItemListSelectContent).text = child.getDisplayInfo()
                // selectedPosition starts at -1, which matches no position, so no row is selected
                // until the caller sets it.
                itemView.findViewById<TextView>(R.id.tvItemListSelectContent).isSelected = position == selectedPosition
                // The last row's divider is INVISIBLE rather than GONE, so it still takes up its
                // space in the layout.
                itemView.findViewById<View>(R.id.vItemListSelectLine).visibility = if (position == getDataList()!!.size - 1) View.INVISIBLE else View.VISIBLE
                if (child is RepaymentPlanPeriodsResult) {
                    // A null isChoose counts as not chosen and gets clib_color_CCCCCC. Items of
                    // other types keep whatever text colour the view already has.
                    if (child.isChoose == true) {
                        itemView.findViewById<TextView>(R.id.tvItemListSelectContent).setTextColor(ContextCompat.getColor(view.context, R.color.clib_sel_main_noraml))
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemListSelectContent).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_CCCCCC))
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int =
        R.layout.clib_item_list_select
}
