/*
 * Binds one order-statistics row per OrderStatisticsDetailsResult: a total whose caption depends
 * on queryType and whose unit depends on the row's listType, the organisation name, a follow
 * state, and a nested vertical list rendered by OrderProgressAdapter. Each convert call rebinds
 * the row's views and re-registers the click and touch listeners so they capture the current item.
 * Row taps, and touches released on the nested list, both end in onItemClick, which calls
 * itemNext. Taps on tvAttention call attentionNext. Both callbacks run only when
 * Utils.isFastDoubleClick() returns true.
 */
package com.renbevo.modulecoredaily.adapter.orderstatistics

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.visualization.OrderStatisticsDetailsResult

/**
 * 订单统计Adapter
 */
class OrderStatisticsAdapter(
    var queryType: String?, list: ArrayList<OrderStatisticsDetailsResult>?,
    var itemNext: (OrderStatisticsDetailsResult) -> Unit,
    var attentionNext: (OrderStatisticsDetailsResult) -> Unit
) : BaseQuickAdapter<OrderStatisticsDetailsResult, BaseViewHolder>(
    R.layout.daily_item_order_statistics,
    list
) {

    /**
     * Holds the OrderProgressAdapter most recently created in convert. It is replaced whenever a
     * row view gets its first inner adapter, so it refers to a single row and not to every row.
     */
    var progressAdapter: OrderProgressAdapter? = null

    // Forwards a finger lifted on the inner list as a click on the whole item
    private fun performClickOnUp(itemView: View, view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            itemView.performClick()
        }
        // Returning false leaves the event unconsumed, so the nested RecyclerView still scrolls.
        // Any ACTION_UP, including one that ends a drag, also counts as a row click.
        return false
    }

    /**
     * Called on every bind so a recycled view reports the item it currently shows rather than one
     * from an earlier binding.
     */
    private fun View.bindClickListeners(
        item: OrderStatisticsDetailsResult
    ) {
        // 监听ITEM点击
        this.setOnClickListener { onItemClick(item, it) }
        // 关注点击
        this.findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            onAttentionClick(item, it)
        }
    }
    private fun onItemClick(item: OrderStatisticsDetailsResult, view: View?) {
        // The tap goes on to itemNext only when Utils.isFastDoubleClick() returns true; otherwise
        // it is dropped.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        itemNext(item)
    }
    private fun onAttentionClick(item: OrderStatisticsDetailsResult, view: View?) {
        // Same gate as onItemClick, here in front of attentionNext.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        attentionNext(item)
    }
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, result: OrderStatisticsDetailsResult?) {
        // Without a holder or data the row keeps whatever it showed from its last binding.
        val itemView = holder?.itemView ?: return
        if (result == null) {
            return
        }
        // A queryType that matches no branch, null included, leaves tvTotalTypeTitle with its text
        // from the layout or from an earlier binding.
        when (queryType) {
            SalesQueryTypeEnum.Subscribe.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总认购："
            }
            SalesQueryTypeEnum.RetreatSubscribe.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总退购："
            }
            SalesQueryTypeEnum.Contract.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总签约："
            }
            SalesQueryTypeEnum.RetreatContract.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总退签："
            }
            SalesQueryTypeEnum.FullPayment.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总已全款："
            }
            SalesQueryTypeEnum.NotContract.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总足未签："
            }
            SalesQueryTypeEnum.Buyback.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总回款："
            }
            SalesQueryTypeEnum.SubscribeNetWorth.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总净认购："
            }
            SalesQueryTypeEnum.ActualSubscribeNetWorth.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总实际净认购："
            }
            SalesQueryTypeEnum.ContractNetWorth.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总净签约："
            }
            SalesQueryTypeEnum.CumulateNotContract.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总累计足未签："
            }
            SalesQueryTypeEnum.CumulateNotFullPayment.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "总累计未全款："
            }
            SalesQueryTypeEnum.CumulateContractNetWorth.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "累计净签约："
            }
            SalesQueryTypeEnum.CumulateFullPayment.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "累计已全款："
            }
            SalesQueryTypeEnum.CumulateBuyback.type -> {
                itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).text = "累计回款金额："
            }
        }
        // listType picks the unit. "1" is money, shown in ten-thousands when isWanYuan is true and
        // in yuan otherwise; "2" is a count of units; "3" is an area. Any other value, null
        // included, leaves tvComePeople unchanged, so a recycled view can keep the previous row's
        // total.
        when (result.listType) {
            "1" -> {
                if (result.isWanYuan) {
                    itemView.findViewById<TextView>(R.id.tvComePeople).text =
                        "${StringUtls.matcherFormatWanMoney(result.total)}万元"
                } else {
                    itemView.findViewById<TextView>(R.id.tvComePeople).text =
                        "${StringUtls.matcherFormatMoney(result.total)}元"
                }
            }
            "2" -> {
                itemView.findViewById<TextView>(R.id.tvComePeople).text =
                    "${StringUtls.getNumWithSizeOne(result.total)}套"
            }
            "3" -> {
                itemView.findViewById<TextView>(R.id.tvComePeople).text =
                    "${StringUtls.matcherFormatMoney(result.total)}㎡"
            }
        }
        itemView.findViewById<TextView>(R.id.tvCompanyName).text =
            StringUtls.getFitString(result.orgName)
        // tvAttention is hidden on every bind. Its text and selected state are still set below, so
        // showing it again only needs a visibility change.
        itemView.findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
        if (result.isFocusOn == true) {
            itemView.findViewById<TextView>(R.id.tvAttention).text = "已关注"
            itemView.findViewById<TextView>(R.id.tvAttention).isSelected = true
        } else {
            itemView.findViewById<TextView>(R.id.tvAttention).text = "关注"
            itemView.findViewById<TextView>(R.id.tvAttention).isSelected = false
        }
        val rvProgress = itemView.findViewById<RecyclerView>(R.id.rvProgress)
        // A freshly inflated row has no inner adapter yet, so the layout manager and adapter are
        // installed once. Later binds of the same view reuse that adapter and swap its data
        // through setNewData.
        if (rvProgress.adapter == null) {
            progressAdapter = OrderProgressAdapter(result.getList())
            val linearLayoutManager = LinearLayoutManager(itemView.context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            rvProgress.layoutManager = linearLayoutManager
            rvProgress.adapter = progressAdapter
        } else {
            // The cast holds because the branch above is the only place shown that gives this
            // RecyclerView an adapter.
            rvProgress.adapter?.let {
                (it as OrderProgressAdapter).setNewData(result.getList())
            }
        }
        // The nested list would otherwise take these touches itself. Forwarding ACTION_UP makes a
        // tap on it open the row, the same as a tap elsewhere on the item.
        itemView.findViewById<RecyclerView>(R.id.rvProgress).setOnTouchListener { view, event ->
            performClickOnUp(itemView, view, event)
        }
        itemView.bindClickListeners(
            result
        )
    }

}
