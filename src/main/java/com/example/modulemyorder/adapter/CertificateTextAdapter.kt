/*
 * Shows each prebuilt styled text as one row in tvItemShowText, keeping its spans, through
 * BaseQuickAdapter's convert callback.
 */
package com.example.modulemyorder.adapter

import android.text.SpannableStringBuilder
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R

class CertificateTextAdapter(list: ArrayList<SpannableStringBuilder>?):BaseQuickAdapter<SpannableStringBuilder,BaseViewHolder>(R.layout.ord_item_show_certificates_text,list){
    override fun convert(helper: BaseViewHolder?, item: SpannableStringBuilder?) {
        // If the holder, its view or the item is null, nothing is set, so a recycled row keeps its
        // earlier text.
        helper?:return
        helper.itemView ?:return
        item?:return
        helper.itemView.findViewById<TextView>(R.id.tvItemShowText).text=item
    }
}
