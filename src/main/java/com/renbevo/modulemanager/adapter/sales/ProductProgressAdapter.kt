/*
 * Draws one progress bar per product inside an order-statistics row. The bar's colour comes from
 * productType, its title from productTypeName, and its label and fill from listType. Every bar
 * uses a fixed max of 10000, and its progress is the item's share of its own maximum scaled to
 * that range. isReturnMoney, set by the constructor, decides whether money bars read amount and
 * amountMax or value and valueMax.
 */
package com.renbevo.modulemanager.adapter.sales

import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.Product

import java.util.ArrayList

class ProductProgressAdapter(returnMoney: Boolean, list: ArrayList<Product>?) :
    BaseQuickAdapter<Product, BaseViewHolder>(
        R.layout.manager_item_order_progress,
        list
    ) {
    /**
     * This flag is a public var, but within this class it is read only in convert, so changing it
     * affects only rows bound afterwards.
     */
    var isReturnMoney = returnMoney

    override fun convert(helper: BaseViewHolder?, item: Product?) {
        helper?.itemView?.let { itemView ->
            item?.let {
                // Any exception while binding is logged and the bar's text and progress are cleared,
                // so a recycled view does not keep the previous item's values. Product types not listed
                // below, including null, get the else colour.
                try {
                    //按照产品类型设置进度条颜色
                    when(it.productType){
                        "2" -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_fe9371))
                        "3" -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_f9e170))
                        "7" -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_77de8e))
                        "8" -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_77de8e))
                        "4" -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_fe9371))
                        else -> itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(ContextCompat.getColor(itemView.context, R.color.clib_color_728fed))
                    }

                    itemView.findViewById<TextView>(R.id.tvProductTitle)
                        .setText(StringUtls.getFitString(it.productTypeName))
                    // A listType other than "1", "2" or "3" skips the bar's max, text and progress
                    // entirely, leaving them as they were on the recycled view.
                    when (it.listType) {
                        //设置金额
                        "1" -> {
                            if (isReturnMoney) {
                                //如果是总回款，取出回款金额“amount”和总金额“amountMax”：
                                if(it.isWanYuan){
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.matcherFormatWanMoney(it.amount) + "万元")
                                    // Progress is the ratio scaled to the 10000 max and truncated
                                    // by toInt. Amount 2500 with amountMax 10000 gives 0.25 ×
                                    // 10000 = 2500, a quarter-full bar. Amount 1234.56 of 10000
                                    // gives 1234, so the fill resolves to a hundredth of a
                                    // percent.
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.amount.toDouble()) / StringUtls.getFitDouble(it.amountMax)) * 10000).toInt())
                                }else{
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                                    // isWanYuan changes only the formatter and the unit suffix of
                                    // the label; the progress computation is the same in both
                                    // branches.
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.matcherFormatMoney(it.amount.toDouble()) + "元")
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.amount.toDouble()) / StringUtls.getFitDouble(it.amountMax)) * 10000).toInt())
                                }
                            } else {
                                //其他类型，取出金额“value”和总金额“valueMax”：
                                if(it.isWanYuan){
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.matcherFormatWanMoney(it.value) + "万元")
                                    // If getFitDouble(valueMax) returns 0.0, the double division
                                    // gives NaN for a zero value, which toInt turns into 0. For a
                                    // positive value it gives infinity, which toInt turns into
                                    // Int.MAX_VALUE.
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.value) / StringUtls.getFitDouble(it.valueMax)) * 10000).toInt())
                                }else{
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.matcherFormatMoney(it.value) + "元")
                                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.value) / StringUtls.getFitDouble(it.valueMax)) * 10000).toInt())
                                }
                            }
                        }
                        //设置套数
                        "2" -> {
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.getNumWithSizeOne(it.value) + "套")
                            // Count bars fill the same way as money bars. If getFitDouble returns
                            // 3.0 for value and 12.0 for valueMax, the result is 0.25 × 10000 =
                            // 2500.
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.value) / StringUtls.getFitDouble(it.valueMax)) * 10000).toInt())
                        }
                        //设置面积
                        "3" -> {
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                            // Area reuses the money formatter for its number, with ㎡ as the unit.
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(StringUtls.matcherFormatMoney(it.value) + "㎡")
                            itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(((StringUtls.getFitDouble(it.value) / StringUtls.getFitDouble(it.valueMax)) * 10000).toInt())
                        }
                    }
                } catch (e: Exception) {
                    // The colour, title and max set before the failure stay as they were; only the
                    // label and the fill are reset.
                    Log.e("ProductProgressAdapter", "bind failed", e)
                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText("")
                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgress(0)
                }
            }
        }
    }
}
