/*
 * Lists UnitS entries through BaseQuickAdapter. Entries whose isCanSelect is true take taps, and
 * the rest are drawn in grey. A tap stores the row's layout position in selectedPosition and
 * reports it, with the item, through onItemSelected. convert then gives the row at
 * selectedPosition a selected icon, the main color and bold text. Selection is kept by position
 * rather than by item, so it stays on the same index if the list changes.
 */
package com.lorlatra.commonlibrary.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.UnitS
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

class UnitAdapter(
    list: ArrayList<UnitS>?,
    var onItemSelected: (p: Int?, it: UnitS?) -> Unit
) : BaseQuickAdapter<UnitS, BaseViewHolder>(R.layout.clib_rv_customer_list_unitl_child, list) {

    /**
     * Null until the first tap, so no row starts highlighted. The adapter does not refresh itself
     * after a tap, so the caller must notify it before the highlight moves.
     */
    var selectedPosition: Int? = null

    override fun convert(holder: BaseViewHolder?, next: UnitS?) {
        holder?.itemView?.let { itemView ->
            if (next == null) return@let
            // isCanSelect is nullable, and null is treated like false: the row is not selectable.
            if (next.isCanSelect == true) {
                itemView.findViewById<TextView>(R.id.tvChannelChild).text =
                    StringUtls.getFitString(next.unitName)
                itemView.setOnClickListener {
                    selectedPosition = holder.layoutPosition
                    this@UnitAdapter.onItemSelected(selectedPosition, next)
                }
                itemView.findViewById<TextView>(R.id.tvChannelChild).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.clib_sel_main_noraml
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.tvChannelChild).text =
                    StringUtls.getFitString(next.unitName)
                itemView.isClickable = false
                itemView.findViewById<TextView>(R.id.tvChannelChild).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.clib_color_CCCCCC
                    )
                )
            }
            // Compared with holder.layoutPosition at bind time. For example, after the row at
            // position 3 is tapped and the list is refreshed, row 3 gets the selected icon, main
            // color and bold, and every other row is reset.
            if (selectedPosition != null && selectedPosition == holder.layoutPosition) {
                itemView.findViewById<ImageView>(R.id.ivChannelSelect).isSelected = true
                itemView.findViewById<TextView>(R.id.tvChannelChild).text =
                    StringUtls.getFitString(next.unitName)
                itemView.findViewById<TextView>(R.id.tvChannelChild).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_main
                    )
                )
                itemView.findViewById<TextView>(R.id.tvChannelChild).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                // The text color chosen above is left as it is here, so disabled rows stay grey
                // and selectable rows keep the normal color.
                itemView.findViewById<ImageView>(R.id.ivChannelSelect).isSelected = false
                itemView.findViewById<TextView>(R.id.tvChannelChild).text =
                    StringUtls.getFitString(next.unitName)
                itemView.findViewById<TextView>(R.id.tvChannelChild).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

}
