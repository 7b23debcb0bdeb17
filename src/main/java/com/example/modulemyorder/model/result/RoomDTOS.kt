/*
 * Carries one room's building, floor, unit, price, sale-status and buyer fields as a
 * Java-serializable data object.
 */
package com.example.modulemyorder.model.result

import java.io.Serializable

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments;
 * equals, hashCode, copy and toString cover only these parameters.
 */
data class RoomDTOS(

    var area: String? = null,
    var basicPrice: Double? = null,
    var basicTotalPrice: Double? = null,
    var buildingId: String? = null,
    var buildingName: String? = null,
    var connector: String? = null,
    var facePrice: String? = null,
    var floorId: String? = null,
    var floorName: String? = null,
    var floorNum: String? = null,
    var floorNumStr: String? = null,
    var giveArea: String? = null,
    var housesId: String? = null,
    var isSellControl: String? = null,
    var productId: String? = null,
    var productName: String? = null,
    var roomCode: String? = null,
    var roomCount: String? = null,
    var roomId: String? = null,
    var roomName: String? = null,
    var roomSetCount: String? = null,
    var roomType: String? = null,
    var sellStatus: String? = null,
    var unitId: String? = null,
    var unitName: String? = null,
    var customerName: String? = null,
    var counselorName: String? = null,
    var subscriptionDate: String? = null,
    var isSellControlState: Boolean = false,
    var contractDate: String? = null,
    var contractorName: String? = null,
    var faceTotalPrice: String? = null
) : Serializable {
    /**
     * Declared in the body, so these three position fields stay out of equals, hashCode and
     * toString, and copy() leaves them at 0, while Java serialization still keeps them.
     */
    var buildPos: Int = 0
    var productPos: Int = 0
    var unitPos: Int = 0
}
