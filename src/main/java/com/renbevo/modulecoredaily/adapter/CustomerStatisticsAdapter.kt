/*
 * Shows one customer-count line per row, made from the row's dailyConfigShortName and its count
 * passed through StringUtls.stringToInt, and hands the tapped row to next.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.CustomerStatisticsChild

class CustomerStatisticsAdapter(
        list: ArrayList<CustomerStatisticsChild>?,
        var next: (CustomerStatisticsChild?) -> Unit)
    : BaseQuickAdapter<CustomerStatisticsChild, BaseViewHolder>(R.layout.daily_item_child_customer_statistics, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, data: CustomerStatisticsChild?) {

        helper?.itemView?.apply {

            data?.let {
                findViewById<TextView>(R.id.tvCustomerDate).text = it.dailyConfigShortName + "：" + StringUtls.stringToInt(it.count) + "组"
            }
            // The listener is set even when data is null, and in that case next receives null.
            setOnClickListener {
                this@CustomerStatisticsAdapter.next(data)
            }
        }
    }
}
