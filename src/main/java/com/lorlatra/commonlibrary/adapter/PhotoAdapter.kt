/*
 * Shows each ImageItemBean as an image loaded from its url through GlideUtils into the row's photo
 * view.
 */
package com.lorlatra.commonlibrary.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.ImageItemBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.image.GlideUtils

class PhotoAdapter(list: List<ImageItemBean>?) : BaseQuickAdapter<ImageItemBean, BaseViewHolder>(R.layout.clib_layout_item_photo, list) {
    override fun convert(holder: BaseViewHolder?, bean: ImageItemBean?) {
        // A null bean still calls GlideUtils.load, with a null url.
        holder?.itemView?.let { GlideUtils.load(bean?.url, it.findViewById<ImageView>(R.id.photo)) }
    }


}
