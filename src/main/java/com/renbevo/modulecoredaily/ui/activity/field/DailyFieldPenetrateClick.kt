/*
 * Opens the list screen behind a tapped daily-report field. Only the field key chooses the route,
 * which is always reached through RoutePaths.instance: order lists by type, the receipt screen,
 * the filtered case-customer list or the filtered clue-customer list. The date list is handed
 * unchanged to whichever route is chosen. Receipts use openReceiveManagement(date, 1), visit
 * counts open the customer list with every other filter null, and clue counts open the clue list
 * with "3" as its first filter.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface

/**
 * description : 案场日报
 */
internal object DailyFieldPenetrateClick :
    Function3<DailyInterface, String?, ArrayList<String>?, Unit> {


    /**
     * 日报字段过滤到不同的清单
     * @param child item
     * @param key 字段关键字
     */
    override fun invoke(child: DailyInterface, key: String?, date: ArrayList<String>?) {
        // Keys are grouped by destination. Order-list type "1" serves subscribe, notContract,
        // cumulateNotContract and both subscription amounts, and type "2" serves the contract and
        // net-signing keys. The two retreat keys use openManagerOrderList with 1 as its second
        // argument. A null or unlisted key matches no branch, so nothing opens. Example:
        // "retreatContract" calls openManagerOrderList("2", 1, date).
        when (key) {
            "subscribe" -> {
                // 认购
                RoutePaths.instance.openManagerOrderListByType("1", date)
            }
            "fullPayment" -> {
                // 网签
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }
            "contract" -> {
                // 签约
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }
            "buyback" -> {
                // 回款
                RoutePaths.instance.openReceiveManagement(date, 1)
            }
            "retreatSubscribe" -> {
                // 退认
                RoutePaths.instance.openManagerOrderList("1", 1, date)
            }
            "retreatContract" -> {
                // 退签
                RoutePaths.instance.openManagerOrderList("2", 1, date)
            }
            "cumulateFullPayment" -> {
                // 截至目前累计网签
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }
            "cumulateContractNetWorth" -> {
                // 截至目前累计签约金额
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }
            "cumulateBuyback" -> {
                // 截至目前累计回款
                RoutePaths.instance.openReceiveManagement(date, 1)
            }
            "cumulateNotFullPayment" -> {
                // 截至目前累计未网签
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }
            "cumulateNotContract" -> {
                // 截至目前累计未签约
                RoutePaths.instance.openManagerOrderListByType("1", date)
            }
            "clComerCount",
            "oldComerCount",
            "newComerCount",
            "visitorCount" -> {
                // 来访
                RoutePaths.instance.openManagerCaseCustomerListFiltered(
                    null, null, null, null, null, null, null, date
                )
            }
            "notContract" -> {
                // 未签约
                RoutePaths.instance.openManagerOrderListByType("1", date)
            }
            "subscribeNetWorth" -> {
                // 认购金额
                RoutePaths.instance.openManagerOrderListByType("1", date)
            }
            "actualSubscribeNetWorth" -> {
                // 实际认购金额
                RoutePaths.instance.openManagerOrderListByType("1", date)
            }
            "contractNetWorth" -> {
                // 签约金额
                RoutePaths.instance.openManagerOrderListByType("2", date)
            }

            "buildingClueCount",
            "channelClueCount",
            "totalClueCount" -> {
                // 线索
                RoutePaths.instance.openManagerClueCustomerListFiltered(
                    "3", null, null, null, null, null, null, date
                )
            }
        }
    }

}
