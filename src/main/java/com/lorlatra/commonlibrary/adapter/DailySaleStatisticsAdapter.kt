/*
 * Binds daily sales statistic rows. Each row shows a label with either a money amount or a set
 * count plus amount, then decides whether the amount text gets a right arrow, whether a leading
 * icon appears and whether a tap is forwarded. The flags iconVisible and arrowEnabled switch the
 * arrow and icon logic and are read at bind time, so changing them needs a refresh. One fieldName
 * split drives both the arrow and the click: net-worth and buyback rows test amount, all other
 * rows test quantity, and zero means no arrow and no callback.
 */
package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.SalesStatisticsChild
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import java.util.ArrayList

/**
 *described :销售统计
 */
class DailySaleStatisticsAdapter(list: ArrayList<SalesStatisticsChild>?, var next: (SalesStatisticsChild) -> Unit) :
    BaseQuickAdapter<SalesStatisticsChild, BaseViewHolder>(R.layout.daily_item_child_sale_statistics, list) {

    /**
     * When false, the icon view is hidden on every row; when true, only "subscribe" and "contract"
     * rows show one.
     */
    var iconVisible: Boolean = false
    /**
     * When false, no row gets the arrow drawable, but taps still follow the same zero checks and
     * can still invoke next.
     */
    var arrowEnabled: Boolean = true

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, child: SalesStatisticsChild?) {
        holder?.let {
            // A holder without an itemView is skipped, leaving the row unbound.
            val item = holder.itemView ?: return@let
            child?.let {
                // Buyback rows put the formatted amount with 元 straight into the quantity view;
                // the amount view's text and visibility are left to the arrow block below.
                if (child.fieldName == "buyback" || child.fieldName == "cumulateBuyback") {
                    item.findViewById<TextView>(R.id.tvSubscribeQuantity).run {
                        this.text = "${child.dailyConfigShortName}：${StringUtls.matcherFormatMoney(
                        child.amount)}元"
                    }
                } else {
                    item.findViewById<TextView>(R.id.tvSubscribeQuantity).run {
                        // The quantity is shown as an integer with 套, and the amount follows in
                        // parentheses in the second view.
                        this.text = "${child.dailyConfigShortName}：${StringUtls.stringToInt(child.quantity)}套"
                    }
                    item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                        this.text = "（${StringUtls.matcherFormatMoney(child.amount)}元）"
                    }
                    item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                        // Rows are recycled, so this undoes the GONE that a buyback row may have
                        // left on the amount view.
                        this.visibility = View.VISIBLE
                    }
                }

                if (arrowEnabled) {
                    when (child.fieldName) {
                        "contractNetWorth" -> {
                            // Converts the amount to a string, then to an int. A zero result
                            // clears all compound drawables; any other value puts the gray arrow
                            // in the right-hand slot.
                            if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                }
                            } else {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.mipmap.clib_icon_arrow_right_gray,
                                        0
                                    )
                            }
                        }
                        "subscribeNetWorth" -> {
                            if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                }
                            } else {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.mipmap.clib_icon_arrow_right_gray,
                                        0
                                    )
                            }
                        }
                        "actualSubscribeNetWorth" -> {
                            if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                }
                            } else {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
                                }
                            }
                        }
                        "buyback","cumulateBuyback" -> {
                            // Zero buyback rows hide the amount view entirely. Otherwise its text
                            // is blanked so only the arrow shows beside the amount already written
                            // in the quantity view.
                            if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                    this.visibility = View.GONE
                                }
                            } else {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
                                    this.text = ""
                                    this.visibility = View.VISIBLE
                                }
                            }
                        }
                        else -> {
                            // Rows outside the named fields decide the arrow by quantity, so a row
                            // with zero sets but a nonzero amount gets no arrow.
                            if (StringUtls.stringToInt(child.quantity) == 0) {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                }
                            } else {
                                item.findViewById<TextView>(R.id.tvSubscribeAmount)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.mipmap.clib_icon_arrow_right_gray,
                                        0
                                    )
                            }
                        }
                    }
                } else {
                    // With arrows disabled, every branch clears the drawables. Only buyback rows
                    // still need the hide-or-blank step, because their amount view must not show
                    // stale text.
                    when (child.fieldName) {
                        "contractNetWorth" -> {
                            item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                        "subscribeNetWorth" -> {
                            item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                        "actualSubscribeNetWorth" -> {
                            item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                        "buyback","cumulateBuyback" -> {
                            item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                // Same rule as the arrow branch: a zero amount hides the view, any
                                // other amount leaves it visible but empty.
                                if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                    this.visibility = View.GONE
                                } else {
                                    this.text = ""
                                    this.visibility = View.VISIBLE
                                }
                            }
                        }
                        else -> {
                            item.findViewById<TextView>(R.id.tvSubscribeAmount).run {
                                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                    }
                }

                if (iconVisible) {
                    // Made visible first; the else branch below hides it again for fields without
                    // an icon.
                    item.findViewById<ImageView>(R.id.ivHomeWorkDailyItemIcon).run {
                        this.visibility = View.VISIBLE
                    }

                    when (child.fieldName) {
                        "subscribe" -> {
                            // Loads a local mipmap into the icon view through GlideUtils with null
                            // as the first argument.
                            GlideUtils.load(
                                null,
                                item.findViewById(R.id.ivHomeWorkDailyItemIcon),
                                R.mipmap.icon_home_daily_sub
                            )
                        }
                        "contract" -> {
                            GlideUtils.load(
                                null,
                                item.findViewById(R.id.ivHomeWorkDailyItemIcon),
                                R.mipmap.icon_home_daily_con
                            )
                        }
                        else -> {
                            item.findViewById<ImageView>(R.id.ivHomeWorkDailyItemIcon).run {
                                this.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    item.findViewById<ImageView>(R.id.ivHomeWorkDailyItemIcon).run {
                        this.visibility = View.GONE
                    }
                }

                // Set again on every bind, so the listener always acts on the row's current child
                // rather than one from before recycling.
                item.setOnClickListener {
                    // The callback can run only when Utils.isFastDoubleClick() returns true.
                    if (Utils.isFastDoubleClick()) {
                        when (child.fieldName) {
                            "contractNetWorth", "subscribeNetWorth", "actualSubscribeNetWorth","cumulateBuyback","buyback" -> {
                                if (StringUtls.stringToInt(child.amount.toString()) == 0) {
                                } else {
                                    next.invoke(child)
                                }
                            }
                            else -> {
                                if (StringUtls.stringToInt(child.quantity) == 0) {
                                } else {
                                    next.invoke(child)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
