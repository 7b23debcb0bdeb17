package com.example.modulemyorder.model.result

/**
 * All fields are nullable and default to null, so a no-argument construction works.
 */
data class OrRoomDetailsVO(
    /**
     * area : 04
     * facePrice : 0.06
     * productName : 固定基站
     * roomName : 前台
     */

    var area: String? = null,
    var facePrice: Double? = null,
    var productName: String? = null,
    var roomName: String? = null
)
