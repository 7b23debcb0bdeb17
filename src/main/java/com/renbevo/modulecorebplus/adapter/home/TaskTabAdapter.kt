/*
 * Shows a row of selectable task tabs from HomeTaskTabResult items and tracks a single selected
 * index. Each bind marks the tab selected when its position equals selectedPosition, and shows a
 * red dot on unselected tabs whose num is above zero. Clicking a different tab moves the
 * selection, redraws every item and then reports the new position and item to the callback given
 * at construction.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTaskTabResult

import java.util.ArrayList

class TaskTabAdapter(
    context: Context,
    list: ArrayList<HomeTaskTabResult>?,
    next: (
        position: Int,
        data: HomeTaskTabResult
    ) -> Unit
) :
    BaseRecycleAdapter<HomeTaskTabResult>(context, list) {


    /**
     * Set from the constructor's next in init, and called only when the selection actually
     * changes.
     */
    var nextListener: (position: Int, data: HomeTaskTabResult) -> Unit

    //选中的位置
    var selectedPosition = 0

    init {
        nextListener = next
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_task_tag
    }


    override fun createViewHolder(view: View): BaseRecycleViewHolder<HomeTaskTabResult> {
        return object : BaseRecycleViewHolder<HomeTaskTabResult>(view) {
            override fun upData(position: Int, bean: HomeTaskTabResult) {
                // Inside run, num, tagName and this all refer to bean, so the callback receives
                // the bound item.
                bean.run {
                    itemView.findViewById<TextView>(R.id.tvItemUserTagContent).isSelected =
                        selectedPosition == position

                    LogUtil.e("BBB", "number" + num)
                    // Example: a tab at position 2 with num 3 shows the dot while selectedPosition
                    // is 0; once tab 2 is selected its dot hides, even though num is still 3.
                    if (selectedPosition != position && num > 0) {
                        itemView.findViewById<View>(R.id.viewRedCircle).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.viewRedCircle).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvItemUserTagContent).text = tagName
                    itemView.findViewById<TextView>(R.id.tvItemUserTagContent)
                        .setOnClickListener {
                            // The click goes on only when Utils.isFastDoubleClick() returns true.
                            if (!Utils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            // Tapping the tab that is already selected does nothing: no redraw and
                            // no callback.
                            if (position != selectedPosition) {
                                selectedPosition = position
                                // Rebinds every item so the previously selected tab loses its
                                // selected state and may show its red dot again.
                                notifyDataSetChanged()
                                // Runs after selectedPosition is updated, so it already holds the
                                // new index when the callback fires.
                                nextListener(position, this)
                            }
                        }
                }
            }
        }
    }


}
