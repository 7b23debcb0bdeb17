/*
 * Binds daily sales configuration names to rows, showing each name through StringUtls.getFitString
 * and passing the row's item to topNext when its top button is clicked.
 */
package com.renbevo.modulecoredaily.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.FindDailySalesResult
import kotlinx.android.synthetic.main.daily_item_adjust_sale_statistics.view.*

class SaleStatisticsAdapter(list: ArrayList<FindDailySalesResult>?,
                            var topNext: (FindDailySalesResult) -> Unit):
    BaseQuickAdapter<FindDailySalesResult, BaseViewHolder>(R.layout.daily_item_adjust_sale_statistics,list) {


    override fun convert(helper: BaseViewHolder?, item: FindDailySalesResult?) {
        val view = helper?.itemView ?: return
        val sale = item ?: return

        view.tvSaleName.text = StringUtls.getFitString(sale.dailyConfigName)
        // The listener captures this row's item, and rebinding a recycled view replaces it with
        // the new item.
        view.rlTop.setOnClickListener {
            topNext.invoke(sale)
        }
    }

}
