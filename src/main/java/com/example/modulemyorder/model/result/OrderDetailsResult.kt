/*
 * Holds the full details of a single order as one flat, mutable record, with no behaviour beyond
 * the members generated for a data class and a text dump. Scalar values are nullable Strings,
 * Doubles and Ints. Related records come as five nullable ArrayLists: attachments, certificates,
 * repayment plan, notices and remarks. Every property is a var with a default, so an instance can
 * start empty and be filled field by field, and callers must null-check each value before using
 * it. Java serialization of the whole object succeeds only if the element types held in those
 * lists are serializable too.
 */
package com.example.modulemyorder.model.result

import com.example.modulemyorder.model.result.initsubsript.CertificateCustomer
import java.io.Serializable
import java.util.ArrayList

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM. The generated equals, hashCode and copy use all of these properties. Because they are vars,
 * changing one after the instance is stored in a HashSet or used as a HashMap key changes its
 * hash, and the lookup then fails. copy is shallow: copy(status = "2") returns a new object that
 * still shares the same annexes and remarkList lists as the original. Flags such as
 * isBreakLowPrice are Strings, so checks must compare against "1", not 1. payType alone defaults
 * to "1"; every other field starts as null.
 */
data class OrderDetailsResult(
    var area: Double? = null,
    var facePrice: Double? = null,
    var faceTotalPrice: Double? = null,
    var auditDate: String? = null,
    var auditId: Int? = null,
    var auditName: String? = null,
    var backCode: String? = null,
    var backId: Int? = null,
    var backReason: String? = null,
    var businessId: String? = null,
    var businessResult: Int? = null,
    var businessResultName: String? = null,
    var channelSourceName: String? = null,
    var contractorId: String? = null,
    var cooperationType: String? = null,
    var cooperationTypeId: String? = null,
    var channelCostValue: Double? = null,
    var createId: Int? = null,
    var createTime: String? = null,
    var customerName: String? = null,
    var customerId: String? = null,
    var customerPhone: String? = null,
    var deposit: Double? = null,
    var housesName: String? = null,
    var isAssociates: String? = null,
    var isInsteadOfWorkers: String? = null,  //1是渠道,2是自带
    var counselorName: String? = null,
    var headPortrait: String? = null, //顾问头像
    var isChannel: String? = null,    //是否是渠道
    var orBackAuditDate: String? = null,
    var orBackAuditId: Int? = null,
    var orBackAuditName: String? = null,
    var orBackAuditRejectReason: String? = null,
    var orBackCreateName: String? = null,
    var orBackCreateTime: String? = null,
    var orderCode: String? = null,
    var price: Double? = null,
    var productName: String? = null,
    var roomName: String? = null,
    var roomId: String? = null,
    var signedDate: String? = null,
    var status: String? = null,
    var showStatus: String? = null,
    var subscriptionDate: String? = null,
    var subscriptionId: String? = null,
    var subscriberName: String? = null,
    var sumPrice: Double? = null,
    var annexes: ArrayList<SubscriptFormAnnexBean>? = null,
    /**
     * 认购证件集合
     */
    var orProduceEvidenceVOS: ArrayList<CertificateCustomer>? = null,
    /**
     * 回款计划
     */
    var repaymentPlanVOList: ArrayList<ReturnMoneyPlanBean>? = null,

    /**
     * 合同类型
     */
    var contractType: String? = null,
    /**
     * 基准单价
     */
    var basicPrice: Double? = null,
    /**
     * 基准总额
     */
    var basicTotalPrice: Double? = null,
    /**
     * 是否破低价，1：是；0：否,仅认购订单显示
     */
    var isBreakLowPrice: String? = null,
    /**
     * 破低价审核通过时间,仅认购订单显示
     */
    var breakLowPriceDate: String? = null,
    /**
     * 破低价审核人,仅认购订单显示
     */
    var breakLowPriceAuditName: String? = null,
    /**
     * 破低价审核理由,仅认购订单显示
     */
    var breakLowPriceReason: String? = null,
    /**
     * 合作模式 1.渠道合作 2 顾问合作 3增聘顾问,仅认购订单显示
     */
    var coopMode: String? = null,
    /**
     * 	认购调价审核状态,仅认购订单显示
     */
    var subscriptionAdjustmentStatus: String? = null,
    /**
     * 	提前登记时间,仅认购订单显示
     */
    var advanceRegisterDate: String? = null,
    /**
     * 	寄存顾问权限时间
     */
    var pledgeConsigneeDate: String? = null,
    /**
     * 合同编号
     */
    var contractCode: String? = null,
    /**
     * 成交合同ID
     */
    var bargainCode: String? = null,
    /**
     * 合同签订日期
     */
    var contractDate: String? = null,
    /**
     * 	合同ID|当合同ID不为空的时候，合同编码，不为空
     */
    var contractId: String? = null,
    /**
     * 第三方签约顾问
     */
    var contractorName: String? = null,
    /**
     * 首付款金额
     */
    var downPayment: Double? = null,
    /**
     *  自有资金
     */
    var itsOwnCash: Double? = null,
    /**
     * 交房日期
     */
    var houseDeliverDate: String? = null,

    /**
     * 交房负责人id
     */
    var houseDeliveryId: String? = null,

    /**
     * 交房负责人
     */
    var houseDeliveryName: String? = null,

    /**
     * 放款行
     */
    var lendingBank: String? = null,

    /**
     * 贷款金额
     */
    var loanAmount: Double? = null,

    /**
     * 付款方式
     */
    var payType: String? = "1",

    /**
     * 预计入账时间
     */
    var predictAccountDate: String? = null,

    /**
     * 合同总金额
     */
    var totalPrice: Double? = null,

    /**
     * 合同单价
     */
    var unitPrice: Double? = null,

    /**
     * 客户ID
     */
    var userCustomerId: String? = null,

    /**
     * 退单类型
     */
    var orBackType: String? = null,
   /**
    * 名义单价
    */
   var subscriptionPrice: Double? = null,
    /**
     * 名义总价
     */
    var subscriptionTotalPrice: Double? = null,
    /**
     * 认购调价审核理由
     */
    var subBreakExplain: String? = null,
    /**
     * 认购破低价证件
     */
    var subBreakAnnex: String? = null,
    /**
     * 合同调价审核理由
     */
    var orConBreakExplain: String? = null,
    /**
     * 合同破低价证件
     */
    var orConBreakAnnex: String? = null,
    /**
     * 时间是否调整过
     */
    var contractAjustmentStatus: String? = null,
    /**
     * 物业费
     */
    var orderNoticeAppVOList: ArrayList<OrderNoticeAppVOListResult>? = null,

    /**
     * 备注列表
     */
    var remarkList: ArrayList<OrderNoteResult>? = null,


     ):Serializable {

    // This override replaces the toString a data class would generate, so it is not kept in step
    // with the constructor automatically. Any property added above must also be added here by
    // hand, or it will be missing from the output. The entries follow the declaration order of the
    // constructor, which makes a missing or misplaced name easy to spot by comparing the two
    // lists.
    override fun toString(): String {
        // Null values print as the word null, and lists print through ArrayList.toString, which
        // calls each element's own toString. For example, an instance built with only area = 89.5
        // yields "OrderDetailsResult(area=89.5, facePrice=null, ..." and, further on, "payType=1",
        // because payType keeps its default rather than starting as null. The result is a single
        // unbroken line that grows with every list element, so an order with many remarks or
        // repayment entries produces a very long string.
        return "OrderDetailsResult(area=$area, facePrice=$facePrice, faceTotalPrice=$faceTotalPrice, auditDate=$auditDate, auditId=$auditId, auditName=$auditName, backCode=$backCode, backId=$backId, backReason=$backReason, businessId=$businessId, businessResult=$businessResult, businessResultName=$businessResultName, channelSourceName=$channelSourceName, contractorId=$contractorId, cooperationType=$cooperationType, cooperationTypeId=$cooperationTypeId, channelCostValue=$channelCostValue, createId=$createId, createTime=$createTime, customerName=$customerName, customerId=$customerId, customerPhone=$customerPhone, deposit=$deposit, housesName=$housesName, isAssociates=$isAssociates, isInsteadOfWorkers=$isInsteadOfWorkers, counselorName=$counselorName, headPortrait=$headPortrait, isChannel=$isChannel, orBackAuditDate=$orBackAuditDate, orBackAuditId=$orBackAuditId, orBackAuditName=$orBackAuditName, orBackAuditRejectReason=$orBackAuditRejectReason, orBackCreateName=$orBackCreateName, orBackCreateTime=$orBackCreateTime, orderCode=$orderCode, price=$price, productName=$productName, roomName=$roomName, roomId=$roomId, signedDate=$signedDate, status=$status, showStatus=$showStatus, subscriptionDate=$subscriptionDate, subscriptionId=$subscriptionId, subscriberName=$subscriberName, sumPrice=$sumPrice, annexes=$annexes, orProduceEvidenceVOS=$orProduceEvidenceVOS, repaymentPlanVOList=$repaymentPlanVOList, contractType=$contractType, basicPrice=$basicPrice, basicTotalPrice=$basicTotalPrice, isBreakLowPrice=$isBreakLowPrice, breakLowPriceDate=$breakLowPriceDate, breakLowPriceAuditName=$breakLowPriceAuditName, breakLowPriceReason=$breakLowPriceReason, coopMode=$coopMode, subscriptionAdjustmentStatus=$subscriptionAdjustmentStatus, advanceRegisterDate=$advanceRegisterDate, pledgeConsigneeDate=$pledgeConsigneeDate, contractCode=$contractCode, bargainCode=$bargainCode, contractDate=$contractDate, contractId=$contractId, contractorName=$contractorName, downPayment=$downPayment, itsOwnCash=$itsOwnCash, houseDeliverDate=$houseDeliverDate, houseDeliveryId=$houseDeliveryId, houseDeliveryName=$houseDeliveryName, lendingBank=$lendingBank, loanAmount=$loanAmount, payType=$payType, predictAccountDate=$predictAccountDate, totalPrice=$totalPrice, unitPrice=$unitPrice, userCustomerId=$userCustomerId, orBackType=$orBackType, subscriptionPrice=$subscriptionPrice, subscriptionTotalPrice=$subscriptionTotalPrice, subBreakExplain=$subBreakExplain, subBreakAnnex=$subBreakAnnex, orConBreakExplain=$orConBreakExplain, orConBreakAnnex=$orConBreakAnnex, contractAjustmentStatus=$contractAjustmentStatus, orderNoticeAppVOList=$orderNoticeAppVOList, remarkList=$remarkList)"
    }


}
