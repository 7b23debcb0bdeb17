/*
 * One row of an order-details list: getItemType turns isTitle into view type 1 for a title row or
 * 2 for a content row.
 */
package com.example.modulemyorder.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 订单详情列表项
 */
class OrderDetailsItemResult : MultiItemEntity {
    companion object {
        const val order_details_type_title = 1
        const val order_details_type_content = 2
    }

    var title: String? = null
    var content:String? = null
    var typeName:String? = null
    var isTitle:Boolean? = false //true : 标题

    /**
     * A null isTitle compares unequal to true, so the row falls to content type 2.
     */
    override fun getItemType(): Int = if (isTitle == true) order_details_type_title else order_details_type_content
}
