/*
 * Lists product groups as single-choice rows. Selectable items get an active text color and a
 * click handler, and the others are grayed. One tapped row is kept in selectedPosition as a layout
 * position. Each bind compares its holder's position with it and draws the selected look in bold
 * with the main color. A tap records the position and calls clickListener. Nothing here redraws
 * the rows afterwards, so the new highlight appears only on a later bind.
 */
package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.RoomBeanResultFilterItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 产品组
 */
class ProductGroupAdapter constructor(list: ArrayList<RoomBeanResultFilterItem>?,
                                      var clickListener: (Int?, RoomBeanResultFilterItem?) -> Unit)
    : BaseQuickAdapter<RoomBeanResultFilterItem, BaseViewHolder>(R.layout.clib_rv_customer_list_product_product_group, list) {
    /**
     * This is stored as a position, not an item. It is null before any tap. If rows are inserted
     * or removed before it, the highlight moves to whichever item then sits at that position.
     */
    var selectedPosition: Int? = null

    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder?, item: RoomBeanResultFilterItem?) {
        holder?.itemView?.let {
            // A null isCanSelect, or a null item, falls into the else branch and is drawn as not
            // selectable.
            when (item?.isCanSelect) {
                true -> {
                    it.findViewById<TextView>(R.id.tvChannelGroupName).text = StringUtls.getFitString(item?.productName)
                    it.setOnClickListener({
                        // layoutPosition is read at tap time, not at bind time.
                        selectedPosition = holder.layoutPosition
                        clickListener.invoke(holder.layoutPosition, item)
                    })
                    it.findViewById<TextView>(R.id.tvChannelGroupName).setTextColor(ContextCompat.getColor(mContext, R.color.clib_sel_main_noraml))
                }
                else -> {
                    it.setClickable(false)
                    it.findViewById<TextView>(R.id.tvChannelGroupName).text = StringUtls.getFitString(item?.productName)
                    it.findViewById<TextView>(R.id.tvChannelGroupName).setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_CCCCCC))
                }

            }

            // This runs after the branch above, so the selected style overrides that color. The
            // unselected case resets the selected state and typeface but keeps the color chosen
            // above.
            when (selectedPosition == holder.layoutPosition) {
                false -> {
                    it.findViewById<TextView>(R.id.tvChannelGroupName).isSelected = false
                    it.findViewById<TextView>(R.id.tvChannelGroupName).text = StringUtls.getFitString(item?.productName)
                    it.findViewById<TextView>(R.id.tvChannelGroupName).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                else -> {
                    it.findViewById<TextView>(R.id.tvChannelGroupName).isSelected = true
                    it.findViewById<TextView>(R.id.tvChannelGroupName).text = StringUtls.getFitString(item?.productName)
                    it.findViewById<TextView>(R.id.tvChannelGroupName).setTextColor(ContextCompat.getColor(mContext, R.color.color_main))
                    it.findViewById<TextView>(R.id.tvChannelGroupName).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
        }
    }
}
