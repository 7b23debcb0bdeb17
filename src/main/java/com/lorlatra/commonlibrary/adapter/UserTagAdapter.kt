/*
 * Displays a list of TagInterface items, each as one text label whose text, text colour and
 * background all come from the item itself. The adapter supplies the item layout and a holder, and
 * the holder fills the label for whichever item it is handed.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList

class UserTagAdapter(context: Context, list: ArrayList<TagInterface>?) : BaseRecycleAdapter<TagInterface>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TagInterface> {
        return TagViewHolder(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_user_tag
    }

    class TagViewHolder(view: View) : BaseRecycleViewHolder<TagInterface>(view) {
        override fun upData(i: Int, child: TagInterface) {
            itemView.findViewById<TextView>(R.id.tvItemUserTagContent).text = child.tagName
            // tagColorRes is resolved through ContextCompat as a colour resource id, so it must
            // name a colour resource rather than hold a raw ARGB value.
            itemView.findViewById<TextView>(R.id.tvItemUserTagContent).setTextColor(ContextCompat.getColor(itemView.context, child.tagColorRes))
            // Clears any click listener left on the row, so tag rows never react to taps, even
            // when a view is recycled.
            itemView.setOnClickListener(null)
            itemView.findViewById<TextView>(R.id.tvItemUserTagContent).setBackgroundResource(child.tagBgRes)
        }
    }
}
