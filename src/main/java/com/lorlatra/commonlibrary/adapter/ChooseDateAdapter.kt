/*
 * Binds date choices into selectable text tags: each row shows the bean's dateTitle and is
 * highlighted from its isSelect flag. A tap hands the row position and bean to next, and the
 * adapter never changes any selection itself. The caller must update isSelect and refresh the list
 * for a new highlight to appear.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import java.util.ArrayList

class ChooseDateAdapter(
    context: Context, list: ArrayList<ChooseDateBean>?,
    var next: (Int, ChooseDateBean) -> Unit
)
    : BaseRecycleAdapter<ChooseDateBean>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ChooseDateBean> {
        return object : BaseRecycleViewHolder<ChooseDateBean>(view) {
            override fun upData(i: Int, child: ChooseDateBean) {
                itemView.findViewById<SelectTextView>(R.id.tvItemDate).run {
                    this.text = StringUtls.getFitString(child.dateTitle)
                }
                itemView.findViewById<SelectTextView>(R.id.tvItemDate).run {
                    // A null isSelect counts as unselected, so rows without a flag always render
                    // plain.
                    this.isSelected = child.isSelect ?: false
                }
                itemView.setOnClickListener {
                    // The callback runs only when Utils.isFastDoubleClick() returns true;
                    // otherwise the tap is dropped.
                    if (Utils.isFastDoubleClick()) {
                        next.invoke(i, child)
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.clib_item_choose_date_tag

}
