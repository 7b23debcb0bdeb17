/*
 * Holds one record of twenty mutable, non-null properties with no defaults, so every value must be
 * passed when it is constructed.
 */
package com.renbevo.modulecoredaily.model.result.target

/**
 * Being a data class, equality, hashing and copy cover all twenty properties.
 */
data class User(
    var buildingId: Int,
    var createId: Int,
    var createTime: String,
    var id: String,
    var initValue1: Int,
    var initValue2: Int,
    var initValue3: Int,
    var settingId: Int,
    var stateStr: String,
    var target1: String,
    var target2: String,
    var target3: String,
    var type: Int,
    var upNum: Int,
    var updateId: Int,
    var updateNum: Int,
    var updateTime: String,
    var userId: String,
    var userName: String,
    var workNo: String
)
