/*
 * Holds one order record as a plain data holder in which every field, including prices, deposit
 * and dates, is a nullable String that defaults to null.
 */
package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

/**
 * Implementing Serializable lets a whole order be passed through Java object serialization, and
 * every property is a String, so each one serializes too.
 */
class OrderBean(
    var area: String? = null,
    var auditId: String? = null,
    var auditName: String? = null,
    var building: String? = null,
    var contractorId: String? = null,
    var contractorName: String? = null,
    var counselorId: String? = null,
    var headPortrait: String? = null,
    var counselorName: String? = null,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var date: String? = null,
    var deposit: String? = null,
    var facePrice: String? = null,
    var orderCode: String? = null,
    var orderId: String? = null,
    var price: String? = null,
    var productName: String? = null,
    var productType: String? = null,
    var roomId: String? = null,
    var roomName: String? = null,
    var status: String? = null,
    var showStatus: String? = null,
    var subscriptionDate: String? = null,
    var sumPrice: String? = null,
    var type: String? = null,
    var unit: String? = null,
    var roomType: String? = null,
    var backId: String? = null,
    var backDate: String? = null,
    var businessResult: String? = null,
    var coopMode: String? = null
) : Serializable
