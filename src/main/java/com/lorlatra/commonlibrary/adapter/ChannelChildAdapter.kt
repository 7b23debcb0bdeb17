/*
 * Shows ChannelResult rows as toggle chips, each with an optional badge icon. Selection is kept in
 * each item's isSelected flag, so several rows can be selected at once. A click flips the flag,
 * sets the text view's selected state directly and calls onSelectionChanged with no arguments, so
 * the caller reads the flags from the data. selectedPosition only records the last clicked row and
 * does not affect how rows are drawn here.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils

class ChannelChildAdapter(
    list: ArrayList<ChannelResult>?,
    next: () -> Unit
) :
    BaseQuickAdapter<ChannelResult, BaseViewHolder>(R.layout.clib_rv_customer_list_channel_child, list) {
    /**
     * Callback with no arguments; it runs after every toggle.
     */
    var onSelectionChanged = next
    /**
     * Starts at the first position even before any click.
     */
    var selectedPosition: Int? = 0

    private fun handleChannelClick(
        next: ChannelChildAdapter,
        holder: BaseViewHolder,
        item: ChannelResult,
        v: View,
        view: View,
    ) {
        next.selectedPosition = holder.layoutPosition
        // Only the selected state is changed right away; the text colour chosen in convert changes
        // only on the next bind.
        item.isSelected = !item.isSelected
        v.findViewById<TextView>(R.id.tvChannelChild).setSelected(item.isSelected)
        next.onSelectionChanged()

    }

    override fun convert(holder: BaseViewHolder?, item: ChannelResult?) {
        holder?:return
        val v = holder.itemView
        v?:return
        item?:return

            // The icon is hidden first, so a recycled row that showed a badge doesn't keep it for
            // an item without one.
            v.findViewById<ImageView>(R.id.ivRightIcon).setVisibility(View.GONE)
            // isTakeLook wins when both flags are "1". Any other value, including null, means that
            // badge is not shown.
            if (item.isTakeLook == "1") {
                v.findViewById<ImageView>(R.id.ivRightIcon).setVisibility(View.VISIBLE)
                GlideUtils.load(null,v.findViewById<ImageView>(R.id.ivRightIcon), R.mipmap.choose_qu)
            } else if (item.isNetAcquire == "1") {
                v.findViewById<ImageView>(R.id.ivRightIcon).setVisibility(View.VISIBLE)
                GlideUtils.load(null,v.findViewById<ImageView>(R.id.ivRightIcon), R.mipmap.choose_wang)
            }

            v.findViewById<TextView>(R.id.tvChannelChild).setSelected(item.isSelected)
            // The colour follows the same flag as the selected state, so the two agree after each
            // bind.
            if (item.isSelected) {
                v.findViewById<TextView>(R.id.tvChannelChild).setTextColor(ContextCompat.getColor(v.context, R.color.color_main))
            } else {
                v.findViewById<TextView>(R.id.tvChannelChild).setTextColor(ContextCompat.getColor(v.context, R.color.color_text_important))
            }

            v.findViewById<TextView>(R.id.tvChannelChild).setText(StringUtls.getFitString(item?.displayInfo))

            holder.itemView.setOnClickListener {
                handleChannelClick(this,holder, item, v, it)
             }
    }
}
