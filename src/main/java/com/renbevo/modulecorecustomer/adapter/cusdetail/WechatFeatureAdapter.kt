/*
 * Shows ImageItem pictures, each with an optional delete badge, and passes taps to the detailNext
 * and deleteNext lambdas. When isFirstItemFeature is set, position 0 is treated as a fixed slot
 * loaded from the item's imageId instead of a URL.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R

class WechatFeatureAdapter(list: ArrayList<ImageItem>?,
                           var isFirstItemFeature: Boolean = false,
                           var detailNext: (ImageItem?, Int) -> Unit,
                           var deleteNext: (ImageItem?) -> Unit)
    : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.cus_wechat_user_feature, list) {


    /**
     * detailNext receives the item plus the holder's position, so the caller can tell the first
     * slot apart from the others.
     */
    private fun onDetailClick(item: ImageItem?, holder: BaseViewHolder, view: View) {
        detailNext.invoke(item, holder.position)
    }

    private fun onDeleteClick(item: ImageItem?, view: View) {
        deleteNext.invoke(item)
    }

    override fun convert(holder: BaseViewHolder?, item: ImageItem?) {
        val view = holder?.itemView ?: return

        item?.apply {
            if (isFirstItemFeature) {
                // At position 0, GlideUtils gets a null URL and the item's imageId. Other
                // positions load only when url is non-empty, and otherwise nothing is loaded.
                if (holder!!.position == 0) {
                    GlideUtils.load(null, view.findViewById(R.id.ivWechatFeature),item.imageId)
                } else {
                    if (item.url.isNotEmpty()) GlideUtils.load(item.url, view.findViewById(R.id.ivWechatFeature))
                }
            } else {
                url?.let { GlideUtils.load(it, view.findViewById(R.id.ivWechatFeature)) }
            }
            // isDelete alone decides whether the delete badge is shown.
            when (isDelete) {
                false -> view.findViewById<ImageView>(R.id.ivDeleteWechatFeature).visibility = View.GONE
                true -> view.findViewById<ImageView>(R.id.ivDeleteWechatFeature).visibility = View.VISIBLE
            }
        }

        // Both listeners are set outside the null check on item, so a null item still gets them
        // and the callbacks receive null.
        view.findViewById<ImageView>(R.id.ivWechatFeature).setOnClickListener { onDetailClick(item, holder!!, it) }
        view.findViewById<ImageView>(R.id.ivDeleteWechatFeature).setOnClickListener { onDeleteClick(item, it) }
    }
}
