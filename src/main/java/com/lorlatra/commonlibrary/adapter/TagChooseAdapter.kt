/*
 * Binds selectable tags into a list: each row's TextView shows the item's display text, and its
 * selected state copies the item's isSelect flag.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class TagChooseAdapter<T : TagChooseInterface>(
        context: Context,
        list: ArrayList<T>?
) : BaseRecycleAdapter<TagChooseInterface>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<TagChooseInterface> {
        return TagViewHolder(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_tag
    }

    /**
     * As a nested, non-inner class, it holds no reference to the adapter and reads only the bound
     * item.
     */
    class TagViewHolder(private val view: View) : BaseRecycleViewHolder<TagChooseInterface>(view) {
        override fun upData(position: Int, child: TagChooseInterface) {
            itemView.findViewById<TextView>(R.id.tvItemTagContent).text = child.getDisplayInfo()
            itemView.findViewById<TextView>(R.id.tvItemTagContent).isSelected = child.isSelect
        }

    }

}
