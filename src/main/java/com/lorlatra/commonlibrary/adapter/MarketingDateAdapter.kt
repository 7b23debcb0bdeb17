/*
 * Shows a row of month entries and marks one as selected. upData paints the entry at selectedIndex
 * with the selected colour and drawable, paints every other entry with the unselected pair, and
 * then sets its month text. A click stores the clicked position in selectedIndex and passes the
 * entry's monthId and position to select. The click handler does not refresh the list, so the
 * highlight moves only when rows are bound again.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ranking.MarketingDataResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class MarketingDateAdapter(
        context: Context,
        mList: ArrayList<MarketingDataResult>?,
        var select: ((monthId: Int?, index: Int) -> Unit)

) : BaseRecycleAdapter<MarketingDataResult>(context, mList) {

    var months = mList
    /**
     * Starts at 0, so the first month shows as selected before any click.
     */
    var selectedIndex = 0;

    override fun createViewHolder(view: View): BaseRecycleViewHolder<MarketingDataResult> {
        return object : BaseRecycleViewHolder<MarketingDataResult>(view) {
            override fun upData(position: Int, child: MarketingDataResult) {
                if (position == selectedIndex) {
                    itemView.findViewById<TextView>(R.id.tvClueRankingData).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FFF3DF));
                    itemView.findViewById<TextView>(R.id.tvClueRankingData).setBackgroundResource(R.drawable.clib_clue_ranking_date_select);
                } else {
                    itemView.findViewById<TextView>(R.id.tvClueRankingData).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FFEDD2));
                    itemView.findViewById<TextView>(R.id.tvClueRankingData).setBackgroundResource(R.drawable.clib_clue_ranking_date_unselect);
                }
                itemView.findViewById<TextView>(R.id.tvClueRankingData).text = child.month
                itemView.setOnClickListener {
                    selectedIndex = position
                    select.invoke(child.monthId, position);
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_clue_ranking_date_view_item
    }
}
