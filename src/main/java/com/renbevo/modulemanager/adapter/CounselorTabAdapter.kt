/*
 * Draws a vertical strip of counselor tabs, each showing a count and a userName, with one tab
 * selected. The view holder made in createViewHolder styles each tab by comparing its index to
 * selectedPosition. A tab click updates that shared field, redraws every tab and reports the index
 * and item through next. The tabs directly above and below the selected one get their own
 * background drawables, so every tab must be redrawn whenever the selection moves.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import java.util.ArrayList

/**
 * next is called with the tapped index and its CounselorResult, and only when the selection
 * actually changes.
 */
class CounselorTabAdapter(
    context: Context,
    list: ArrayList<CounselorResult>?,
    var next: (Int, CounselorResult) -> Unit
) : BaseRecycleAdapter<CounselorResult>(context, list) {

    override fun getLayoutRes(): Int {
        return R.layout.manager_counselor_task_tab
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CounselorResult> {
        return object : BaseRecycleViewHolder<CounselorResult>(view) {
            /**
             * Styling depends on where i sits relative to selectedPosition, so a tab only looks
             * right after a full redraw that follows a change of selection.
             */
            override fun upData(i: Int, child: CounselorResult) {
                if (selectedPosition == i) {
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
                    // For example, with selectedPosition 2, tab 1 gets the right-bottom drawable,
                    // tab 3 gets the right-top drawable, and tabs 0 and 4 get the flat f7f8fc
                    // colour.
                    if (i == selectedPosition - 1) {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.drawable.clib_bg_right_bottom_f6f6f8_radiu8)
                    } else if (i == selectedPosition + 1) {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.drawable.clib_bg_right_top_f6f6f8_radiu8)
                    } else {
                        itemView.findViewById<RelativeLayout>(R.id.rlTabRoot)
                            .setBackgroundResource(R.color.clib_color_f7f8fc)
                    }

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
                // Runs after the selection styling, so a "待分配" tab with a positive number shows
                // its count and title in e8592e whether or not it is selected. The bold or normal
                // weight is kept.
                if (StringUtls.getFitString(child.userName) == "待分配" && child.number > 0) {
                    itemView.findViewById<TextView>(R.id.tvTodoTaskNum).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_e8592e
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_e8592e
                        )
                    )
                }
                // number goes through toString before getFitString, so a count of 0 still shows as
                // "0".
                itemView.findViewById<TextView>(R.id.tvTodoTaskNum).text =
                    StringUtls.getFitString(child.number.toString())
                itemView.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text =
                    child.userName
                itemView.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) return@setOnClickListener

                    // Tapping the selected tab again does nothing. Otherwise notifyDataSetChanged
                    // redraws every tab, including the old and new neighbours, before the callback
                    // runs.
                    if (i != selectedPosition) {
                        selectedPosition = i
                        notifyDataSetChanged()
                        next.invoke(i, child)
                    }
                }
            }
        }
    }

    /**
     * Starts at 0, so the first tab is drawn as selected. Changing it from outside only shows once
     * the adapter is notified.
     */
    var selectedPosition = 0
}
