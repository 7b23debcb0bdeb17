/*
 * Binds a list of TagInterface items into rows of a BaseQuickAdapter list, each row inflated from
 * clib_item_common_tag. Each row styles its one TextView with the item's tagName, a text colour
 * resolved from tagColorRes and a background from tagBgRes. Items that are TagBean also get their
 * fontSize applied.
 */
package com.lorlatra.commonlibrary.adapter

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R

class CommonTagAdapter<T : TagInterface>(list: ArrayList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.clib_item_common_tag, list) {

    override fun convert(holder: BaseViewHolder?, item: T?) {
        val itemView = holder?.itemView
        // A row with no holder view or a null item is returned from untouched, so it keeps
        // whatever it showed before.
        if (itemView == null || item == null) return
        itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).text =
            item.tagName
        itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent)
            .setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    item.tagColorRes
                )
            )
        itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent)
            .setBackgroundResource(item.tagBgRes)
        // Only a TagBean carries fontSize, and COMPLEX_UNIT_PX reads it as raw pixels, not sp.
        // Other TagInterface types keep the size set in the layout.
        if (item is TagBean) {
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    item.fontSize
                )
        }
    }
}
