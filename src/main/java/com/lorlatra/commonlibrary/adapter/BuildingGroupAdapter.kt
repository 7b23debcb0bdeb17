/*
 * Shows each BuildingUnit's building name in one row: rows that can be selected are clickable, and
 * rows that can't are greyed. A click stores the row's layout position in selectedPosition and
 * passes that position and the unit to onUnitSelected. When rows are bound again, convert bolds
 * and recolours the row at selectedPosition. Nothing here notifies the adapter after a click, so
 * the highlight moves only when the caller causes a rebind.
 */
package com.lorlatra.commonlibrary.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.BuildingUnit
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 客户列表中的楼栋组别
 */
class BuildingGroupAdapter(
    list: ArrayList<BuildingUnit>?,
    next: (position: Int?, unit: BuildingUnit?) -> Unit
) : BaseQuickAdapter<BuildingUnit, BaseViewHolder>(R.layout.clib_rv_customer_list_build_group, list) {
    /**
     * Callback that gets the clicked layout position and its unit. It can be replaced after
     * construction.
     */
    var onUnitSelected = next
    /**
     * Layout position of the last clicked row, or null for no highlight. It is a position, not a
     * unit, so after the data changes it marks whatever row is now at that index.
     */
    var selectedPosition: Int? = null

    private fun handleUnitClick(
        next: BuildingGroupAdapter,
        holder: BaseViewHolder,
        unit: BuildingUnit?,
        view: View,
    ) {
        // The position is stored before the callback runs, so a rebind started from the callback
        // already sees the new selection.
        next.selectedPosition = holder.layoutPosition
        next.onUnitSelected(holder.layoutPosition, unit)
    }
    override fun convert(holder: BaseViewHolder?, unit: BuildingUnit?) {
        holder ?: return
        holder.itemView ?: return

        //设置可选
        val enable = unit?.isCanSelect ?: false
        // enable is false when the unit is null or when isCanSelect is null or false.
        if (enable) {
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setText(StringUtls.getFitString(unit?.buildingName))

            holder.itemView.setOnClickListener {
                handleUnitClick(this,holder, unit, it)
            }
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setTextColor(ContextCompat.getColor(mContext,R.color.clib_sel_main_noraml))

        } else {
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName).setSelected(false)
            // setOnClickListener makes a view clickable, so a recycled row that was enabled before
            // would still take clicks; turning clickability off stops its old listener from
            // firing.
            holder.itemView.setClickable(false)
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setText(StringUtls.getFitString(unit?.buildingName))
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setTextColor(ContextCompat.getColor(mContext,R.color.clib_color_CCCCCC))
        }

        // This block runs after the enable branch, so the selected style overrides its colour,
        // even for a disabled row. Example: with selectedPosition 2, row 2 is bold with the main
        // colour, and row 3 is reset to normal weight and keeps its enable-branch colour.
        if (selectedPosition != null && selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName).setSelected(true)
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setText(StringUtls.getFitString(unit?.buildingName))
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setTextColor(ContextCompat.getColor(mContext,R.color.color_main))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName).setSelected(false)
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setText(StringUtls.getFitString(unit?.buildingName))
            holder.itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

}
