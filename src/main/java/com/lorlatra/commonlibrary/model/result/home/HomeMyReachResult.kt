/*
 * Turns the home reach figures, which arrive as strings, into a list of four sales statistic rows
 * for display. Each row pairs a fixed label and field name with an amount parsed through
 * StringUtls.stringToDouble, a count copied as text, and an id list split from a comma-separated
 * string. The list lives in a field that is cleared and refilled on each call, so all callers
 * share one instance.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.lorlatra.commonlibrary.model.result.SalesStatisticsChild
import com.renbevo.module_base_component.utils.StringUtls

class HomeMyReachResult(
    var clueActualCount: String? = null,
    var contractActualAmount: String? = null,
    var contractActualCount: String? = null,
    var noContractAmount: String? = null,
    var noContractCount: String? = null,
    var noFullPaymentAmount: String? = null,
    var noFullPaymentCount: String? = null,
    var orderActualAmount: String? = null,
    var orderActualCount: String? = null,
    var userActualCount: String? = null,

    var clueActualIds: String? = null,
    var contractActualIds: String? = null,
    var noContractIds: String? = null,
    var noFullPaymentIds: String? = null,
    var orderActualIds: String? = null,
    var userActualIds: String? = null
) {
    /**
     * Reused across calls, so anyone holding the returned reference sees its contents replaced
     * when the builder runs again.
     */
    var homeSalesList: ArrayList<SalesStatisticsChild> = ArrayList()

    /**
     * Rows are always added in the same order: subscribe, contract, cumulateNotContract,
     * cumulateNotFullPayment.
     */
    fun getHomePerformanceSalesListData(): ArrayList<SalesStatisticsChild> {
        homeSalesList.clear()

        homeSalesList.add(SalesStatisticsChild().apply {
            dailyConfigShortName = "认购"
            fieldName = "subscribe"
            amount = StringUtls.stringToDouble(orderActualAmount)
            quantity = orderActualCount
            // ids is left untouched when the id string is null; otherwise "a,b" becomes [a, b],
            // and an empty string yields one empty entry.
            orderActualIds?.let {
                ids = ArrayList()
                ids?.addAll(it.split(","))
            }
        })

        homeSalesList.add(SalesStatisticsChild().apply {
            dailyConfigShortName = "签约"
            fieldName = "contract"
            amount = StringUtls.stringToDouble(contractActualAmount)
            quantity = contractActualCount
            contractActualIds?.let {
                ids = ArrayList()
                ids?.addAll(it.split(","))
            }
        })

        homeSalesList.add(SalesStatisticsChild().apply {
            dailyConfigShortName = "累计足未签"
            fieldName = "cumulateNotContract"
            amount = StringUtls.stringToDouble(noContractAmount)
            quantity = noContractCount
            noContractIds?.let {
                ids = ArrayList()
                ids?.addAll(it.split(","))
            }
        })

        homeSalesList.add(SalesStatisticsChild().apply {
            dailyConfigShortName = "累计未全款"
            fieldName = "cumulateNotFullPayment"
            amount = StringUtls.stringToDouble(noFullPaymentAmount)
            quantity = noFullPaymentCount
            noFullPaymentIds?.let {
                ids = ArrayList()
                ids?.addAll(it.split(","))
            }
        })

        return homeSalesList
    }
}
