/*
 * Binds one OrderStatisticsDetailsResult per row of daily_item_clue_statistics. convert draws two
 * progress bars for the building and channel clue counts on a shared max, fills in the
 * organization name and total clue count, sets the follow label, and then attaches click handlers.
 * Row taps go to itemNext and taps on tvAttention go to attentionNext, and each receives the item
 * bound at that moment. Both handlers pass through the Utils.isFastDoubleClick check before
 * calling out.
 */
package com.renbevo.modulecoredaily.adapter.orderstatistics

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.visualization.OrderStatisticsDetailsResult

import java.util.ArrayList

/**
 *
 * Description: 线索统计
 *
 */

class ClueStatisticsAdapter(list: ArrayList<OrderStatisticsDetailsResult>?, var itemNext: (OrderStatisticsDetailsResult) -> Unit, var attentionNext: (OrderStatisticsDetailsResult) -> Unit) : BaseQuickAdapter<OrderStatisticsDetailsResult, BaseViewHolder>(R.layout.daily_item_clue_statistics, list) {


     /**
      * Re-attached on every convert so the lambdas capture the item now shown in a recycled row,
      * not the one it showed before. Each handler calls its callback only when
      * Utils.isFastDoubleClick() returns true; when it returns false the click is dropped.
      */
     private fun bindClickListeners(view: View, result: OrderStatisticsDetailsResult) {
        view.apply {
            setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                itemNext?.invoke(result)
            }

            findViewById<TextView>(R.id.tvAttention).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                attentionNext?.invoke(result)
            }
        }
    }


    override fun convert(
        helper: BaseViewHolder?,
        result: OrderStatisticsDetailsResult?
    ) {
        helper?.itemView?.apply {
            // Returns from convert itself because apply is inline, so a null item leaves the
            // recycled row showing whatever the previous bind put there.
            if (result == null) return
            // Both bars get the same max so their lengths compare on one scale. For example, max
            // "200" with building count "50" and channel count "100" gives progress 50 and 100 of
            // 200. With a null max the bars keep the max they already had.
            if (result?.max != null) {
                findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                    .setMax(StringUtls.stringToInt(result?.max))
                findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                    .setMax(StringUtls.stringToInt(result?.max))
            }

            // The follow button is hidden on every bind, but its label, selected state and click
            // handler are still set below.
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE

            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                .setText(StringUtls.getFitString((result?.buildingClueCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                .setProgress(StringUtls.stringToInt((result?.buildingClueCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                .setProgressReachColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clib_color_5e99ff
                    )
                )

            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                .setText(StringUtls.getFitString((result?.channelClueCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                .setProgress(StringUtls.stringToInt((result?.channelClueCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                .setProgressReachColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clib_color_fe9371
                    )
                )

            findViewById<TextView>(R.id.tvCompanyName).text =
                StringUtls.getFitString(result?.orgName)
            findViewById<TextView>(R.id.tvComePeople).text =
                StringUtls.getFitString(result?.totalClueCount)

            // A null isFocusOn counts as not followed, and isSelected is kept in step with the
            // label.
            if (result?.isFocusOn == true) {
                findViewById<TextView>(R.id.tvAttention).text = "已关注"
                findViewById<TextView>(R.id.tvAttention).isSelected = true
            } else {
                findViewById<TextView>(R.id.tvAttention).text = "关注"
                findViewById<TextView>(R.id.tvAttention).isSelected = false
            }
            bindClickListeners(this,result)
        }

    }


}
