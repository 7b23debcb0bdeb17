/*
 * Shows prize draw entries in a list and routes share taps back to the caller. Each row gets a
 * cover image, a name, a status tag, a date line and a share button, and the anonymous view holder
 * rebinds all of them in upData each time a row is shown. The status tag's text, background and
 * colour come from matching status against PrizeStatusEnum values. Taps on the share button call
 * the shareNext lambda given to the constructor with that row's item.
 */
package com.renbevo.modulecoreestate.sweepstakes

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.enum_.PrizeStatusEnum
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.SweepstakesResult

/**
 * shareNext is read when a tap happens, not when the row is bound, so assigning a new lambda to
 * this var affects rows that are already on screen.
 */
class SweepstakesAdapter(
    context: Context,
    list: java.util.ArrayList<SweepstakesResult>?,
    var shareNext: ((child: SweepstakesResult) -> Unit)
) :
    BaseRecycleAdapter<SweepstakesResult>(context, list) {
    /**
     * Layout resource used for every row.
     */
    override fun getLayoutRes(): Int {
        return R.layout.es_item_sweepstakes
    }

    /**
     * Every holder is an anonymous inner object, so it can reach this adapter's shareNext.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<SweepstakesResult> {
        return object : BaseRecycleViewHolder<SweepstakesResult>(view) {
            /**
             * Suppressed because the date text is built with a string template and then passed to
             * setText.
             */
            @SuppressLint("SetTextI18n")
            override fun upData(position: Int, child: SweepstakesResult) {
                // Inside apply, bare names such as topStyle, name, status, startDate and endDate
                // are properties of child. The cover is loaded from topStyle, with
                // clib_default_prize passed as the fallback image.
                child.apply {
                    //封面图
                    GlideUtils.loadLimit(
                        topStyle,
                        itemView.findViewById<ImageView>(R.id.ivPrizeCover),
                        R.mipmap.clib_default_prize,
                        343
                    )

                    //名称
                    itemView.findViewById<TextView>(R.id.tvPrizeDesc).text =
                        StringUtls.getFitString(name)

                    // A status that matches none of the three branches leaves the tag untouched,
                    // so a recycled row keeps the text and styling from its previous item.
                    if (status == PrizeStatusEnum.NO_START.status) {     //未开始
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).text =
                            StringUtls.getFitString(PrizeStatusEnum.NO_START.statusName)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus)
                            .setBackgroundResource(R.drawable.clib_shape_tag_f6f6f8_r2_bg)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_666666
                            )
                        )
                    } else if (status == PrizeStatusEnum.UNDER_WAY.status) {    //进行中
                        // In progress is the only state that gets the fff4ee background with
                        // ff6d22 text.
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).text =
                            StringUtls.getFitString(PrizeStatusEnum.UNDER_WAY.statusName)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus)
                            .setBackgroundResource(R.drawable.clib_shape_tag_fff4ee_r2_bg)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_ff6d22
                            )
                        )
                    } else if (status == PrizeStatusEnum.END.status) {
                        // Ended uses the same f6f6f8 background and 666666 text as not started, so
                        // only the label tells these two states apart.
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).text =
                            StringUtls.getFitString(PrizeStatusEnum.END.statusName)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus)
                            .setBackgroundResource(R.drawable.clib_shape_tag_f6f6f8_r2_bg)
                        itemView.findViewById<TextView>(R.id.tvPrizeStatus).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_666666
                            )
                        )
                    }

                    //活动时间
                    if (StringUtls.isNotEmpty(startDate)) {
                        // With a start date, the row shows the start and end times, each formatted
                        // as MM/dd HH:mm:ss, joined by a spaced dash.
                        itemView.findViewById<TextView>(R.id.tvDate).text =
                            "${
                                DateUtils.formatTime(
                                    "MM/dd HH:mm:ss",
                                    StringUtls.getFitString(startDate)
                                )
                            } - ${
                                DateUtils.formatTime(
                                    "MM/dd HH:mm:ss",
                                    StringUtls.getFitString(endDate)
                                )
                            }"
                    } else {
                        // Without a start date, only the end time is shown. endDate goes through
                        // getFitString in both cases.
                        itemView.findViewById<TextView>(R.id.tvDate).text =
                            DateUtils.formatTime(
                                "MM/dd HH:mm:ss",
                                StringUtls.getFitString(endDate)
                            )
                    }

                    // The listener is set again on every bind, replacing the old one, so a
                    // recycled row shares only the item it currently shows.
                    itemView.findViewById<TextView>(R.id.tvShare).apply {
                        setOnClickListener {
                            // shareNext runs only when Utils.isFastDoubleClick() returns true.
                            if (Utils.isFastDoubleClick()) {
                                shareNext(child)
                            }
                        }
                    }
                }
            }
        }
    }

}
