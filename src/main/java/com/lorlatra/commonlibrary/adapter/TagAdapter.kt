/*
 * Shows each TagInterface as a label whose text comes from getTagName and whose background comes
 * from getTagBgRes, using the clib_item_chart_tag row layout.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList

class TagAdapter(context:Context,list:ArrayList<TagInterface>?) : BaseRecycleAdapter<TagInterface>(context,list)  {

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_chart_tag
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TagInterface> {
        return TagViewHolder(view)
    }

    class TagViewHolder(private val view: View) : BaseRecycleViewHolder<TagInterface>(view) {
        override fun upData(i: Int, child: TagInterface) {
            itemView.findViewById<TextView>(R.id.tvItemChartTagContent).setText(child.getTagName())
            // getTagBgRes goes straight to setBackgroundResource, so it must return a drawable
            // resource id, and 0 clears the background. Both the text and the background are set
            // on every bind, so a reused row keeps nothing from its last tag.
            itemView.findViewById<View>(R.id.viewBg).setBackgroundResource(child.getTagBgRes())

        }
    }
}
