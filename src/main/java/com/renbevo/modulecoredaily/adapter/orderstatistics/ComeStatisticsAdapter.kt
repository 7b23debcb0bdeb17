/*
 * Binds each OrderStatisticsDetailsResult to a daily_item_come_statistics row. Three progress
 * bars, for the new, old and cl visitor counts, share one max, and the row also shows the
 * organization name, the visitor total and a follow label. bindClickListeners runs at the end of
 * each convert and routes row taps to itemNext and tvAttention taps to attentionNext, both gated
 * by Utils.isFastDoubleClick().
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
 * Description: 来访统计
 *
 */

class ComeStatisticsAdapter(list: ArrayList<OrderStatisticsDetailsResult>?, var itemNext: (OrderStatisticsDetailsResult) -> Unit, var attentionNext: (OrderStatisticsDetailsResult) -> Unit)  : BaseQuickAdapter<OrderStatisticsDetailsResult, BaseViewHolder>(R.layout.daily_item_come_statistics, list) {

    /**
     * Called on each bind so the handlers always hand back the item currently in this row, not one
     * from an earlier use of the recycled view. A click reaches its callback only if
     * Utils.isFastDoubleClick() returns true.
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



    override fun convert(helper: BaseViewHolder?, result: OrderStatisticsDetailsResult?) {
        helper?.itemView?.apply {
            // This is a non-local return out of convert: with a null item no view is touched, so a
            // recycled row keeps its earlier contents.
            if (result == null) return
            // One max for all three bars keeps them on a common scale. For example, max "40" with
            // counts "10", "20" and "5" fills them to 10, 20 and 5 of 40. When max is null, none
            // of the bars has its max changed.
            if (result?.max != null) {
                findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld).setMax(
                    StringUtls.stringToInt(
                        result?.max
                    )
                )
                findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew).setMax(
                    StringUtls.stringToInt(
                        result?.max
                    )
                )
                findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit).setMax(
                    StringUtls.stringToInt(
                        result?.max
                    )
                )
            }

            // Hidden on each bind, although its text, selection and click handler are still
            // refreshed further down.
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE

            // Each bar gets its count both as displayed text and as integer progress, plus its own
            // reach color so the three categories can be told apart.
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                .setText(StringUtls.getFitString((result?.newComerCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew).setProgress(
                StringUtls.stringToInt(
                    (result?.newComerCount)
                )
            )
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew).setProgressReachColor(
                ContextCompat.getColor(
                    context,
                    R.color.clib_color_fe9371
                )
            )

            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                .setText(StringUtls.getFitString((result?.oldComerCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld).setProgress(
                StringUtls.stringToInt((result?.oldComerCount))
            )
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld).setProgressReachColor(
                ContextCompat.getColor(
                    context,
                    R.color.clib_color_728fed
                )
            )

            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit)
                .setText(StringUtls.getFitString((result?.clComerCount)))
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit).setProgress(
                StringUtls.stringToInt((result?.clComerCount))
            )
            findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit).setProgressReachColor(
                ContextCompat.getColor(
                    context,
                    R.color.clib_color_77de8e
                )
            )

            findViewById<TextView>(R.id.tvCompanyName).text =
                StringUtls.getFitString(result?.orgName)
            // tvComePeople shows visitorCount, which is read on its own rather than summed from
            // the three bar counts.
            findViewById<TextView>(R.id.tvComePeople).text =
                StringUtls.getFitString(result?.visitorCount)
            // Only an explicit true shows the followed label and selects the view; false or null
            // shows the plain label and clears the selection.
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
