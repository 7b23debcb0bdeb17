/*
 * One ranking group and its products; getList copies the group's listType, totalMax and unit flag
 * onto each product, then returns that same list.
 */
package com.renbevo.modulemanager.model.result

class CaseSalesRankingResult {
    var firstZeroIndex: Int? = null
    var id: Int? = null
    var name: String? = null
    var subtotal: Double? = null
    var totalMax: Double? = null
    var productList: ArrayList<RankingProduct> = ArrayList()
    var listType: Int? = 0 //0业绩/面积 1/金额
    var isWanYuan:Boolean = false //true单位万元，false单位元
    var mIsShow:Boolean = false //是否展开
    var mIsZeroShow:Boolean = false //是否展开业绩为0的数据

    fun getList(): ArrayList<RankingProduct> {
        productList.forEach { tempProduct ->
            tempProduct.listType = listType as Int
            tempProduct.totalMax = totalMax
            tempProduct.isWanYuan = isWanYuan

        }
        return productList
    }

}
