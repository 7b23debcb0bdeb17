/*
 * Binds each row of a selectable customer list: name and phone text styled by whether a name
 * exists, a tip line colored by the highLight value, a horizontal tag strip, and a check mark.
 * Clicking a row flips the item's isSelected flag, mirrors it on ivSelect and then calls
 * nextCallback so the host can react to the new selection. selectMode only changes how the check
 * mark is drawn and never writes to item.isSelected. The nested tag adapter is created once per
 * row view and refilled on every bind.
 */
package com.renbevo.modulemanager.adapter.customer

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulemanager.R
import kotlinx.android.synthetic.main.manager_item_choose_customer_list.view.*

class ChooseCustomerAdapter(list: ArrayList<CustomerListResult>?, var nextCallback: () -> Unit) :
    BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.manager_item_choose_customer_list, list) {

    //为true时所有条目显示为选中
    var selectMode: Boolean = false
    // Tag spacing in px, recomputed from 4dp on every bind before the tag strip's decoration is
    // first added.
    var decorationPadding = 0
    
    override fun convert(helper: BaseViewHolder?, item: CustomerListResult?) {
        // A null holder view or a null item leaves the row untouched.
        if (helper?.itemView == null || item == null) return
        
        helper.itemView.apply { 
            // The check mark is shown only when isShow allows the given code; otherwise it is GONE
            // whatever the selection.
            ivSelect.visibility = if (isShow("0102080200")) View.VISIBLE else View.GONE
            // With selectMode true every row is drawn as selected; with false each row shows its
            // own flag.
            ivSelect.isSelected = selectMode || item.isSelected
            
            decorationPadding = context?.dp2pxAuto(4f)!!
            // With a name the phone line becomes secondary (grey, regular, 13dp); with no name it
            // becomes the headline (dark, bold, 15dp). Both branches set all three properties, so
            // a recycled view never keeps the previous row's style.
            if (StringUtls.isNotEmpty(item.name)) {
                tvItemChooseCustomerName.text = StringUtls.getFitString(item.name)
                tvItemChooseCustomerName.visibility = View.VISIBLE
                tvItemChooseCustomerPhone.setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                tvItemChooseCustomerPhone.typeface = Typeface.DEFAULT//字体变细
                tvItemChooseCustomerPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)//字体变小
            } else {
                tvItemChooseCustomerName.visibility = View.GONE
                tvItemChooseCustomerPhone.setTextColor(ContextCompat.getColor(context, R.color.clib_black_333333))
                tvItemChooseCustomerPhone.typeface = Typeface.DEFAULT_BOLD
                tvItemChooseCustomerPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)//字体变大
            }
            
            // Falls back to wechat when phone is empty, so the same view shows whichever contact
            // value exists.
            if (StringUtls.isNotEmpty(item.phone)) {
                tvItemChooseCustomerPhone.text = StringUtls.getFitString(item.phone)
            } else {
                tvItemChooseCustomerPhone.text = StringUtls.getFitString(item.wechat)
            }
            // highLight is converted to Int; null and any value other than 1 or 2 take the else
            // branch.
            when (item.highLight?.toInt()) {
                1 -> {
                    tvItemNewCustomerContent.text = item.tipsContent
                    tvItemNewCustomerContent.setTextColor(ContextCompat.getColor(context, R.color.clib_color_FF824B))
                }
                2 -> {
                    // Up to the first six characters are drawn in blue, the rest in grey.
                    item.tipsContent?.let { content ->
                        val split = minOf(6, content.length)
                        // For example, tipsContent "ABCDEFGHIJ" gives split 6, so "ABCDEF" is blue
                        // and "GHIJ" grey; a 4-character tip gives split 4 and an empty grey part.
                        // The colors come from spans, not from setTextColor.
                        val builder = SpannableStringUtils.Builder(content.substring(0, split))
                            .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_4A6DDB))//字颜色
                            .append(content.substring(split, content.length))
                            .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_666666))//字颜色
                            .create()
                        tvItemNewCustomerContent.text = builder
                    }
                }
                else -> {
                    tvItemNewCustomerContent.text = item.tipsContent
                    tvItemNewCustomerContent.setTextColor(ContextCompat.getColor(context, R.color.clib_color_666666))
                }
            }
            // Visibility is decided apart from the text, so an empty tip hides the line in every
            // highLight case.
            if (StringUtls.isEmpty(item.tipsContent)) {
                tvItemNewCustomerContent.visibility = View.GONE
            } else {
                tvItemNewCustomerContent.visibility = View.VISIBLE
            }

            //标签列表
            //标签
            val rvVisitProgress = this.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
            // Adapter, layout manager and decoration are attached only the first time this view is
            // bound; recycled views reuse them, so the decoration is not added again on each bind.
            if (rvVisitProgress.adapter == null) {
                val adapter =
                    CustomerTagAdapter(context, ArrayList())
                rvVisitProgress.adapter = adapter
                rvVisitProgress.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
                rvVisitProgress.addItemDecoration(SpaceItemDecoration(decorationPadding, 0, 0))
            }
            (rvVisitProgress.adapter as CustomerTagAdapter?)?.apply {
                (getDataList() as ArrayList<TagInterface>?)?.apply {
                    // The nested adapter's own list is cleared before refilling so tags from the
                    // customer this view showed before do not remain.
                    clear()
                    // For tag "3" or "5" any tag whose name equals the fixed label in the
                    // condition is left out; every other tag value copies tagList as is. A null
                    // tagList leaves the strip empty.
                    when (item.tag) {
                        "3","5" -> {
                            item.tagList?.forEach {
                                if (it.name != "未到访") {
                                    add(it as TagInterface)
                                }
                            }
                        }
                        else -> {
                            item.tagList?.forEach {
                                add(it as TagInterface)
                            }
                        }
                    }
                }
                // Needed because the list was edited in place and the nested adapter was not told
                // about the individual adds.
                notifyDataSetChanged()
            }

            //点击事件
            setOnClickListener {
                // The toggle writes to the data item, so the state survives rebinding; while
                // selectMode is true the next bind still draws the row as selected.
                item.isSelected = !item.isSelected
                ivSelect.isSelected = item.isSelected
                nextCallback()
            }
        }
    }
}
