package com.lorlatra.commonlibrary.model.enum_

/**
 * @Desc: 销冠查询条件类型
 *
 */
enum class SalesQueryTypeEnum(var type: String) {
    /**
     * Codes run "1" to "15" in order; as strings, "10" sorts before "2".
     */
    Subscribe("1"), //认购量
    RetreatSubscribe("2"), //回退认购
    Contract("3"), //签约量
    RetreatContract("4"), //回退签约
    FullPayment("5"), //全款
    NotContract("6"), //未签约
    Buyback("7"), //退房
    SubscribeNetWorth("8"), //认购净业绩
    ActualSubscribeNetWorth("9"), //本司案场认购净业绩
    ContractNetWorth("10"), //签约净业绩
    CumulateNotContract("11"), //累计未签约
    CumulateNotFullPayment("12"),   //累计未全款
    CumulateContractNetWorth("13"),   //累计签约净业绩
    CumulateFullPayment("14"), //累计全款
    CumulateBuyback("15"); //累计退房
}
