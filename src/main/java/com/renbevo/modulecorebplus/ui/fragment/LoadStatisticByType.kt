/*
 * Maps a statistic key to the list screen for its records and filters that screen by the given
 * building ids. Subscription keys open order list type "1", and contract and payment keys open
 * type "2". The two retreat keys use the separate order list call, and the buyback keys open
 * receive management.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.constants.RoutePaths
import java.util.ArrayList

internal object LoadStatisticByType : (String?, ArrayList<String>?) -> Unit {

    override fun invoke(type: String?, buildingIds: ArrayList<String>?) {
        // A null or unknown type matches no branch, so nothing opens.
        when (type) {
            //到访数
            "visitorCount" -> {
                // All seven leading filters are null, so only the building ids narrow the visitor
                // list.
                RoutePaths.instance.openManagerCaseCustomerListFiltered(
                    null, null, null, null, null, null, null, buildingIds
                )
            }
            //认购数
            "subscribe",
            "notContract", "subscribeNetWorth", "actualSubscribeNetWorth", "cumulateNotContract" -> {
                RoutePaths.instance.openManagerOrderListByType(order_type = "1", order_id_list = buildingIds)
            }
            //签约数
            "contract", "fullPayment", "cumulateFullPayment", "contractNetWorth", "cumulateContractNetWorth" -> {
                RoutePaths.instance.openManagerOrderListByType(order_type = "2", order_id_list = buildingIds)
            }
            //未回款
            "cumulateNotFullPayment" -> {
                // Opens the same order type "2" list as the contract branch.
                RoutePaths.instance.openManagerOrderListByType(order_type = "2", order_id_list = buildingIds)
            }
            //退订
            "retreatSubscribe" -> {
                // Uses openManagerOrderList with list type 1, not the byType call; type "1" here, "2"
                // for retreatContract.
                RoutePaths.instance.openManagerOrderList(order_type = "1", order_list_type = 1, order_id_list = buildingIds)
            }
            //退签
            "retreatContract" -> {
                RoutePaths.instance.openManagerOrderList(order_type = "2", order_list_type = 1, order_id_list = buildingIds)
            }
            "totalClueCount" -> {
                // The clue list gets "3" as its first filter, then six nulls, then the building
                // ids.
                RoutePaths.instance.openManagerClueCustomerListFiltered(
                    "3", null, null, null, null, null, null,
                    buildingIds
                )
            }
            "buyback" -> {
                RoutePaths.instance.openReceiveManagement(buildingIds, 1)
            }
            "cumulateBuyback" -> {
                // Same call and arguments as "buyback".
                RoutePaths.instance.openReceiveManagement(buildingIds, 1)
            }
        }
    }
}
