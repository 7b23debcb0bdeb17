/*
 * Binds TitleContent title and content pairs into the customer-need rows and hides the divider
 * under the last row.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.TitleContent

import java.util.ArrayList

class CustomerNeedAdapter(list: ArrayList<TitleContent>) :
    BaseQuickAdapter<TitleContent, BaseViewHolder>(
        R.layout.cus_rv_customer_detail_sec_customer_need,
        list
    ) {

    override fun convert(holder: BaseViewHolder?, content: TitleContent?) {
        // The row data itself is not null-checked, so a null item passes null title and content to
        // StringUtls.getFitString.
        if(holder==null|| holder!!.itemView==null)return
        val mItemView=holder.itemView
        mItemView.findViewById<TextView>(R.id.tvHomeNeedTitle).text= StringUtls.getFitString(content?.title)
        mItemView.findViewById<TextView>(R.id.tvHomeNeedContent).text= StringUtls.getFitString(content?.content)
        // With three items, position 2 equals data.size - 1, so only that row's line becomes
        // INVISIBLE and still keeps its space.
        mItemView.findViewById<View>(R.id.vHomeNeedLine).visibility =if (holder.layoutPosition == data.size-1) View.INVISIBLE else View.VISIBLE
    }
}
