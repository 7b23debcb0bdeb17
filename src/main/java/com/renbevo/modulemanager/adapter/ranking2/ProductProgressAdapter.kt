/*
 * Binds each RankingProduct to a labelled horizontal progress bar. The bar's fill colour follows
 * productType, the title comes from productTypeName, and listType picks how the value is formatted
 * as text. For listType 1 and 2 the bar's max is set to 10000, and progress is the value's share
 * of totalMax on that scale. All of the binding runs inside one try block, whose catch logs the
 * error and resets the bar.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.RankingProduct

class ProductProgressAdapter(list: ArrayList<RankingProduct>?) :
    BaseQuickAdapter<RankingProduct, BaseViewHolder>(R.layout.manager_item_order_progress, list) {
    override fun convert(helper: BaseViewHolder?, item: RankingProduct?) {
        // Rows with no holder view or no item are left as they are.
        val view = helper?.itemView ?: return
        if (item == null) return

        // Any exception in this block is logged and the bar's text and progress are cleared, so a
        // recycled row does not keep the previous item's values.
        try {
            // Types "2" and "4" share one colour and "7" and "8" share another, while "3" has its
            // own. Every other value falls through to the else colour.
            when (item.productType) {
                "2" -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_fe9371
                        )
                    )
                }
                "7" -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_77de8e
                        )
                    )
                }
                "4" -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_fe9371
                        )
                    )
                }
                "3" -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_f9e170
                        )
                    )
                }
                "8" -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_77de8e
                        )
                    )
                }
                else -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setProgressReachColor(
                        ContextCompat.getColor(view.context, R.color.clib_color_728fed)
                    )
                }
            }

            view.findViewById<TextView>(R.id.tvProductTitle)
                .text = StringUtls.getFitString(item.productTypeName)

            // Only listType 1 and 2 set the bar's max, text and progress. Any other value leaves
            // those as the row's previous bind set them.
            when (item.listType) {
                1 -> {
                    // isWanYuan chooses between matcherFormatWanMoney with a 万元 suffix and
                    // matcherFormatMoney with a 元 suffix. Both use the same 10000-step progress
                    // scale.
                    if (item.isWanYuan) {
                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setText("${StringUtls.matcherFormatWanMoney(item.value)}万元")

                        // Progress is the value divided by the double that StringUtls.getFitDouble
                        // gives for totalMax, times 10000, then truncated. A value of 2500 against
                        // a totalMax of "10000" gives 2500, a quarter of the bar, and 1 against 3
                        // gives 3333.
                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).progress =
                            (item.value / StringUtls.getFitDouble(item.totalMax) * 10000).toInt()


                    } else {
                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setText("${StringUtls.matcherFormatMoney(item.value)}元")

                        view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).progress =
                            (item.value / StringUtls.getFitDouble(item.totalMax) * 10000).toInt()

                    }
                }
                // Counts are formatted with matcherFormatMoney, passed through getNumWithSizeOne
                // and suffixed with 套. They use the same progress scale as listType 1.
                2 -> {
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setMax(10000)
                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                        .setText(StringUtls.getNumWithSizeOne(StringUtls.matcherFormatMoney(item.value)) + "套")

                    view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).progress =
                        (item.value / StringUtls.getFitDouble(item.totalMax) * 10000).toInt()

                }
            }
        } catch (e: Exception) {
            // The colour and the title may already have changed before the failure, so only the
            // text and the progress are reset here.
            Log.e("ProductProgressAdapter", "bind failed", e)
            view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText("")
            view.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).progress = 0
        }
    }
}
