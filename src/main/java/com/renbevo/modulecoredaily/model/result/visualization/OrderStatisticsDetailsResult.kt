/*
 * Holds one organisation's order statistics, with its id lists, supporting counts and products;
 * getList copies the row's listType, isWanYuan and valueMax onto every product before returning
 * them.
 */
package com.renbevo.modulecoredaily.model.result.visualization

import java.util.ArrayList

class OrderStatisticsDetailsResult {
    var orgId : String? = null
    var orgName : String? = null
    var level : String? = null
    var type : String? = null
    var total : Double? = null
    var max : String? = null
    var isFocusOn: Boolean? = false//关注
    var orderIds: ArrayList<String>? = null
    var visitorIds: ArrayList<String>? = null
    var totalClueIds: ArrayList<String>? = null
    var productList: ArrayList<Product> = arrayListOf()

    var listType: String ?= "1"
    var valueMax: Double? = null//极值
    var isWanYuan: Boolean = false//是否为万元

    //支撑信息
    var housesStatus: String? = null
    var housesStatusDesc: String? = null
    var totalClueCount: String? = null
    var buildingClueCount: String? = null
    var channelClueCount: String? = null
    var clComerCount : String? = null
    var newComerCount : String? = null
    var oldComerCount : String? = null
    var visitorCount : String? = null

    /**
     * Changes the stored Product objects in place and returns the same list, so callers see the
     * row's display settings on each product.
     */
    fun getList(): ArrayList<Product> {
        productList.forEach {
            // The cast throws if listType has been set to null.
            it.listType = listType as String
            it.isWanYuan = isWanYuan
            it.valueMax = valueMax
        }
        return productList
    }
}
