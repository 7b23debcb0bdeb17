package com.renbevo.modulecoredaily.model.result.visualization

/**
 * 功能：底层产品
 */
data class Product(
        var productType: String,//产品类型

        var productTypeName: String,//产品名称
        var listType: String,//列表类型
        var isWanYuan: Boolean = false,//是否为万元
        //单个产品
        var value:Double? = null,
        var valueMax:Double? = null
)
