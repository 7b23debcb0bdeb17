/*
 * Binds each tag into the shared tag layout for a BaseQuickAdapter list: convert writes the tag's
 * name, text colour and background resource into one TextView. Only items that are TagBean
 * instances also get a pixel text size from fontSize.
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

class CustomerTagAdapter2<T : TagInterface>(
        dataList: ArrayList<T>?
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.clib_item_common_tag_portraint, dataList) {

    override fun convert(helper: BaseViewHolder?, item: T?) {

        helper?.itemView?.apply {
            if (item != null) {
                findViewById<TextView>(R.id.tvItemCustomerTagContent).text = item.tagName
                findViewById<TextView>(R.id.tvItemCustomerTagContent).setTextColor(ContextCompat.getColor(context, item.tagColorRes))
                findViewById<TextView>(R.id.tvItemCustomerTagContent).setBackgroundResource(item.tagBgRes)
                // Other TagInterface types get no size set here, so they keep whatever size the
                // layout or a recycled row already had.
                if (item is TagBean) {
                    findViewById<TextView>(R.id.tvItemCustomerTagContent).setTextSize(TypedValue.COMPLEX_UNIT_PX, item.fontSize)
                }
            }
        }

    }


}
