/*
 * Holds one order-statistics result: a product price-band list plus figures whose meaning depends
 * on type. getList stamps the shared list settings onto each product before handing the list out,
 * so callers should read products through it rather than through productList directly.
 */
package com.renbevo.modulemanager.model.result

class OrderStatisticsDetailsResult {
    var productList: ArrayList<Product> = ArrayList() //商品价格段

    /** listType(0=独销1=联销2=待定) */
    var listType: String? = "1" //0=独销1=联销2=待定
    var isWanYuan = false
    var valueMax: Double? = null
    var amountMax: Double? = null
    var value: Double? = null
    var max: String? = null
    var amount: Double? = null

    /** type(1消费者2居间人3责任人(公司)4客户(到访)5渠道来源 ) */
    var type: String? = null

    /**type=1时的数值 */
    var oldComer: String? = null
    var newComer: String? = null
    /** type=2时的数值 */
    var comer: String? = null
    var clCustomer: String? = null
    /** type=3时的数值 */
    var orgId: String? = null
    var orgThreeName: String? = null
    /** type=5时的数值 */
    var level: String? = null
    var isFocusOn: String? = null
    /**
     * Mutates each product in place and returns the same list instance, so repeated calls only
     * overwrite those four fields again. listType must be non-null here, because the cast fails on
     * null.
     */
    fun getList(): java.util.ArrayList<Product> {
        for (product in productList) {
            product.listType = listType as String
            product.isWanYuan = isWanYuan
            product.valueMax = valueMax
            product.amountMax = amountMax
        }
        return productList
    }
}
