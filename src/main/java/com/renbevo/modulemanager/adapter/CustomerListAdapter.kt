/*
 * Binds customer rows: the name, the owning user, a matched contact line, a content line and a
 * horizontal strip of tags, plus markers for new activity and attention. The content line is
 * picked by priority and may then be overridden or hidden, so the order of those steps matters.
 * Each row holds a nested tag list whose adapter is built on the first bind and refilled on later
 * binds. A row click hands the bound customer to detailNext.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulemanager.R

class CustomerListAdapter(list: ArrayList<CustomerListResult>?, detailNext: (CustomerListResult?) -> Unit) :
    BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.manager_item_new_dt_customer, list) {
    /**
     * Held as a var so the click target can be swapped after construction; each listener reads it
     * at click time.
     */
    var detailNext: (CustomerListResult?) -> Unit = detailNext

    /**
     * Pixel gap between tags, recomputed from 4dp on every bind but used only when the tag list's
     * decoration is first added.
     */
    var tagSpacing = 0

    override fun convert(holder: BaseViewHolder?, result: CustomerListResult?) {
        holder?.itemView?.let { itemView->
            if(result == null){
                return
            }
            itemView.setOnClickListener {
                if(!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                detailNext(result)
            }
            result.let {
                // A null hasNewDynamic hides the dot.
                (it.hasNewDynamic == true).apply {
                    if(this){
                        itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
                    }else{
                        itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
                    }
                }
            }
            // This flag is always hidden in this list.
            itemView.findViewById<TextView>(R.id.tvItemChooseCustomerFlag).visibility = View.GONE
            //是否关注
            if(result.hasAttention=="1"){
                itemView.findViewById<ImageView>(R.id.tvHasAttention).visibility=View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.tvHasAttention).visibility=View.GONE
            }
            //是否脱敏
            if(result.hasMask=="1"){
                // Masked numbers (hasMask "1") are drawn dark gray and unmasked ones orange; the
                // when below then writes the text, leaving it empty when matchType is not 1, 2 or
                // 3.
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_color_333333))
            }else{
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_color_f2863a))
            }
            //匹配电话 1手机 2备用号 3微信
            when(result.matchType){
                "1"-> itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = "手机号: ${StringUtls.getFitString(result.phone)}"
                "2"-> itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = "备用号: ${result.standbyPhone}"
                "3"-> itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = "微信号: ${result.wechat}"
                else-> itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = ""
            }

            itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = StringUtls.getFitString(result.name)
            // An empty userName hides the field; its text is still reset from this customer, so a
            // recycled view does not keep the previous row's name.
            if(StringUtls.isNotEmpty(result.userName)){
                itemView.findViewById<TextView>(R.id.tvUserName).text = StringUtls.getFitString(result.userName)
                itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvUserName).text = StringUtls.getFitString(result.userName)
                itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.GONE
            }
            //最新跟进 / 客户特征
            if(result.followRecord.isNullOrEmpty().not()){
                // With a follow record, the content line is the follow date formatted as
                // yyyy-MM-dd, then ": record"; the two spans carry their own colors, so the
                // TextView's base color is not set in this branch.
                val follow = DateUtils.formatTime("yyyy-MM-dd", result.followDate)
                val builder = SpannableStringUtils.Builder(follow).setForegroundColor(ContextCompat.getColor(itemView.context,R.color.clib_color_4A6DDB))
                    .append(": ${StringUtls.getFitString(result.followRecord)}")
                    .setForegroundColor(ContextCompat.getColor(itemView.context,R.color.clib_color_666666)).create()
                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = builder

            }else{
                // 有动态的话就显示动态  没动态的话显示客户特征
                if(StringUtls.isNotEmpty(result.clueDynamics)){
                    // Without a follow record, clue dynamics take precedence in orange; otherwise
                    // the customer feature is shown in gray.
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = result.clueDynamics
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_color_FF824B))
                }else{
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = StringUtls.getFitString(result.customerFeature)
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_color_666666))
                }
            }

            // This runs after the content choice, so a customer with no userId always shows the
            // unassigned-advisor prompt in orange instead of whatever was chosen above.
            if(StringUtls.isEmpty(result?.userId)){
                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = "该线索客户暂无顾问跟进，请尽快分配跟进人"
                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_color_FF824B))
            }
            // Visibility is decided from the final text, so the line is hidden whenever the chosen
            // source yields blank text.
            if (itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text.isNullOrBlank()){
                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
            }

            tagSpacing = itemView.context?.dp2pxAuto(4F)!!

            val rvTag = itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
            // The tag adapter, layout manager and spacing decoration are attached once per row
            // view; recycled views skip this, so decorations do not pile up across binds.
            if (rvTag.adapter == null) {
                rvTag.adapter = CustomerTagAdapter(itemView.context, ArrayList())
                rvTag.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                rvTag.addItemDecoration(SpaceItemDecoration(tagSpacing, 0, 0))
            }
            rvTag.adapter?.let {
                (it as CustomerTagAdapter).getDataList()?.apply {
                    this.clear()
                    //移除非首推标签
                    result?.tagList?.forEach {tag->
                        if(tag.name != "非首推"){
                            this.add(tag)
                        }
                    }
                }
                it.notifyDataSetChanged()
            }
        }
    }

}
