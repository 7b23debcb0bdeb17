/*
 * Translates query-type keys and numeric codes into `SalesQueryTypeEnum` type strings for sales
 * queries. Matching is exact and case-sensitive. Any unmatched input falls back to the Subscribe
 * type instead of failing, so a mistyped key silently becomes Subscribe.
 */
package com.lorlatra.commonlibrary.utils

import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum

object SalesQueryTypeMapper {
    /**
     * Keys are matched by exact name, so for example "contract" gives `Contract.type`. Both
     * "subscribe" and any unknown key give `Subscribe.type`.
     */
    fun toSalesQueryType(type: String): String {
        return when (type) {
            "fullPayment" -> SalesQueryTypeEnum.FullPayment.type
            "actualSubscribeNetWorth" -> SalesQueryTypeEnum.ActualSubscribeNetWorth.type
            "cumulateNotContract" -> SalesQueryTypeEnum.CumulateNotContract.type
            "contract" -> SalesQueryTypeEnum.Contract.type
            "cumulateContractNetWorth" -> SalesQueryTypeEnum.CumulateContractNetWorth.type
            "notContract" -> SalesQueryTypeEnum.NotContract.type
            "retreatContract" -> SalesQueryTypeEnum.RetreatContract.type
            "cumulateBuyback" -> SalesQueryTypeEnum.CumulateBuyback.type
            "buyback" -> SalesQueryTypeEnum.Buyback.type
            "subscribe" -> SalesQueryTypeEnum.Subscribe.type
            "contractNetWorth" -> SalesQueryTypeEnum.ContractNetWorth.type
            "retreatSubscribe" -> SalesQueryTypeEnum.RetreatSubscribe.type
            "cumulateNotFullPayment" -> SalesQueryTypeEnum.CumulateNotFullPayment.type
            "subscribeNetWorth" -> SalesQueryTypeEnum.SubscribeNetWorth.type
            "cumulateFullPayment" -> SalesQueryTypeEnum.CumulateFullPayment.type
            else -> SalesQueryTypeEnum.Subscribe.type
        }
    }
    /**
     * Only "3", "5", "10" and "11" are mapped. For example, "5" gives `Contract.type`, while "4"
     * and every other code give `Subscribe.type`.
     */
    fun toSalesQueryTypeByCode(type: String): String {
        return when (type) {
            "3" -> SalesQueryTypeEnum.Subscribe.type
            "5" -> SalesQueryTypeEnum.Contract.type
            "10" -> SalesQueryTypeEnum.CumulateNotContract.type
            "11" -> SalesQueryTypeEnum.ContractNetWorth.type
            else -> SalesQueryTypeEnum.Subscribe.type
        }
    }
}
