/*
 * Binds each statistics row to three horizontal progress bars for the newComer, oldComer and
 * clCustomer counts, plus the organisation name, a people count and a follow toggle.
 * BaseQuickAdapter calls convert for each row it shows. convert fills the views and then
 * re-attaches the click listeners through initListener. Taps on the row and taps on the follow
 * text go back to the two constructor callbacks, and each callback receives that row's item.
 */
package com.renbevo.modulemanager.adapter.sales

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.OrderStatisticsDetailsResult

import java.util.ArrayList

class ComeStatisticsAdapter(
    list: ArrayList<OrderStatisticsDetailsResult>?,
    itemNext: (OrderStatisticsDetailsResult) -> Unit,
    attentionNext: (OrderStatisticsDetailsResult) -> Unit
) :
    BaseQuickAdapter<OrderStatisticsDetailsResult, BaseViewHolder>(R.layout.manager_item_come_statistics, list) {

    /**
     * These are stored as vars, and each listener reads the field when the click happens, so
     * replacing a handler here also changes the listeners that are already attached.
     */
    var itemClick = itemNext
    var attentionClick = attentionNext

    override fun convert(helper: BaseViewHolder?, item: OrderStatisticsDetailsResult?) {

        helper?.itemView?.let { itemView ->
            item?.let {

                // All three bars share one max from the item, so their lengths can be compared.
                // When max is null, setMax is skipped and each bar keeps the max it already had,
                // which on a recycled row may be an earlier item's.
                if (it.max != null) {
                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                        .setMax(StringUtls.stringToInt(it.max))

                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                        .setMax(StringUtls.stringToInt(it.max))

                    itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit)
                        .setMax(StringUtls.stringToInt(it.max))
                }


                // Each bar gets its count twice: as label text through getFitString, and as
                // progress through stringToInt. It also gets a fixed colour resource that tells
                // the three series apart.
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                    .setText(StringUtls.getFitString(it.newComer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                    .setProgress(StringUtls.stringToInt(it.newComer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressNew)
                    .setProgressReachColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_fe9371
                        )
                    )

                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                    .setText(StringUtls.getFitString(it.oldComer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                    .setProgress(StringUtls.stringToInt(it.oldComer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressOld)
                    .setProgressReachColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_728fed
                        )
                    )

                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit)
                    .setText(StringUtls.getFitString(it.clCustomer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit)
                    .setProgress(StringUtls.stringToInt(it.clCustomer))
                itemView.findViewById<CustomHorizontalProgresWithNum>(R.id.cusProgressVisit)
                    .setProgressReachColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.clib_color_77de8e
                        )
                    )

                itemView.findViewById<TextView>(R.id.tvCompanyName)
                    .setText(StringUtls.getFitString(it.orgThreeName))
                itemView.findViewById<TextView>(R.id.tvComePeople)
                    .setText(StringUtls.getFitString(it.comer))
                // Only the exact string "true" marks the row as followed. Null or any other value
                // shows the unfollowed label, and isSelected is set to match in both cases.
                if (it.isFocusOn == "true") {
                    itemView.findViewById<TextView>(R.id.tvAttention).setText("已关注")
                    itemView.findViewById<TextView>(R.id.tvAttention).isSelected = true
                } else {
                    itemView.findViewById<TextView>(R.id.tvAttention).setText("关注")
                    itemView.findViewById<TextView>(R.id.tvAttention).isSelected = false
                }



                // The listeners are attached again on every bind so that a recycled view's
                // handlers capture the item it shows now.
                initListener(itemView, it)
            }
        }
    }


    private fun initListener(view: View, item: OrderStatisticsDetailsResult) {
        view.setOnClickListener {
            // The callback runs only when Utils.isFastDoubleClick() returns true; when it returns
            // false, the tap is dropped.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            itemClick(item)
        }
        // The follow text has its own click listener, so a tap on it reaches attentionClick
        // instead of the row's itemClick.
        view.findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            attentionClick(item)
        }
    }
}
