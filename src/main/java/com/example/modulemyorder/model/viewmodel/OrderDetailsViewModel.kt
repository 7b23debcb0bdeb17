/*
 * Turns one order-details result into a flat list of display rows for an order-details screen,
 * with section-header rows and label/value rows. The order type is read from the Bundle passed to
 * setBundle and decides which of two row layouts buildItems produces. For that reason setBundle
 * must run before buildItems, or orderType stays null and no rows are built. buildItems clears and
 * refills the shared items list on every call, so whatever reads items sees only the latest build.
 * Which optional rows appear depends on the cooperation mode, a status looked up through
 * DirectionaryHelper, the cooperation type id and the pay type.
 */
package com.example.modulemyorder.model.viewmodel

import android.content.Context
import android.os.Bundle

import com.example.modulemyorder.model.result.OrderDetailsItemResult
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls

/**
 *  desc   :订单详情
 */
class OrderDetailsViewModel : MyOrderViewModel() {

    /**
     * Picks the layout in buildItems: "1" builds the subscription rows, "2" builds the signing and
     * payment rows, and any other value, including null, leaves items empty.
     */
    var orderType : String? = null
    /**
     * Output of buildItems. Header rows have isTitle true and a typeName; every other row has
     * isTitle false with a title label and a content value. Rows are in display order, and the
     * list is replaced in place rather than reassigned.
     */
    var items : ArrayList<OrderDetailsItemResult> = arrayListOf()

    /**
     * The base class gets the bundle first. orderType is then changed only when the bundle holds
     * "order_type", so a null bundle or a missing key keeps the previous value.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if(null != bundle){
            if(bundle.containsKey("order_type")){
                orderType = bundle.getString("order_type")
            }
        }
    }


    /**
     * Maps the pay-type code to its Chinese label: "1" full payment, "2" cash in instalments, "3"
     * cash plus loan. Null or any other code gives an empty string, so the pay-type row shows
     * blank rather than failing.
     */
    private fun getPayTypeLabel(value : String?) : String{
        return when(value){
            "1" ->{
                "一次全款结清"
            }
            "2" ->{
                "纯现金分期"
            }
            "3" ->{
                "现金+贷款"
            }
            else ->{
                ""
            }
        }
    }


