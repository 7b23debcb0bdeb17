/*
 * Renders target-type tabs through the project's BaseRecycleAdapter. Each item's view is inflated
 * from daily_item_choose_target_tab and filled by an anonymous holder. A tab whose isSelect is
 * true is marked selected and shows its flag view, while false or null leaves it unselected with
 * the flag gone. A click on the whole item hands the bound index and the item to chooseClick.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.target.TargetTypeTabResult

class TargetTypeTabAdapter(context: Context, list: ArrayList<TargetTypeTabResult>?, var chooseClick: (position: Int, item: TargetTypeTabResult) -> Unit) : BaseRecycleAdapter<TargetTypeTabResult>(context, list) {
    override fun getLayoutRes(): Int = R.layout.daily_item_choose_target_tab

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TargetTypeTabResult> {
        return object : BaseRecycleViewHolder<TargetTypeTabResult>(view) {
            override fun upData(i: Int, child: TargetTypeTabResult) {
                itemView.findViewById<SelectTextView>(R.id.tvChooseTargetType).isSelected = child.isSelect == true
                itemView.findViewById<TextView>(R.id.tvTargetFlag).visibility = if (child.isSelect == true) View.VISIBLE else View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvChooseTargetType).setText(child.name)
                // The click listener is set again on each bind, so the index and item it reports
                // come from the latest upData call for this view.
                itemView.setOnClickListener {
                    chooseClick(i, child)
                }
            }
        }
    }
}
