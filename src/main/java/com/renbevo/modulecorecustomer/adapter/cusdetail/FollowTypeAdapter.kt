/*
 * Shows follow-up type choices, each as a name with an icon above it. Tapping a row passes its
 * bean to the listener given at construction.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.FollowTypeBean
import kotlinx.android.synthetic.main.cus_rv_customer_detail_follow_type.view.*

class FollowTypeAdapter(list: ArrayList<FollowTypeBean>, var listener: (FollowTypeBean) -> Unit) :
    BaseQuickAdapter<FollowTypeBean, BaseViewHolder>(R.layout.cus_rv_customer_detail_follow_type, list) {
    override fun convert(holder: BaseViewHolder?, bean: FollowTypeBean?) {
        holder?.itemView?.apply {
            bean?.let {
                tvFollowType.text = it.typeName
                // topIcon is used as a drawable resource id; placing it in the top slot of the
                // relative compound drawables puts the icon above the text.
                tvFollowType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, context.getDrawable(it.topIcon), null, null
                )
                // The bean captured here is the one bound now, so a recycled row reports its
                // current choice.
                setOnClickListener {
                    listener(bean)
                }
            }
        }
    }
}
