/*
 * Holds one audit record's order, customer, product and room details; every field is nullable and
 * defaults to null, so any subset may be filled.
 */
package com.renbevo.modulemanager.model.result

/**
 * Data-class equality, hashCode and copy cover all thirteen mutable properties.
 */
data class AuditData(
        var cooperationMode: String? = null,
        var counselorName: String? = null,
        var customerName: String? = null,
        var orderId: String? = null,
        var orderType: String? = null,
        var orderTypeEn: String? = null,
        var productId: Int? = null,
        var productName: String? = null,
        var roomId: Int? = null,
        var roomName: String? = null,
        var userName: String? = null,
        var orderAmount: Double? = null,
        var headPortrait: String? = null
)
