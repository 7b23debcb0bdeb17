/*
 * Builds the label and value rows for the order information section of an order detail screen.
 * setBundle reads the order type from the screen's arguments, then fillItems rebuilds infoItems
 * from an OrderDetailsResult. Type "1" and type "2" each get their own row set, and rows are added
 * or dropped according to the status text looked up in a dictionary. Call setBundle before
 * fillItems: without an order type, fillItems leaves the list empty. Amounts and area get unit
 * suffixes, some dates are shown as year-month-day, and payment type codes become readable names.
 */
package com.example.modulemyorder.model.viewmodel

import android.content.Context
import android.os.Bundle
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.ProductTypeBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 订单详情-订单信息-viewmodel
 * */
class OrderDetailInfoViewModel : MyOrderViewModel() {

    /**
     * @Description:订单信息
     */
    var infoItems: ArrayList<ProductTypeBean> = ArrayList()

    /**
     * @Description:订单类型
     */
    var orderType: String? = null

    /**
     * The base class handles the bundle first. "order_type" is copied only when the key is
     * present, so an earlier value survives a bundle without it, and a null bundle changes
     * nothing.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("order_type")) {
                orderType = it.getString("order_type")
            }
        }
    }

    /**
     * 统一填装订单信息
     * */
    fun fillItems(context: Context, result: OrderDetailsResult?) {
        // Clearing first makes fillItems repeatable: each call replaces the rows instead of
        // appending. temp is the same list object as infoItems, not a copy.
        infoItems.clear()
        val temp = infoItems
        // Any orderType other than "1" or "2", including null, adds no rows, so infoItems stays
        // empty after the clear.
        if (orderType == "1") {
            temp.add(ProductTypeBean("楼盘：", StringUtls.getFitString(result?.housesName)))
            temp.add(ProductTypeBean("面积：", StringUtls.matcherFormatMoney(result?.area, "㎡")))
            temp.add(ProductTypeBean("定金金额：", StringUtls.matcherFormatMoney(result?.deposit, "元")))
            temp.add(ProductTypeBean("认购单价：", StringUtls.matcherFormatMoney(result?.price, "元/㎡")))
            temp.add(ProductTypeBean("认购总价：", StringUtls.matcherFormatMoney(result?.sumPrice, "元")))
            // The subscription date row is shown only when the "orderStatus" text for the status
            // contains none of the pending-review, pending-submit or rejected labels. A null
            // lookup becomes an empty string and passes all three checks. Each check repeats the
            // dictionary lookup.
            if (!DirectionaryHelper.getDirectionaryValue(context, "orderStatus", result?.status)
                    .orEmpty().contains("待审核") &&
                !DirectionaryHelper.getDirectionaryValue(context, "orderStatus", result?.status)
                    .orEmpty().contains("待提交") &&
                !DirectionaryHelper.getDirectionaryValue(context, "orderStatus", result?.status)
                    .orEmpty().contains("已驳回")
            ) {
                temp.add(
                    ProductTypeBean(
                        "认购日期：",
                        DateUtils.formatTime("yyyy-MM-dd", result?.subscriptionDate)
                    )
                )
            }
            temp.add(
                ProductTypeBean(
                    "预计签约日期：",
                    DateUtils.formatTime("yyyy-MM-dd", result?.signedDate)
                )
            )
            temp.add(ProductTypeBean("来源渠道：", StringUtls.getFitString(result?.channelSourceName)))
            // Auditor and audit time appear once the status is past review and submission. Unlike
            // the subscription date above, rejected orders still show them.
            if (!DirectionaryHelper.getDirectionaryValue(context, "orderStatus", result?.status)
                    .orEmpty().contains("待审核") &&
                !DirectionaryHelper.getDirectionaryValue(context, "orderStatus", result?.status)
                    .orEmpty().contains("待提交")
            ) {
                temp.add(ProductTypeBean("审核人：", StringUtls.getFitString(result?.auditName)))
                temp.add(ProductTypeBean("审核时间：", StringUtls.getFitString(result?.auditDate)))
            }
            // The delivery date and deliverer rows are added only when their text is non-empty.
            // The null check also smart-casts result to non-null for the line inside.
            if (result?.houseDeliverDate != null && !result.houseDeliverDate.isNullOrEmpty()) {
                temp.add(ProductTypeBean("交房日期：", StringUtls.getFitString(result.houseDeliverDate)))
            }
            if (result?.houseDeliveryName != null && !result.houseDeliveryName.isNullOrEmpty()) {
                temp.add(ProductTypeBean("交房人：", StringUtls.getFitString(result.houseDeliveryName)))
            }
            temp.add(ProductTypeBean("认购人：", StringUtls.getFitString(result?.subscriberName)))
            temp.add(ProductTypeBean("订单创建时间：", StringUtls.getFitString(result?.createTime)))
        } else if (orderType == "2") {
            temp.add(ProductTypeBean("楼盘：", StringUtls.getFitString(result?.housesName)))
            temp.add(ProductTypeBean("面积：", StringUtls.matcherFormatMoney(result?.area, "㎡")))
            temp.add(ProductTypeBean("签约单价：", StringUtls.matcherFormatMoney(result?.unitPrice, "元/㎡")))
            temp.add(ProductTypeBean("签约总价：", StringUtls.matcherFormatMoney(result?.totalPrice, "元")))
            // The contract date row is hidden while the status text contains the pending-review or
            // pending-submit label.
            if (!DirectionaryHelper.getDirectionaryValue(
                    context,
                    "appStatus",
                    result?.status
                ).orEmpty().contains("待审核") &&
                !DirectionaryHelper.getDirectionaryValue(
                    context,
                    "appStatus",
                    result?.status
                ).orEmpty().contains(
                    "待提交"
                )
            ) {
                temp.add(
                    ProductTypeBean(
                        "签约日期：",
                        DateUtils.formatTime("yyyy-MM-dd", result?.contractDate)
                    )
                )
            }
            temp.add(ProductTypeBean("首付金额：", StringUtls.matcherFormatMoney(result?.downPayment, "元")))
            // This row is always added. An unknown payType yields an empty value rather than a
            // missing row.
            temp.add(ProductTypeBean("付款方式：", convertPayType(result?.payType)))
            // The bank row needs non-blank text, while the loan amount row only needs a non-null
            // value, so an amount of zero is still shown.
            if (result?.lendingBank != null && !result.lendingBank.isNullOrBlank()) {
                temp.add(ProductTypeBean("贷款银行：", StringUtls.getFitString(result.lendingBank)))
            }
            if (result?.loanAmount != null) {
                temp.add(ProductTypeBean("贷款金额：", StringUtls.matcherFormatMoney(result.loanAmount, "元")))
            }
            temp.add(ProductTypeBean("认购人：", StringUtls.getFitString(result?.subscriberName)))
            temp.add(ProductTypeBean("签约人：", StringUtls.getFitString(result?.contractorName)))
            temp.add(ProductTypeBean("订单创建时间：", StringUtls.getFitString(result?.createTime)))
            if (!DirectionaryHelper.getDirectionaryValue(
                    context,
                    "appStatus",
                    result?.status
                ).orEmpty().contains("待审核") &&
                !DirectionaryHelper.getDirectionaryValue(context, "appStatus", result?.status)
                    .orEmpty().contains("待提交")
            ) {
                temp.add(ProductTypeBean("审核人：", StringUtls.getFitString(result?.auditName)))
                temp.add(ProductTypeBean("审核时间：", StringUtls.getFitString(result?.auditDate)))
            }
            // When the status text contains the delivered label, deliverer and delivery date rows
            // are always added, even for null fields, with the date formatted. The checks at 157
            // and 161 add the same rows for other statuses only when the fields are non-empty,
            // using the raw date text. Each row therefore appears at most once.
            if (DirectionaryHelper.getDirectionaryValue(context, "appStatus", result?.status).orEmpty().contains(
                    "已交房"
                )
            ) {
                temp.add(ProductTypeBean("交房人：", StringUtls.getFitString(result?.houseDeliveryName)))
                temp.add(
                    ProductTypeBean(
                        "交房日期：",
                        DateUtils.formatTime("yyyy-MM-dd", result?.houseDeliverDate)
                    )
                )
            }
            temp.add(ProductTypeBean("来源渠道：", StringUtls.getFitString(result?.channelSourceName)))
            // The full-payment arrival date is shown only when the status text contains the
            // fully-paid label.
            if (DirectionaryHelper.getDirectionaryValue(context, "appStatus", result?.status).orEmpty().contains(
                    "已全款"
                )
            ) {
                temp.add(
                    ProductTypeBean(
                        "全款到账日期：",
                        DateUtils.formatTime("yyyy-MM-dd", result?.predictAccountDate)
                    )
                )
            }
            if (!DirectionaryHelper.getDirectionaryValue(context, "appStatus", result?.status).orEmpty().contains("已交房") &&
                result?.houseDeliveryName != null && !result.houseDeliveryName.isNullOrEmpty()) {
                temp.add(ProductTypeBean("交房人：", StringUtls.getFitString(result.houseDeliveryName)))
            }
            if (!DirectionaryHelper.getDirectionaryValue(context, "appStatus", result?.status).orEmpty().contains("已交房") &&
                result?.houseDeliverDate != null && !result.houseDeliverDate.isNullOrEmpty()) {
                temp.add(ProductTypeBean("交房日期：", StringUtls.getFitString(result.houseDeliverDate)))
            }
        }
    }

    /**
     * 填充 -付款方式
     * */
    private fun convertPayType(payType: String?): String {
        // For example, "3" gives the cash-plus-loan name, while null or "4" falls through the when
        // and returns the empty string.
        var name = ""
        when (payType) {
            "1" -> name = "一次全款结清"
            "2" -> name = "纯现金分期"
            "3" -> name = "现金+贷款"
        }
        return name
    }
}
