/*
 * Holds one score entry with its date, time, status and a nested Detail, which must also be
 * Serializable for Java serialization to succeed.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

data class ScoreDetail(
    var actionDate: String,
    var actionTime: String,
    var buildingId: Int,
    var detail: Detail,
    var id: Int,
    var isAllowRemoveScore: Boolean,
    var score: String,
    var scoreStatus: String,
    var scoreType: Int,
    var userId: Int
) : Serializable
