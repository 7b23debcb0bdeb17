/*
 * Binds one sales summary record to the data summary row layout. Each bind first hides the
 * new-visit, return-visit and clue blocks whose code isShow rejects. It then writes visitor and
 * clue counts, subscription, contract, refund, payment and cumulative figures as labelled text.
 * The showOrg flag chooses the header. One header shows an organisation count with a link that
 * runs next; the other shows the organisation name.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R

class SaleSummaryAdapter(list : ArrayList<DataSummaryBean>?,
                         var next:()->Unit):BaseQuickAdapter<DataSummaryBean, BaseViewHolder>
    (R.layout.manager_item_data_sumrry_content,list) {
    /**
     * Read on every bind, so changing it only affects rows once they are bound again, for example
     * after notifyDataSetChanged.
     */
    var showOrg = false
    override fun convert(holder: BaseViewHolder?, bean: DataSummaryBean?) {
        holder?.itemView?:return
        val data = bean?:return
        //销售板块
        if (!isShow("0102080000")){
            holder.itemView.findViewById<RelativeLayout>(R.id.conHomeSaleNewCustomer).visibility = View.GONE //新到访
            holder.itemView.findViewById<RelativeLayout>(R.id.conHomeSaleOldCustomer).visibility = View.GONE //复访
        }
        // The same check applies to the clue block, with its own code.
        if (!isShow("0102140000")){
            holder.itemView.findViewById<RelativeLayout>(R.id.conHomeClues).visibility = View.GONE
        }
        // newComer and comer go straight into string templates. The three clue counts below go
        // through StringUtls.stringToInt first.
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleNewCustomerCount).text = "${data.newComer}"
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleOldCustomerCount).text = "${data.comer}"
        // StringUtls.stringToInt turns the string field into an Int, and that Int is what gets
        // displayed.
        holder.itemView.findViewById<TextView>(R.id.tvHomeCluesToVisit).text = StringUtls.stringToInt(data.clCustomer).toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleInput).text = StringUtls.stringToInt(data.buildingClueComer).toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleMarketing).text = StringUtls.stringToInt(data.channelClueComer).toString()

        // Each quantity follows a Chinese label and ends with the unit 套. Each amount is formatted
        // by StringUtls.matcherFormatMoney and wrapped in full-width brackets with the unit 元.
        holder.itemView.findViewById<TextView>(R.id.tvSubscribeQuantity).text =
            "实际净认购：${data.actualSubscribeNetWorthQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvSubscribeAmount).text =
            "（${StringUtls.matcherFormatMoney(data.actualSubscribeNetWorthAmount)}元）"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeQuantity).text =
            "退购：${data.retreatSubscribeQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeAmount).text =
            "（${StringUtls.matcherFormatMoney(data.retreatSubscribeAmount)}元）"

        holder.itemView.findViewById<TextView>(R.id.tvContractQuantity).text =
            "净签约：${data.contractNetWorthQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvContractAmount).text =
            "（${StringUtls.matcherFormatMoney(data.contractNetWorthAmount)}元）"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatContractQuantity).text =
            "退签：${data.retreatContractQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatContractAmount).text =
            "（${StringUtls.matcherFormatMoney(data.retreatContractAmount)}元）"
        // Payment is shown only as an amount, with no quantity beside it.
        holder.itemView.findViewById<TextView>(R.id.tvBuybackAmount).text =
            "回款：${StringUtls.matcherFormatMoney(data.buybackAmount)}元"
        holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeQuantity).text =
            "累计足未签：${data.cumulateNotContractQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeAmount).text =
            "（${StringUtls.matcherFormatMoney(data.cumulateNotContractAmount)}元）"
        holder.itemView.findViewById<TextView>(R.id.tvTotalContractQuantity).text =
            "累计净签约：${data.cumulateContractNetWorthQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvTotalContractAmount).text =
            "（${StringUtls.matcherFormatMoney(data.cumulateContractNetWorthAmount)}元）"

        // With showOrg set, the header shows the organisation count (for example, orgCount 3 gives
        // 共3个案场). The more link appears and runs next, and the divider is hidden. Otherwise the
        // organisation name is shown, the link is hidden and the divider is shown.
        if (showOrg){
            holder.itemView.findViewById<TextView>(R.id.tvOrgCount).text = "共${data.orgCount}个案场"
            holder.itemView.findViewById<TextView>(R.id.tvLookOverMore).visibility = View.VISIBLE
            // Set on every bind in this branch, replacing any earlier listener on the link.
            holder.itemView.findViewById<TextView>(R.id.tvLookOverMore).setOnClickListener { next.invoke() }
            holder.itemView.findViewById<View>(R.id.viewDivide).visibility = View.GONE
        }else{
            holder.itemView.findViewById<View>(R.id.viewDivide).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvOrgCount).text = data.orgThreeName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvLookOverMore).visibility = View.GONE
        }

    }
}
