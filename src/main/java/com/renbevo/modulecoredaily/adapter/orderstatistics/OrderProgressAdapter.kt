/*
 * Renders each Product as one row of daily_item_order_progress with a title, a progress bar and a
 * value label. convert first picks the bar's reach color from productType, then sets the title
 * from productTypeName, then chooses the unit and number formatting from listType. For every
 * handled listType the bar max is 10000, and progress is value divided by valueMax, scaled to that
 * range. The bar therefore shows a share of valueMax in steps of one ten-thousandth rather than
 * whole percent.
 */
package com.renbevo.modulecoredaily.adapter.orderstatistics

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.visualization.Product

import java.util.ArrayList

/**
 * Takes only a list; no click callbacks are wired for these rows.
 */
class OrderProgressAdapter(list: ArrayList<Product>?) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.daily_item_order_progress, list) {


    override fun convert(helper: BaseViewHolder?, product: Product?) {
        helper?.itemView?.apply {
            // A null product ends convert before anything is bound, leaving a recycled row with
            // its previous contents.
            if (product == null) return

            // Any exception during binding is caught and dropped with nothing logged. Binding
            // stops at the failing step, and views set before it keep their new values.
            try {
                // Types "2" and "4" share one color, as do "7" and "8". A null or unlisted type
                // falls to else and gets the default color.
                when (product?.productType) {
                    "2" -> {

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_fe9371
                                )
                            )
                    }
                    "3" -> {

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_f9e170
                                )
                            )
                    }
                    "4" -> {

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_fe9371
                                )
                            )
                    }
                    "7" -> {

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_77de8e
                                )
                            )
                    }
                    "8" -> {

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_77de8e
                                )
                            )
                    }
                    else -> {  //其他

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgressReachColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_728fed
                                )
                            )
                    }
                }

                findViewById<TextView>(R.id.tvProductTitle).text =
                    StringUtls.getFitString(product.productTypeName)


                // Only "1", "2" and "3" are handled. For any other or null listType, the bar's
                // max, text and progress are not set here and stay as a recycled row left them.
                when (product?.listType) {

                    "1" -> { //"1" 金额
                        // isWanYuan picks the ten-thousand-yuan formatting and the 万元 suffix over
                        // the plain yuan one; the progress formula is the same either way.
                        if (product.isWanYuan) {
                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).max =
                                10000
                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(
                                StringUtls.matcherFormatWanMoney(product.value) + "万元"
                            )

                            // Double division keeps the fraction before scaling: value "1" over
                            // valueMax "3" gives 0.333… × 10000 = 3333 after toInt truncates,
                            // where integer division would give 0. If valueMax comes out as 0.0,
                            // the quotient is Infinity, and toInt gives Int.MAX_VALUE. It is NaN
                            // when value is also 0, and toInt then gives 0.
                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                                .setProgress(
                                    (StringUtls.getFitDouble(product.value) / StringUtls.getFitDouble(
                                        product.valueMax
                                    ) * 10000).toInt()
                                )
                        } else {
                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).max =
                                10000
                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(
                                StringUtls.matcherFormatMoney(product.value) + "元"
                            )

                            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                                .setProgress(
                                    (StringUtls.getFitDouble(product.value) / StringUtls.getFitDouble(
                                        product.valueMax
                                    ) * 10000).toInt()
                                )
                        }
                    }

                    "2" -> { //"2" 套数


                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).max =
                            10000
                        // Counts use getNumWithSizeOne for the text with a 套 suffix. Progress is
                        // scaled the same way; for example, value "30" of valueMax "120" gives
                        // 2500 of 10000.
                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(
                            StringUtls.getNumWithSizeOne(product.value) + "套"
                        )

                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgress(
                                (StringUtls.getFitDouble(product.value) / StringUtls.getFitDouble(
                                    product.valueMax
                                ) * 10000).toInt()
                            )
                    }

                    "3" -> { // "3" m²


                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).max =
                            10000
                        // Area text reuses matcherFormatMoney with a ㎡ suffix instead of a
                        // currency unit.
                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress).setText(
                            StringUtls.matcherFormatMoney(product.value) + "㎡"
                        )

                        // Same scaling as the other branches, so a value equal to valueMax fills
                        // the bar at 10000.
                        findViewById<CustomHorizontalProgresWithNum>(R.id.cusProductProgress)
                            .setProgress(
                                (StringUtls.getFitDouble(product.value) / StringUtls.getFitDouble(
                                    product.valueMax
                                ) * 10000).toInt()
                            )
                    }

                }
            } catch (e: Exception) {
            }
        }

    }


}
