/*
 * Shows month labels from MarketingDataResult items and highlights one of them as selected.
 * selectedPosition starts at 0, so the first month is highlighted before any tap. A tap stores the
 * row's position in selectedPosition and passes the item's monthId and position to onSelect.
 * upData reads selectedPosition, so the highlight moves when the rows are bound again.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ranking.MarketingDataResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class MarketingDataAdapter(context: Context, var dataList3: ArrayList<MarketingDataResult>?, var onSelect: (monthId: Int?, position: Int) -> Unit) : BaseRecycleAdapter<MarketingDataResult>(context, dataList3) {

    /**
     * 选中的位置
     */
    var selectedPosition = 0
    override fun createViewHolder(view: View): BaseRecycleViewHolder<MarketingDataResult> {
        return object : BaseRecycleViewHolder<MarketingDataResult>(view) {
            override fun upData(position: Int, child: MarketingDataResult) {
                // The selected row gets 16sp bold text in clib_color_text_important with the
                // underline view shown. Every other row is reset to 14sp normal text in
                // clib_color_text_less with the underline GONE, which also clears styles left on a
                // reused view.
                if (position == selectedPosition) {
                    itemView.findViewById<TextView>(R.id.tvMarketingData).textSize = 16f
                    itemView.findViewById<View>(R.id.vMarketingDataLine).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvMarketingData).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    itemView.findViewById<TextView>(R.id.tvMarketingData).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_text_important))
                } else {
                    itemView.findViewById<TextView>(R.id.tvMarketingData).textSize = 14f
                    itemView.findViewById<TextView>(R.id.tvMarketingData).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    itemView.findViewById<View>(R.id.vMarketingDataLine).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvMarketingData).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_text_less))
                }
                itemView.findViewById<TextView>(R.id.tvMarketingData).text = child.month
                // The position here is the one captured at bind time. monthId may be null and is
                // forwarded unchanged.
                itemView.setOnClickListener {
                    selectedPosition = position
                    onSelect.invoke(child.monthId, position)
                }
            }

        }
    }

    override fun getLayoutRes(): Int =
        R.layout.clib_marketing_date_view_item
}
