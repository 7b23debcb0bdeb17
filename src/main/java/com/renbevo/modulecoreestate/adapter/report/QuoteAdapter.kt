/*
 * Lists QuoteDetailsResult entries in rows that show the user name with the work number in
 * full-width parentheses, plus the creation time. QuoteViewHolder does all the binding. Only
 * position 0 shows the llTogetherTitle header, so the list appears as one group under a single
 * title.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.report.QuoteDetailsResult

class QuoteAdapter(context: Context, list: ArrayList<QuoteDetailsResult>?) : BaseRecycleAdapter<QuoteDetailsResult>(context, list) {

    override fun getLayoutRes(): Int {
        return R.layout.es_dialog_item_notes_share
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<QuoteDetailsResult> {
        return QuoteViewHolder(view)
    }


    class QuoteViewHolder(view: View) : BaseRecycleViewHolder<QuoteDetailsResult>(view) {
        @SuppressLint("SetTextI18n")
        override fun upData(position: Int, child: QuoteDetailsResult) {
            // The header is set at every position, not just at 0, because a holder first bound at
            // 0 would otherwise keep it visible when reused further down.
            if (position == 0) {
                itemView.findViewById<LinearLayout>(R.id.llTogetherTitle).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.llTogetherTitle).visibility = View.GONE
            }
            // Each part goes through getFitString before it is joined, and the work number part is
            // given the 999999 colour.
            val name = SpannableStringUtils.Builder(StringUtls.getFitString(child.userName)).append("（" + StringUtls.getFitString(child.workNo) + "）").setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                    .create()
            itemView.findViewById<TextView>(R.id.tvUserName).text = name
            itemView.findViewById<TextView>(R.id.tvTogetherDate).text = StringUtls.getFitString(child.createTime)
        }

    }
}