    /**
     * result may be null. Every field is read with ?., so a null result still produces the full
     * set of rows, with null passed to each formatting helper. context is used only for the status
     * lookup through DirectionaryHelper.
     */
    fun buildItems(context: Context,result: OrderDetailsResult?) {
        // Clearing first means that calling buildItems again, for example after a refresh,
        // replaces the rows instead of appending a second copy.
        items.clear()
        // Layout for orderType "1" (subscription). It has a property section and a subscription
        // section: 20 rows, or 23 when the three extra price rows below are added.
        if(orderType == "1"){
            var item1 = OrderDetailsItemResult()
            item1.isTitle = true
            item1.typeName = "房源信息"
            items.add(item1)
            var item2 = OrderDetailsItemResult()
            item2.isTitle = false
            item2.title = "认购房源："
            item2.content = StringUtls.getFitString(result?.roomName)
            items.add(item2)
            var item3 = OrderDetailsItemResult()
            item3.isTitle = false
            item3.title = "所属产品："
            item3.content = StringUtls.getFitString(result?.productName)
            items.add(item3)
            var item4 = OrderDetailsItemResult()
            item4.isTitle = false
            item4.title = "面积："
            item4.content = StringUtls.matcherFormatMoney(result?.area,"㎡")
            items.add(item4)
            var item5 = OrderDetailsItemResult()
            item5.isTitle = false
            item5.title = "表单价："
            item5.content = StringUtls.matcherFormatMoney(result?.facePrice,"元/㎡")
            items.add(item5)
            // The face total price, base unit price and base total price rows appear only when
            // coopMode is "4" or "5" and the status, looked up in the "orderStatus" dictionary,
            // reads as pending review. If either check fails, these three rows are left out, not
            // shown as blank.
            if((result?.coopMode == "4" || result?.coopMode == "5") && DirectionaryHelper.getDirectionaryValue(context,"orderStatus",result?.status) == "待审核") {
                var item6 = OrderDetailsItemResult()
                item6.isTitle = false
                item6.title = "表总价："
                item6.content = StringUtls.matcherFormatMoney(result?.faceTotalPrice,"元")
                items.add(item6)
                var item7 = OrderDetailsItemResult()
                item7.isTitle = false
                item7.title = "底单价："
                item7.content = StringUtls.matcherFormatMoney(result?.basicPrice,"元/㎡")
                items.add(item7)
                var item8 = OrderDetailsItemResult()
                item8.isTitle = false
                item8.title = "底总价："
                item8.content = StringUtls.matcherFormatMoney(result?.basicTotalPrice,"元")
                items.add(item8)
            }


            // Starts the subscription section. Every row from here to the end of this branch is
            // added unconditionally except the cooperation-type and channel-fee pair, which always
            // adds exactly two rows in one of two forms.
            var item9 = OrderDetailsItemResult()
            item9.isTitle = true
            item9.typeName = "认购信息"
            items.add(item9)
            var item10 = OrderDetailsItemResult()
            item10.isTitle = false
            item10.title = "定金金额："
            item10.content = StringUtls.matcherFormatMoney(result?.deposit,"元")
            items.add(item10)
            var item11 = OrderDetailsItemResult()
            item11.isTitle = false
            item11.title = "认购单价："
            item11.content = StringUtls.matcherFormatMoney(result?.price,"元/㎡")
            items.add(item11)
            var item12 = OrderDetailsItemResult()
            item12.isTitle = false
            item12.title = "认购总价："
            item12.content = StringUtls.matcherFormatMoney(result?.sumPrice,"元")
            items.add(item12)
            var item13 = OrderDetailsItemResult()
            item13.isTitle = false
            item13.title = "预计签约日期："
            // Both dates go through the "yyyy-MM-dd" pattern in DateUtils.formatTime. Unlike the
            // later date rows of the signing layout, they are not wrapped in getFitStringReplace.
            item13.content = DateUtils.formatTime("yyyy-MM-dd",result?.signedDate)
            items.add(item13)
            var item14 = OrderDetailsItemResult()
            item14.isTitle = false
            item14.title = "认购日期："
            item14.content = DateUtils.formatTime("yyyy-MM-dd",result?.subscriptionDate)
            items.add(item14)
            var item15 = OrderDetailsItemResult()
            item15.isTitle = false
            item15.title = "来源渠道："
            item15.content = StringUtls.getFitString(result?.channelSourceName)
            items.add(item15)
            // A cooperation type id of "6" replaces both the cooperation-type value and the
            // channel-fee value with text saying they await confirmation by the named channel. For
            // example, channel "A" gives "待A渠道确认" in both rows.
            if("6" == StringUtls.getFitString(result?.cooperationTypeId)){
                var item16 = OrderDetailsItemResult()
                item16.isTitle = false
                item16.title = "合作类型："
                item16.content = "待${StringUtls.getFitString(result?.channelSourceName)}渠道确认"
                items.add(item16)
                var item17 = OrderDetailsItemResult()
                item17.isTitle = false
                item17.title = "渠道费用："
                item17.content = "待${StringUtls.getFitString(result?.channelSourceName)}渠道确认"
                items.add(item17)
            }else{
                var item16 = OrderDetailsItemResult()
                item16.isTitle = false
                item16.title = "合作类型："
                item16.content = StringUtls.getFitString(result?.cooperationType)
                items.add(item16)
                var item17 = OrderDetailsItemResult()
                item17.isTitle = false
                item17.title = "渠道费用："
                // In the non-"6" case, the channel fee is formatted as money only when the
                // cooperation type id is "1". Every other id, including null, shows "-".
                if("1" == StringUtls.getFitString(result?.cooperationTypeId)){
                    item17.content = StringUtls.matcherFormatMoney(result?.channelCostValue,"元")
                }else{
                    item17.content = "-"
                }
                items.add(item17)
            }
            var item18 = OrderDetailsItemResult()
            item18.isTitle = false
            item18.title = "是否关系户："
            item18.content = StringUtls.getFitString(result?.isAssociates)
            items.add(item18)
            var item19 = OrderDetailsItemResult()
            item19.isTitle = false
            item19.title = "是否联代分佣："
            item19.content = StringUtls.getFitString(result?.isInsteadOfWorkers)
            items.add(item19)
            var item20 = OrderDetailsItemResult()
            item20.isTitle = false
            item20.title = "审核人："
            // The auditor name and audit time go through getFitStringReplace, while the
            // neighbouring text rows use getFitString.
            item20.content = StringUtls.getFitStringReplace(result?.auditName)
            items.add(item20)
            var item21 = OrderDetailsItemResult()
            item21.isTitle = false
            item21.title = "审核时间："
            item21.content = StringUtls.getFitStringReplace(result?.auditDate)
            items.add(item21)
            var item22 = OrderDetailsItemResult()
            item22.isTitle = false
            item22.title = "认购人："
            item22.content = StringUtls.getFitString(result?.subscriberName)
            items.add(item22)
            var item23 = OrderDetailsItemResult()
            item23.isTitle = false
            item23.title = "订单创建时间："
            item23.content = StringUtls.getFitString(result?.createTime)
            items.add(item23)
        }else if(orderType == "2"){
            var item1 = OrderDetailsItemResult()
            item1.isTitle = true
            item1.typeName = "房源信息"
            items.add(item1)
            var item2 = OrderDetailsItemResult()
            item2.isTitle = false
            item2.title = "签约房源："
            item2.content = StringUtls.getFitString(result?.roomName)
            items.add(item2)
            var item3 = OrderDetailsItemResult()
            item3.isTitle = false
            item3.title = "所属产品："
            item3.content = StringUtls.getFitString(result?.productName)
            items.add(item3)
            var item4 = OrderDetailsItemResult()
            item4.isTitle = false
            item4.title = "面积："
            item4.content = StringUtls.matcherFormatMoney(result?.area,"㎡")
            items.add(item4)
            var item5 = OrderDetailsItemResult()
            item5.isTitle = false
            item5.title = "表单价："
            item5.content = StringUtls.matcherFormatMoney(result?.facePrice,"元/㎡")
            items.add(item5)
            // Same rule as the subscription layout, but here the status is looked up in the
            // "appStatus" dictionary instead of "orderStatus". The same status code may therefore
            // give a different result between the two order types.
            if((result?.coopMode == "4" || result?.coopMode == "5") && DirectionaryHelper.getDirectionaryValue(context,"appStatus",result?.status) == "待审核") {
                var item6 = OrderDetailsItemResult()
                item6.isTitle = false
                item6.title = "表总价："
                item6.content = StringUtls.matcherFormatMoney(result?.faceTotalPrice,"元")
                items.add(item6)
                var item7 = OrderDetailsItemResult()
                item7.isTitle = false
                item7.title = "底单价："
                item7.content = StringUtls.matcherFormatMoney(result?.basicPrice,"元/㎡")
                items.add(item7)
                var item8 = OrderDetailsItemResult()
                item8.isTitle = false
                item8.title = "底总价："
                item8.content = StringUtls.matcherFormatMoney(result?.basicTotalPrice,"元")
                items.add(item8)
            }


            // The signing section uses unitPrice and totalPrice, not the price and sumPrice fields
            // that the subscription layout reads.
            var item9 = OrderDetailsItemResult()
            item9.isTitle = true
            item9.typeName = "签约信息"
            items.add(item9)
            var item10 = OrderDetailsItemResult()
            item10.isTitle = false
            item10.title = "签约单价："
            item10.content = StringUtls.matcherFormatMoney(result?.unitPrice,"元/㎡")
            items.add(item10)
            var item11 = OrderDetailsItemResult()
            item11.isTitle = false
            item11.title = "签约总价："
            item11.content = StringUtls.matcherFormatMoney(result?.totalPrice,"元")
            items.add(item11)
            var item12 = OrderDetailsItemResult()
            item12.isTitle = false
            item12.title = "签约日期："
            item12.content = DateUtils.formatTime("yyyy-MM-dd",result?.contractDate)
            items.add(item12)
            var item13 = OrderDetailsItemResult()
            item13.isTitle = false
            item13.title = "来源渠道："
            item13.content = StringUtls.getFitString(result?.channelSourceName)
            items.add(item13)
            // Same cooperation-type rule as the subscription layout: id "6" shows
            // pending-confirmation text in both rows; otherwise the cooperation type is shown and
            // the fee appears only for id "1".
            if("6" == StringUtls.getFitString(result?.cooperationTypeId)){
                var item14 = OrderDetailsItemResult()
                item14.isTitle = false
                item14.title = "合作类型："
                item14.content = "待${StringUtls.getFitString(result?.channelSourceName)}渠道确认"
                items.add(item14)
                var item15 = OrderDetailsItemResult()
                item15.isTitle = false
                item15.title = "渠道费用："
                item15.content = "待${StringUtls.getFitString(result?.channelSourceName)}渠道确认"
                items.add(item15)
            }else{
                var item14 = OrderDetailsItemResult()
                item14.isTitle = false
                item14.title = "合作类型："
                item14.content = StringUtls.getFitString(result?.cooperationType)
                items.add(item14)
                var item15 = OrderDetailsItemResult()
                item15.isTitle = false
                item15.title = "渠道费用："
                if("1" == StringUtls.getFitString(result?.cooperationTypeId)){
                    item15.content = StringUtls.matcherFormatMoney(result?.channelCostValue,"元")
                }else{
                    item15.content = "-"
                }
                items.add(item15)
            }
            var item16 = OrderDetailsItemResult()
            item16.isTitle = false
            item16.title = "合同编号："
            item16.content = StringUtls.getFitStringReplace(result?.bargainCode)
            items.add(item16)
            var item17 = OrderDetailsItemResult()
            item17.isTitle = false
            item17.title = "预告登记日期："
            // The date is formatted first, and the formatted string is then passed through
            // getFitStringReplace. The two pledge and handover date rows below follow the same
            // order.
            item17.content = StringUtls.getFitStringReplace(DateUtils.formatTime("yyyy-MM-dd",result?.advanceRegisterDate))
            items.add(item17)
            var item18 = OrderDetailsItemResult()
            item18.isTitle = false
            item18.title = "抵押收件日期："
            item18.content = StringUtls.getFitStringReplace(DateUtils.formatTime("yyyy-MM-dd",result?.pledgeConsigneeDate))
            items.add(item18)
            var item19 = OrderDetailsItemResult()
            item19.isTitle = false
            item19.title = "是否关系户："
            item19.content = StringUtls.getFitString(result?.isAssociates)
            items.add(item19)
            var item20 = OrderDetailsItemResult()
            item20.isTitle = false
            item20.title = "是否联代分佣："
            item20.content = StringUtls.getFitString(result?.isInsteadOfWorkers)
            items.add(item20)
            var item21 = OrderDetailsItemResult()
            item21.isTitle = false
            item21.title = "认购人："
            item21.content = StringUtls.getFitString(result?.subscriberName)
            items.add(item21)
            var item22 = OrderDetailsItemResult()
            item22.isTitle = false
            item22.title = "签约人："
            item22.content = StringUtls.getFitString(result?.contractorName)
            items.add(item22)
            var item23 = OrderDetailsItemResult()
            item23.isTitle = false
            item23.title = "订单创建时间："
            item23.content = StringUtls.getFitString(result?.createTime)
            items.add(item23)
            var item24 = OrderDetailsItemResult()
            item24.isTitle = false
            item24.title = "审核人："
            item24.content = StringUtls.getFitStringReplace(result?.auditName)
            items.add(item24)
            var item25 = OrderDetailsItemResult()
            item25.isTitle = false
            item25.title = "审核时间："
            item25.content = StringUtls.getFitStringReplace(result?.auditDate)
            items.add(item25)
            var item26 = OrderDetailsItemResult()
            item26.isTitle = false
            item26.title = "交房人："
            item26.content = StringUtls.getFitStringReplace(result?.houseDeliveryName)
            items.add(item26)
            var item27 = OrderDetailsItemResult()
            item27.isTitle = false
            item27.title = "交房日期："
            item27.content = StringUtls.getFitStringReplace(DateUtils.formatTime("yyyy-MM-dd",result?.houseDeliverDate))
            items.add(item27)


            // Payment section, present only in the signing layout. Its first three rows always
            // appear; the later rows depend on payType.
            var item28 = OrderDetailsItemResult()
            item28.isTitle = true
            item28.typeName = "付款信息"
            items.add(item28)

            var item29 = OrderDetailsItemResult()
            item29.isTitle = false
            item29.title = "付款方式："
            // The pay-type label comes from getPayTypeLabel, so an unknown or null payType shows
            // an empty value, not "-".
            item29.content = getPayTypeLabel(result?.payType)
            items.add(item29)
            var item30 = OrderDetailsItemResult()
            item30.isTitle = false
            item30.title = "全款到账日期："
            item30.content = StringUtls.getFitStringReplace(DateUtils.formatTime("yyyy-MM-dd",result?.predictAccountDate))
            items.add(item30)
            var item31 = OrderDetailsItemResult()
            item31.isTitle = false
            item31.title = "首付金额："
            item31.content = StringUtls.matcherFormatMoney(result?.downPayment,"元")
            items.add(item31)
            // The own-cash row is skipped only when payType is exactly "1". A null payType is not
            // equal to "1", so it still adds the row. Worked counts: "1" gives 28 base rows, "2"
            // or null gives 29, and "3" gives 31.
            if("1" != result?.payType){
                var item32 = OrderDetailsItemResult()
                item32.isTitle = false
                item32.title = "自有现金："
                item32.content = StringUtls.matcherFormatMoney(result?.itsOwnCash,"元")
                items.add(item32)
            }
            // The lending-bank and loan-amount rows are added only for payType "3", the
            // cash-plus-loan case, and are placed after the own-cash row that the previous check
            // also adds for "3".
            if("3" == result?.payType){
                var item33 = OrderDetailsItemResult()
                item33.isTitle = false
                item33.title = "贷款银行"
                item33.content = StringUtls.getFitString(result?.lendingBank)
                items.add(item33)
                var item34 = OrderDetailsItemResult()
                item34.isTitle = false
                item34.title = "贷款金额："
                item34.content = StringUtls.matcherFormatMoney(result?.loanAmount,"元")
                items.add(item34)
            }
        }
    }


}
