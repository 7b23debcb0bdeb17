/*
 * Fills each card's FlowLayout with one TextView per group that has a non-empty displayValue. Each
 * TextView shows a grey title with "：" followed by the value in a darker colour, both at size 14.
 * BaseQuickAdapter inflates mine_business_card_info and calls convert for each item, and convert
 * rebuilds the children each time.
 */
package com.renbevo.modulecoremine.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.FlowLayout
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.result.TagListResult

class TagListAdapter(list: ArrayList<TagListResult>?) :
    BaseQuickAdapter<TagListResult, BaseViewHolder>(R.layout.mine_business_card_info, list) {

    override fun convert(helper: BaseViewHolder?, item: TagListResult?) {

        // If the holder, its view or the item is null, the row is left as it was.
        if (helper != null && helper.itemView != null && item != null) {
            val view = helper.itemView

            val flexboxLayout = view.findViewById<FlowLayout>(R.id.flowlayout)
            // Removes views added on an earlier bind, so a reused row does not show old tags next
            // to the new ones.
            flexboxLayout.removeAllViews()
            for (group in item.groupList) {
                // Groups with an empty displayValue are skipped and leave no gap.
                if (StringUtls.isNotEmpty(group?.displayValue)) {
                    // For example, displayTitle "Industry" with displayValue "Retail" gives
                    // "Industry：Retail", with the two parts in different colours.
                    val titleSpanned = SpannableStringUtils.Builder(group!!.displayTitle + "：")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_999999))
                        .setFontSize(14, true)
                        .append("${StringUtls.getFitString(group.displayValue)}")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                        .setFontSize(14, true)
                        .create()
                    val textView = TextView(view.context)
                    val layoutParams =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // MarginLayoutParams carries a bottom margin from dp2pxAuto(10f) under each
                    // tag.
                    layoutParams.bottomMargin = view.context.dp2pxAuto(10f)
                    textView.layoutParams = layoutParams
                    textView.text = titleSpanned
                    // Looks up the same FlowLayout that flexboxLayout refers to.
                    view.findViewById<FlowLayout>(R.id.flowlayout).addView(textView)
                }
            }
        }
    }

}
