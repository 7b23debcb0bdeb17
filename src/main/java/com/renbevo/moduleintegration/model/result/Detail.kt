/*
 * Holds one check-in record's customer, room, order and user fields, and is Serializable so it can
 * be carried inside a ScoreDetail.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

data class Detail(
    var checkInId: Int,
    var customerName: String,
    var customerPhone: String,
    var gender: String,
    var intentionLevel: String,
    var orderCode: String,
    var remarks: String,
    var room: String,
    var taskPrimaryKey: Int,
    var userAvatarUrl: String,
    var userName: String
) : Serializable
