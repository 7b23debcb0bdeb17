/*
 * Shows one card per DataSummaryBean with sales counts and formatted amounts, and turns taps on
 * the card's sections into callbacks. convert fills the texts and sets the attention label. Per
 * section, it uses the page type and that section's count to decide whether a right arrow appears;
 * the type also decides whether llRightMore is shown. It then calls initListener to attach click
 * handlers bound to that bean. Taps reach the caller through three replaceable lambdas: more,
 * attention, and a jump callback that receives the section's count, a target code string and the
 * bean.
 */
package com.renbevo.modulemanager.adapter.sales

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R

/**
 * list may be null. The three lambdas are stored in mutable properties, so they can be swapped
 * after construction.
 */
class SalesStatisticsAdapter(list: ArrayList<DataSummaryBean>?,
                             type: String?,
                             moreNext: (DataSummaryBean) -> Unit,
                             attentionNext: (DataSummaryBean) -> Unit,
                             jumpNext: (type: Int, target: String, result: DataSummaryBean) -> Unit)
    : BaseQuickAdapter<DataSummaryBean, BaseViewHolder>(R.layout.manager_item_sales_statistics, list) {

    //页面类型，"2"、"3" 时隐藏右侧更多和金额箭头
    var type: String? = type
    /**
     * The click handlers read these properties when the click happens, not at bind time, so
     * assigning a new lambda changes what rows that are already bound will call.
     */
    var moreListener: (bean: DataSummaryBean) -> Unit = moreNext
    var attentionListener: (bean: DataSummaryBean) -> Unit = attentionNext
    /**
     * The arguments are the section count parsed by StringUtls.stringToInt, a target code string
     * and the tapped bean. The same code "2" is sent by the old customer, clues-to-visit and input
     * sections, so only the count and bean differ between them.
     */
    var jumpListener: (type: Int, target: String, result: DataSummaryBean) -> Unit = jumpNext

    /**
     * Runs on every bind, so each handler is replaced and captures the bean now shown in this
     * recycled view. Without this, a reused row would report the bean it showed before.
     */
    private fun initListener(view: View, bean: DataSummaryBean) {
        view.findViewById<TextView>(R.id.tvLookOverMore).setOnClickListener {
            // The callback runs only when Utils.isFastDoubleClick() returns true; the handlers
            // below that use the same test behave the same way.
            if (Utils.isFastDoubleClick()) moreListener(bean)
        }
        // 关注
        view.findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (Utils.isFastDoubleClick()) attentionListener(bean)
        }
        //新客
        view.findViewById<RelativeLayout>(R.id.conHomeSaleNewCustomer).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.newComer), "1", bean)
        }
        //老客
        view.findViewById<RelativeLayout>(R.id.conHomeSaleOldCustomer).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.comer), "2", bean)
        }
        // This handler and the next two call jumpListener without the isFastDoubleClick test used
        // by the handlers around them.
        view.findViewById<RelativeLayout>(R.id.conHomeCluesToVisit).setOnClickListener {
            jumpListener(StringUtls.stringToInt(bean.clCustomer), "2", bean)
        }

        view.findViewById<RelativeLayout>(R.id.conHomeSaleInput).setOnClickListener {
            jumpListener(StringUtls.stringToInt(bean.buildingClueComer), "2", bean)
        }

        view.findViewById<RelativeLayout>(R.id.conHomeSaleMarketing).setOnClickListener {
            jumpListener(StringUtls.stringToInt(bean.channelClueComer), "9", bean)
        }
        //认购
        view.findViewById<LinearLayout>(R.id.llSubscribe).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.actualSubscribeNetWorthQuantity), "3", bean)
        }
        //退认购
        view.findViewById<LinearLayout>(R.id.llRetreatSubscribe).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.retreatSubscribeQuantity), "4", bean)
        }
        //签约
        view.findViewById<LinearLayout>(R.id.llContract).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.contractNetWorthQuantity), "5", bean)
        }
        //退签约
        view.findViewById<LinearLayout>(R.id.llRetreatContract).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.retreatContractQuantity), "6", bean)
        }
        //回款
        view.findViewById<LinearLayout>(R.id.llBuybackAmount).setOnClickListener {
            // buybackAmount goes through toString before stringToInt, unlike the other counts
            // passed to jumpListener.
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.buybackAmount.toString()), "7", bean)
        }
        view.findViewById<RelativeLayout>(R.id.conHomeClues).setOnClickListener {
            // Reads the same buildingClueComer count as conHomeSaleInput, but sends code "8"
            // instead of "2".
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.buildingClueComer), "8", bean)
        }
        //累计足未签
        view.findViewById<LinearLayout>(R.id.llTotalSubscribe).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.cumulateNotContractQuantity), "10", bean)
        }
        //累计净签约
        view.findViewById<LinearLayout>(R.id.llTotalContract).setOnClickListener {
            if (Utils.isFastDoubleClick()) jumpListener(StringUtls.stringToInt(bean.cumulateContractNetWorthQuantity), "11", bean)
        }
    }

    override fun convert(holder: BaseViewHolder?, bean: DataSummaryBean?) {
        // Nothing is bound when the holder, its itemView or the bean is null, so the row keeps
        // whatever the previous bind left in it.
        if (holder?.itemView == null || bean == null) return
        // Any type other than "1", "2" or "3", including null, leaves llRightMore's visibility as
        // the last bind of this view set it.
        when (type) {
            "1" -> holder.itemView.findViewById<LinearLayout>(R.id.llRightMore).visibility = View.VISIBLE
            "2" -> holder.itemView.findViewById<LinearLayout>(R.id.llRightMore).visibility = View.GONE
            "3" -> holder.itemView.findViewById<LinearLayout>(R.id.llRightMore).visibility = View.GONE
        }

        // Only the exact string "true" counts as followed; any other value shows "关注" with the
        // selected state cleared. Both branches set text and selection, so a recycled view never
        // keeps the old state.
        if (bean.isFocusOn == "true") {
            holder.itemView.findViewById<TextView>(R.id.tvAttention).text = "已关注"
            holder.itemView.findViewById<TextView>(R.id.tvAttention).isSelected = true
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvAttention).text = "关注"
            holder.itemView.findViewById<TextView>(R.id.tvAttention).isSelected = false
        }

        // The org name goes through getFitString rather than being assigned directly.
        holder.itemView.findViewById<TextView>(R.id.tvOrgName).text = StringUtls.getFitString(bean.orgThreeName)
        // These two counts are shown through toString as stored, while the three clue counts below
        // are passed through stringToInt first.
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleNewCustomerCount).text = bean.newComer.toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleOldCustomerCount).text = bean.comer.toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeCluesToVisit).text = StringUtls.stringToInt(bean.clCustomer).toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleInput).text = StringUtls.stringToInt(bean.buildingClueComer).toString()
        holder.itemView.findViewById<TextView>(R.id.tvHomeSaleMarketing).text = StringUtls.stringToInt(bean.channelClueComer).toString()
        holder.itemView.findViewById<TextView>(R.id.tvSubscribeQuantity).text = "实际净认购：${bean.actualSubscribeNetWorthQuantity}套"
        // The amount from matcherFormatMoney is wrapped in full-width parentheses with 元 appended;
        // the quantity above is shown raw.
        holder.itemView.findViewById<TextView>(R.id.tvSubscribeAmount).text = "（${StringUtls.matcherFormatMoney(bean.actualSubscribeNetWorthAmount)}元）"
        // 有箭头的条件
        if (StringUtls.stringToInt(bean.actualSubscribeNetWorthQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
        }
        holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeQuantity).text = "退购：${bean.retreatSubscribeQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeAmount).text = "（${StringUtls.matcherFormatMoney(bean.retreatSubscribeAmount)}元）"
        // 有箭头的条件
        if (StringUtls.stringToInt(bean.retreatSubscribeQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvRetreatSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
        }

        // Same pattern as the subscribe rows: raw quantity, formatted amount, then the arrow test
        // on the parsed quantity.
        holder.itemView.findViewById<TextView>(R.id.tvContractQuantity).text = "净签约：${bean.contractNetWorthQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvContractAmount).text = "（${StringUtls.matcherFormatMoney(bean.contractNetWorthAmount)}元）"
        // 有箭头的条件
        if (StringUtls.stringToInt(bean.contractNetWorthQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
        }

        holder.itemView.findViewById<TextView>(R.id.tvRetreatContractQuantity).text = "退签：${bean.retreatContractQuantity}套"
        holder.itemView.findViewById<TextView>(R.id.tvRetreatContractAmount).text = "（${StringUtls.matcherFormatMoney(bean.retreatContractAmount)}元）"
        // 有箭头的条件
        if (StringUtls.stringToInt(bean.retreatContractQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvRetreatContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvRetreatContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.clib_icon_arrow_right_gray, 0)
        }

        // Buyback has only an amount text and no arrow branch; its indicator is ivBack, set at the
        // end of convert.
        holder.itemView.findViewById<TextView>(R.id.tvBuybackAmount).text = "回款：${StringUtls.matcherFormatMoney(bean.buybackAmount)}元"

        // The count here is parsed by stringToInt before display, while the subscribe and contract
        // quantities above show the raw field.
        holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeQuantity).text = "累计足未签：${StringUtls.stringToInt(bean.cumulateNotContractQuantity)}套"
        if (StringUtls.stringToInt(bean.cumulateNotContractQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // This drawable comes from com.renbevo.modulecorebplus.R, not from this module's R.
            holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, com.renbevo.modulecorebplus.R.mipmap.clib_icon_arrow_right_gray, 0)
        }
        holder.itemView.findViewById<TextView>(R.id.tvTotalSubscribeAmount).text = "（${StringUtls.matcherFormatMoney(bean.cumulateNotContractAmount)}元）"

        holder.itemView.findViewById<TextView>(R.id.tvTotalContractQuantity).text = "累计净签约：${StringUtls.stringToInt(bean.cumulateContractNetWorthQuantity)}套"
        // Same arrow rule as the other sections, applied to the cumulative net contract count.
        if (StringUtls.stringToInt(bean.cumulateContractNetWorthQuantity) == 0 || type == "3" || type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvTotalContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTotalContractAmount).setCompoundDrawablesWithIntrinsicBounds(0, 0, com.renbevo.modulecorebplus.R.mipmap.clib_icon_arrow_right_gray, 0)
        }
        holder.itemView.findViewById<TextView>(R.id.tvTotalContractAmount).text = "（${StringUtls.matcherFormatMoney(bean.cumulateContractNetWorthAmount)}元）"

        // ivBack follows the same type rule but tests the amount as a double. For example,
        // buybackAmount 0.5 with type "1" shows it, while 0, or any type "2" or "3", hides it.
        if (StringUtls.getFitDouble(bean.buybackAmount) > 0 && type != "3" && type != "2") {
            holder.itemView.findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        }
        // Listeners are attached last, once every view reflects this bean.
        initListener(holder.itemView, bean)
    }

}
