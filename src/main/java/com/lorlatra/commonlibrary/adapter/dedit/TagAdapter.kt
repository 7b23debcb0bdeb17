/*
 * Draws a list of TagInterface items as coloured tags. Each item supplies its own name, text
 * colour and background resources, so the adapter has no state or selection logic.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList

class TagAdapter(context: Context, list: ArrayList<TagInterface>?) :
    BaseRecycleAdapter<TagInterface>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_house_tag
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TagInterface> {
        return TagViewHolder(view)
    }

    /**
     * A nested class that does not hold the adapter, so it relies only on the item and on
     * itemView's context.
     */
    class TagViewHolder(view: View) : BaseRecycleViewHolder<TagInterface>(view) {
        override fun upData(position: Int, child: TagInterface) {
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).text = child.tagName
            // tagColorRes must be a colour resource id, because it is resolved through
            // ContextCompat.getColor, and tagBgRes must be a drawable or colour resource id
            // accepted by setBackgroundResource.
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).setTextColor(
                ContextCompat.getColor(itemView.context, child.tagColorRes)
            )
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent)
                .setBackgroundResource(child.tagBgRes)
        }
    }
}
