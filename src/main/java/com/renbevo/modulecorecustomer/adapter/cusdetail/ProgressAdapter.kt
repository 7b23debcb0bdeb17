/*
 * Renders progress steps from ProgressBean items. A selected step gets selected state on its title
 * and circle, a white connecting line and a status icon after the title. An unselected step gets
 * the 80ffffff line and no icon.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.ProgressBean

class ProgressAdapter(layoutResId: Int, list: MutableList<ProgressBean>, next: () -> Unit) :
    BaseQuickAdapter<ProgressBean, BaseViewHolder>(layoutResId, list) {
    /**
     * Starts as the same list object handed to BaseQuickAdapter; reassigning it changes only this
     * property.
     */
    var progressList: MutableList<ProgressBean> = list
        get() = field
        set(progressList) {
            field = progressList
        }

    override fun convert(holder: BaseViewHolder?, bean: ProgressBean?) {
        if(holder==null || bean==null ||holder.itemView==null)return
        val mItemView=holder.itemView
        mItemView.findViewById<TextView>(R.id.tvProgressTitle).text = bean.name
        mItemView.findViewById<TextView>(R.id.tvProgressTitle).isSelected = bean.isSelect
        mItemView.findViewById<View>(R.id.viewCircle).isSelected = bean.isSelect
        // Both branches set the line background and the title drawable, so a recycled row never
        // keeps the previous step's look.
        if(bean.isSelect){
            mItemView.findViewById<View>(R.id.viewLine).setBackgroundResource(R.color.white)
            // Putting the drawable in the third slot places it at the end of the title, sized to
            // its intrinsic bounds.
            mItemView.findViewById<TextView>(R.id.tvProgressTitle).setCompoundDrawablesWithIntrinsicBounds(null,null,holder.itemView.context.getDrawable(R.mipmap.cus_customer_detail_progress_status),null)
        }else{
            mItemView.findViewById<View>(R.id.viewLine).setBackgroundResource(R.color.clib_color_80ffffff)
            mItemView.findViewById<TextView>(R.id.tvProgressTitle).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }
    }
}
