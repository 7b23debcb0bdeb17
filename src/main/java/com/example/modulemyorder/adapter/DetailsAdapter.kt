/*
 * Lists ProductTypeBean entries as title and value rows, reading both text fields straight from
 * each bean.
 */
package com.example.modulemyorder.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.model.result.ProductTypeBean

class DetailsAdapter(list:ArrayList<ProductTypeBean>?) : BaseQuickAdapter<ProductTypeBean, BaseViewHolder>(R.layout.ord_fragment_rv_subscript_details, list) {

    override fun convert(helper: BaseViewHolder?, item: ProductTypeBean?) {
        helper?:return
        helper.itemView ?:return
        item?:return
        // displayInfo fills the title view and displayCode fills the value view; a null holder,
        // view or item leaves the row unchanged.
        helper.itemView.findViewById<TextView>(R.id.tvSubscriptionDetailsTitle).text = item.displayInfo
        helper.itemView.findViewById<TextView>(R.id.tvSubscriptionDetailsValue).text = item.displayCode
    }
}
