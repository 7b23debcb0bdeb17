/*
 * Holds one row of sales summary figures as a mutable data class. Money totals are nullable Double
 * values, while counts such as contract and subscription quantities are nullable String values
 * rather than numbers. Several metrics come as a trio: an amount, a list of order or record IDs,
 * and a quantity string. Anyone matching a total to its underlying records should read those three
 * fields together. The class has no methods of its own and only carries values between the code
 * that fills it and the code that reads it.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every constructor parameter has a default, so DataSummaryBean() builds an empty instance in
 * which all fields are null except isShowTip, which starts as false. The properties are var and
 * take part in the generated equals, hashCode and copy, so changing a field after the object is
 * stored in a hash-based set or map changes its hash. copy() passes the same ArrayList references,
 * so a copy shares its ID lists with the source.
 */
data class DataSummaryBean(
    /**
     * 回购额
     */
    var buybackAmount: Double? = null,
    /**
     * 案场首咨询人
     */
    var comer: String? = null,
    /**
     * 案场首咨询人id
     */
    var comerIdList: ArrayList<String>? = null,
    /**
     * 签约额
     */
    var contractAmount: Double? = null,
    /**
     * 签约套数
     */
    var contractQuantity: String? = null,
    var dateRange: String? = null,
    /**
     * 是否关注
     */
    var isFocusOn: String? = null,
    /**
     * 案场首咨询人
     */
    var newComer: String? = null,
    /**
     * 案场首咨询人id
     */
    var newComerIdList: ArrayList<String>? = null,
    /**
     * 案场新增来电
     */
    var clCustomer: String? = null,
    /**
     * 案场新增来电id
     */
    var clCustomerIdList: ArrayList<String>? = null,
    var orgCount: String? = null,
    var orgThreeId: String? = null,
    var orgThreeName: String? = null,
    var retreatContractAmount: Double? = null,
    var retreatContractQuantity: String? = null,

    /**
     * 认筹退筹金额
     */
    var retreatSubscribeAmount: Double? = null,
    /**
     * 认筹退筹数量
     */
    var retreatSubscribeQuantity: String? = null,
    /**
     * 认筹额
     */
    var subscribeAmount: Double? = null,
    /**
     * 认筹套数
     */
    var subscribeQuantity: String? = null,
    /**
     * 楼盘咨询上报人
     */
    var buildingClueComer: String? = null,
    /**
     * 楼盘咨询上报人id
     */
    var buildingClueComerIdList: ArrayList<String>? = null,
    /**
     * 渠道撬客上报人
     */
    var channelClueComer: String? = null,
    /**
     * 渠道撬客上报人id
     */
    var channelClueComerIdList: ArrayList<String>? = null,
    /**
     * 回购编码列表
     */
    var buybackIds: ArrayList<String>? = null,
    /**
     * 已认购实际额
     */
    var actualSubscribeNetWorthAmount: Double? = null,
    /**
     * 已认购实际额订单ID
     */
    var actualSubscribeNetWorthOrderIds: ArrayList<String>? = null,
    /**
     * 已认购实际额订单数量
     */
    var actualSubscribeNetWorthQuantity: String? = null,
    /**
     * 新签实际额
     */
    var contractNetWorthAmount: Double? = null,
    /**
     * 新签实际额订单ID
     */
    var contractNetWorthOrderIds: ArrayList<String>? = null,
    /**
     * 新签实际额订单数量
     */
    var contractNetWorthQuantity: String? = null,
    /**
     * 累计签约实际额
     */
    var cumulateContractNetWorthAmount: Double? = null,
    /**
     * 累计签约实际额订单ID
     */
    var cumulateContractNetWorthOrderIds: ArrayList<String>? = null,
    /**
     * 累计签约实际额订单数量
     */
    var cumulateContractNetWorthQuantity: String? = null,
    /**
     * 累计未签金额
     */
    var cumulateNotContractAmount: Double? = null,
    /**
     * 累计未签金额订单ID
     */
    var cumulateNotContractOrderIds: ArrayList<String>? = null,
    /**
     * 累计未签金额订单数量
     */
    var cumulateNotContractQuantity: String? = null,

    /**
     * 级别
     */
    var level: Int? = null,
    /**
     * 退认购
     */
    var retreatContractSubscribeAmount: Double? = null,
    /**
     * 是否显示提示
     */
    var isShowTip: Boolean = false,
) {
}
