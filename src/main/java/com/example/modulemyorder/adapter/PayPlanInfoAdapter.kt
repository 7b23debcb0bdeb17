/*
 * Shows one payment period as styled text rows, where the first row is a heading built from
 * periodIndex rather than from its own item. The heading is periodIndex in Chinese numerals
 * followed by 期款, in bold 14 size text. Every later row shows its own prebuilt text unchanged.
 */
package com.example.modulemyorder.adapter

import android.text.SpannableStringBuilder
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.utils.ChineseNumberUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils

class PayPlanInfoAdapter(var textList: ArrayList<SpannableStringBuilder>?) : BaseQuickAdapter<SpannableStringBuilder, BaseViewHolder>(R.layout.ord_item_show_pay_plan_text, textList) {
    /**
     * Read only when row 0 binds, so it must be set before that row is drawn; for example 2 makes
     * a heading of 二 plus 期款.
     */
    var periodIndex=1

    override fun convert(helper: BaseViewHolder?, item: SpannableStringBuilder?) {
        helper ?: return
        helper.itemView ?: return
        item ?: return
        // The entry at position 0 is never displayed; its slot carries the heading instead.
        if (helper.layoutPosition == 0) {
            val builder = SpannableStringUtils.Builder(ChineseNumberUtil.toChineseNumber(periodIndex) + "期款").setForegroundColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_333333))
                    .setBold()
                    .setFontSize(14)
                    .create()
            helper.itemView.findViewById<TextView>(R.id.tvItemShowText).text = builder
        } else {
            // Logs the entry one before the current row, read from textList, the constructor's
            // list.
            LogUtil.e("BBB", "strs?.get(helper.layoutPosition-1)${textList?.get(helper.layoutPosition - 1)}")
            helper.itemView.findViewById<TextView>(R.id.tvItemShowText).text = item
        }

    }
}
