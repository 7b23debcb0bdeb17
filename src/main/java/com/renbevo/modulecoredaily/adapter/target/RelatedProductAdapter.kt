/*
 * Lists related products, each with its name and a CheckBox. A change to a row's box is reported
 * to the chooseNext callback together with that row's position.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.target.RelatedProductResult

class RelatedProductAdapter (list: ArrayList<RelatedProductResult>?, var chooseNext: (result: RelatedProductResult, position: Int) -> Unit):BaseQuickAdapter<RelatedProductResult, BaseViewHolder>(
R.layout.daily_item_related_product, list) {
    override fun convert(holder: BaseViewHolder?, result: RelatedProductResult?) {
        val itemView = holder?.itemView ?: return
        result ?: return
        itemView.findViewById<TextView>(R.id.tvProductName).text = StringUtls.getFitString(result.productName)
        // The box's selected state, not its checked state, is taken from hasSelected.
        itemView.findViewById<CheckBox>(R.id.cbChoose).isSelected = result.hasSelected
        // The listener is replaced on every bind so that it refers to this row's result.
        // holder.layoutPosition is read when the box changes, not when the row is bound.
        itemView.findViewById<CheckBox>(R.id.cbChoose).setOnCheckedChangeListener { buttonView, isChecked ->
            chooseNext(result,holder.layoutPosition)
        }
    }

}
