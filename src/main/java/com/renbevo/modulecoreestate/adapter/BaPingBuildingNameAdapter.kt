/*
 * Shows building names as selectable chips, with an optional summary entry first, and reports each
 * tap's row position and item to detailOnClick.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View

import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface

import java.util.ArrayList

class BaPingBuildingNameAdapter(
    context: Context, list: ArrayList<BaPingBuildingInterface>?,
    var detailOnClick: (type: Int, data: BaPingBuildingInterface) -> Unit
) : BaseRecycleAdapter<BaPingBuildingInterface>(context, list) {

    var showAll: Boolean = true
    var selectedPosition: Int = 0
    override fun getLayoutRes(): Int {
        return R.layout.item_baping_building_name
    }


    override fun createViewHolder(view: View): BaseRecycleViewHolder<BaPingBuildingInterface> {
        return object : BaseRecycleViewHolder<BaPingBuildingInterface>(view) {
            override fun upData(position: Int, child: BaPingBuildingInterface) {
                // With showAll set, row 0 shows the fixed summary label whatever its item's name
                // is. Other rows show the name through StringUtls.getFitString.
                if (position == 0 && showAll) {
                    itemView.findViewById<SelectTextView>(R.id.tvChooseCase).text = "汇总"
                } else {
                    itemView.findViewById<SelectTextView>(R.id.tvChooseCase).text =
                        StringUtls.getFitString(child.name)
                }
                itemView.findViewById<SelectTextView>(R.id.tvChooseCase).isSelected =
                    position == selectedPosition

                // The click stores the position captured at bind time as selected and then calls
                // back. Nothing here rebinds rows, so the highlight on other rows changes only
                // when they are bound again.
                itemView.setOnClickListener {
                    selectedPosition = position
                    detailOnClick(position, child)

                }
            }
        }

    }


}
