/*
 * Draws a strip of tabs for StatisticalSopTabResult entries around one selected position held in
 * selectedIndex. Each bind styles a tab by where it sits relative to that position. It also
 * installs a click handler that moves the selection, redraws every row, then passes the chosen
 * entry to onTabSelected.
 */
package com.renbevo.modulecorebplus.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.StatisticalSopTabResult

import java.util.ArrayList

class StatisticalSopTabAdapter(
    context: Context,
    list: ArrayList<StatisticalSopTabResult>?,
    var onTabSelected: (StatisticalSopTabResult) -> Unit
) :
    BaseRecycleAdapter<StatisticalSopTabResult>(context, list) {

    /**
     * Starts at the first tab; if changed from outside, rows keep their old look until the list is
     * redrawn.
     */
    var selectedIndex = 0

    override fun getLayoutRes(): Int {
        return R.layout.bplus_statiscal_mark_item_tag
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<StatisticalSopTabResult> {

        return object : BaseRecycleViewHolder<StatisticalSopTabResult>(view) {
            override fun upData(position: Int, child: StatisticalSopTabResult) {
                if (selectedIndex == position) {
                    itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                        .setBackgroundResource(R.color.white)
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB)
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    // Neighbours are rounded on the side facing the selection. With selectedIndex
                    // 2, position 1 gets the right-bottom drawable, 3 the right-top one, and 0 and
                    // 4 the flat colour; with selectedIndex 0 only position 1 is rounded.
                    when (position) {
                        selectedIndex - 1 -> {
                            itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                                .setBackgroundResource(R.drawable.clib_bg_right_bottom_f6f6f8_radiu8)
                        }
                        selectedIndex + 1 -> {
                            itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                                .setBackgroundResource(R.drawable.clib_bg_right_top_f6f6f8_radiu8)
                        }
                        else -> {
                            itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                                .setBackgroundResource(R.color.clib_color_f7f8fc)
                        }
                    }
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.clib_color_666666)
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text =
                    child.orgCompanyName

                itemView.setOnClickListener {
                    // The tap is handled only when Utils.isFastDoubleClick() returns true.
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Tapping the selected tab does nothing; position is the one captured when
                    // this row was bound.
                    if (position != selectedIndex) {
                        selectedIndex = position

                        // A full refresh is needed because the old and new neighbours also change
                        // background; it is requested before the callback runs.
                        notifyDataSetChanged()
                        onTabSelected.invoke(child)
                    }
                }
            }
        }
    }
}
