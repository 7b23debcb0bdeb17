/*
 * Holds one building target record; all sixteen properties are required and non-null, so equals,
 * hashCode, copy and toString cover every field.
 */
package com.renbevo.modulecoredaily.model.result.target

data class BuildingTargetResult(
    var adjustmentTarget: String,
    var buildingId: Int,
    var clueTarget: String,
    var createId: Int,
    var createTime: String,
    var diff: String,
    var month: String,
    var settingId: Int,
    var state: Int,
    var type: Int,
    var upNum: Int,
    var updateId: Int,
    var updateTime: String,
    var whether: Boolean,
    var year: String,
    var productId: ArrayList<Int>
)
