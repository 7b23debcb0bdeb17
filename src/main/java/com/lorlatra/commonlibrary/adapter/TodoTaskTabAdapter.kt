/*
 * Draws a list of to-do task tabs, each showing a count and a title. The selected tab gets a white
 * background and bold text in the accent color. The tabs just before and after it get
 * corner-specific rounded drawables, and all other tabs get a plain tinted background.
 * selectedPosition is the only selection state. A tap changes it, redraws every row and calls
 * onTabSelected, while updateSelected changes it from code without the callback.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class TodoTaskTabAdapter(
    context: Context,
    list: ArrayList<TabLeftInterface>?,
    var onTabSelected: (itemPosition: Int, data: TabLeftInterface) -> Unit
) : BaseRecycleAdapter<TabLeftInterface>(context, list) {

    /**
     * Adapter position of the selected tab. It defaults to 0, so the first tab starts selected,
     * and it is never checked against the list size.
     */
    var selectedPosition = 0

    /**
     * Marks the tab at position as selected without calling onTabSelected; all rows are redrawn
     * since the neighbours' backgrounds depend on the selection.
     */
    fun updateSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_todo_item_task_tag
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TabLeftInterface> {
        return object : BaseRecycleViewHolder<TabLeftInterface>(view) {
            override fun upData(position: Int, child: TabLeftInterface) {
                // The click listener below captures position as it was at bind time. That works
                // because every selection change calls notifyDataSetChanged, which rebinds all
                // rows.
                if (selectedPosition == position) {
                    itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                        .setBackgroundResource(R.color.white)
                    itemView.findViewById<TextView>(R.id.tvTodoTaskNum).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskNum).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    // For example, with selectedPosition 2, row 1 gets the right-bottom rounded
                    // drawable, row 3 the right-top one, and rows 0 and 4 the plain color. With
                    // selectedPosition 0, the check against -1 matches no row.
                    if (position == (selectedPosition - 1)) {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.drawable.clib_bg_right_bottom_f6f6f8_radiu8)
                    } else if (position == (selectedPosition + 1)) {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.drawable.clib_bg_right_top_f6f6f8_radiu8)
                    } else {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.color.clib_color_f7f8fc)
                    }
                    // Colors and typefaces are reset in this branch because a recycled row may
                    // still carry the selected styling.
                    itemView.findViewById<TextView>(R.id.tvTodoTaskNum).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_666666
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_666666
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskNum).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // tabCount is converted to a string before StringUtls.getFitString formats it.
                itemView.findViewById<TextView>(R.id.tvTodoTaskNum)
                    .text = StringUtls.getFitString(child.tabCount.toString())
                itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle)
                    .text = child.titleName
                itemView.setOnClickListener {
                    // The tap is acted on only when Utils.isFastDoubleClick() returns true;
                    // otherwise the listener returns at once.
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Tapping the tab that is already selected does nothing, so onTabSelected
                    // fires only on a real change. A full notify is needed because the old tab and
                    // the old and new neighbours all have to restyle.
                    if (position != selectedPosition) {
                        selectedPosition = position
                        notifyDataSetChanged()
                        onTabSelected(position, child)
                    }
                }
            }
        }
    }
}
