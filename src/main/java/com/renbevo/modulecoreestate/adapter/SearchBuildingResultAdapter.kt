/*
 * Lists building search results with the searched keyword highlighted in each name and, in mode 2,
 * a status label. keyword and mode are plain fields read during binding, so a change shows only on
 * rows bound after it. Taps report the bound position and item to detailOnClick.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface

import java.util.ArrayList

class SearchBuildingResultAdapter(
    context: Context, list: ArrayList<BaPingBuildingInterface>?,
    var detailOnClick: (type: Int, data: BaPingBuildingInterface) -> Unit
) :
    BaseRecycleAdapter<BaPingBuildingInterface>(context, list) {
    var keyword: String = ""
    var mode: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.es_item_search_building_result
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BaPingBuildingInterface> {
        return object : BaseRecycleViewHolder<BaPingBuildingInterface>(view) {
            override fun upData(position: Int, child: BaPingBuildingInterface) {
                // Only the first occurrence of keyword is highlighted. A null name gives a null
                // index and falls through to plain text.
                val index = child.name?.indexOf(keyword)
                // The highlight color comes from color_4A6DDB through the adapter's context, which
                // must be non-null here.
                val colorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(this@SearchBuildingResultAdapter.context!!, R.color.color_4A6DDB)
                )
                if (index != null && index != -1) {
                    val style = SpannableStringBuilder(child.name)
                    // Example: name "ABCD" with keyword "BC" gives index 1 and colors characters 1
                    // and 2, since the end index 3 is exclusive.
                    style.setSpan(colorSpan, index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.findViewById<TextView>(R.id.tvSearchBuildingResultName).text = style
                } else {
                    itemView.findViewById<TextView>(R.id.tvSearchBuildingResultName).text = child.name
                }
                // After this line and the branch below, the label stays visible only in mode 2.
                // Mode 1 hides it here, and any other mode is shown here and then hidden again by
                // the else branch.
                itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).isVisible = mode != 1
                if (mode == 2) {
                    itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).isVisible = true
                    // Codes 1 to 6 map to fixed labels. Any other code, or a null status, clears
                    // the label's text.
                    when (child.buildingStatus?.toInt()) {
                        1 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "案前"
                        2 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "案中"
                        3 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "尾盘"
                        4 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "停售"
                        5 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "撤场"
                        6 -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = "结案"
                        else -> itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).text = ""
                    }
                }else {
                    itemView.findViewById<TextView>(R.id.tvSearchBuildingResultStatus).isGone = true
                }
                // The listener is replaced on each bind and reports the position as it was at bind
                // time.
                itemView.setOnClickListener {
                    detailOnClick(position, child)
                }
            }
        }
    }
}
