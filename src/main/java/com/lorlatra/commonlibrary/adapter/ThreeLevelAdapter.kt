/*
 * Renders ThreeLevel items through BaseQuickAdapter and picks each row's background from
 * colorType. The row whose displayCode equals selectedCode is drawn selected, in bold with the
 * main color. A tap only passes the row position and item to onItemSelected. The caller must set
 * selectedCode and refresh the list before the highlight moves.
 */
package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

class ThreeLevelAdapter(
    colorType: String, list: ArrayList<ThreeLevel>?,
    var onItemSelected: (p: Int?, it: ThreeLevel?) -> Unit
) : BaseQuickAdapter<ThreeLevel, BaseViewHolder>(R.layout.clib_item_three_level, list) {
    /**
     * Starts as a non-null value, so it matches only rows whose displayCode equals that value. A
     * null item gives a null displayCode, which never matches a non-null code.
     */
    var selectedCode: String? = ""

    /**
     * Read in convert: "1", "2" and "3" set a drawable or white, and any other value leaves the
     * label's background as it was.
     */
    var colorType: String = colorType

    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder?, next: ThreeLevel?) {
        holder?.itemView?.let { itemView ->
            when (colorType) {
                "1" -> {//选中色为#f5f5f5，背景为#eeeeee（可以理解为背景灰色渐变）
                    itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                        .setBackgroundResource(R.drawable.clib_sel_eeeeee_f5f5f5)
                }
                "2" -> {//选中色为#f5f5f5，未选中色为白色
                    itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                        .setBackgroundResource(R.drawable.clib_sel_day_f5f5f5_white)
                }

                "3" -> {//白色
                    itemView.findViewById<TextView>(R.id.tvChannelGroupName).setBackgroundResource(R.color.white)
                }
                else -> {

                }
            }
            itemView.findViewById<TextView>(R.id.tvChannelGroupName).text =
                StringUtls.getFitString(next?.displayInfo)
            // holder.layoutPosition is read when the tap happens, so it reports the row's current
            // place rather than its place at bind time.
            itemView.setOnClickListener {
                this@ThreeLevelAdapter.onItemSelected(holder.layoutPosition, next)
            }
            // The normal text color is set first because the unselected branch below never touches
            // color. Without it, a recycled view that was selected would keep the main color.
            itemView.findViewById<TextView>(R.id.tvChannelGroupName).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.clib_sel_main_noraml
                )
            )
            // For example, with selectedCode "A", a row whose displayCode is "A" gets isSelected
            // true, the main color and bold; every other row gets isSelected false and the normal
            // typeface.
            if (selectedCode == next?.displayCode) {
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).isSelected = true
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).text =
                    StringUtls.getFitString(next?.displayInfo)
                itemView.findViewById<TextView>(R.id.tvChannelGroupName)
                    .setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_main
                        )
                    )
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).isSelected = false
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).text =
                    StringUtls.getFitString(next?.displayInfo)
                itemView.findViewById<TextView>(R.id.tvChannelGroupName).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }
}
