/*
 * Loads each image path or address in the list into a row's ImageView through GlideUtils, one
 * image per row.
 */
package com.example.modulemyorder.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.renbevo.module_base_component.utils.image.GlideUtils

class ImageAnnexAdapter (list: ArrayList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ord_item_image_annex, list) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?:return
        helper.itemView ?:return
        // A null entry skips the load, so a recycled row keeps whatever image it showed before.
        if (item != null) {
            GlideUtils.load(item,helper.itemView.findViewById<ImageView>(R.id.tvSubscriptAnnexImage))
        }
    }
}
