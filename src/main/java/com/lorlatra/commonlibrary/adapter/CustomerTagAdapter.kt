/*
 * Renders a list of tags in which each item supplies its own label, text color resource and
 * background resource. The adapter adds no logic of its own: styling comes entirely from the
 * TagInterface values read during each bind.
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

class CustomerTagAdapter(context: Context, list: ArrayList<TagInterface>?) : BaseRecycleAdapter<TagInterface>(context, list) {


    override fun createViewHolder(view: View): BaseRecycleViewHolder<TagInterface> {
        return CustomerTagViewHolder(view)
    }

    override fun getLayoutRes(): Int = R.layout.clib_item_customer_tag

    class CustomerTagViewHolder(view: View) : BaseRecycleViewHolder<TagInterface>(view) {

        override fun upData(i: Int, child: TagInterface) {
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).run {
                this.text = child.tagName
            }
            // tagColorRes must be a color resource id; it is resolved against the row's own
            // context, so theme-dependent colors follow that context.
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    child.tagColorRes
                )
            )
            // tagBgRes is applied as a background resource id on each bind, replacing whatever a
            // recycled row showed before.
            itemView.findViewById<TextView>(R.id.tvItemCustomerTagContent).setBackgroundResource(child.tagBgRes)
        }
    }

}
