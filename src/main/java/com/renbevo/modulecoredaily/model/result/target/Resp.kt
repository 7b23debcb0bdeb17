/*
 * Carries one target response record as a data class with sixteen mutable, non-null properties.
 */
package com.renbevo.modulecoredaily.model.result.target

/**
 * Equality and hashCode read every var, so changing an instance used as a hash key breaks lookups,
 * and copy() shares the productId list.
 */
data class Resp(
    var adviserArea: String,
    var adviserCount: String,
    var adviserMoney: String,
    var appGoalCount: String,
    var appGoalMoney: String,
    var appGoalArea: String,
    var housesGoalId: Int,
    var housesId: Int,
    var month: String,
    var productId: ArrayList<Int>,
    var state: Int,
    var stateStr: String,
    var updateName: String,
    var whether: Boolean,
    var workNo: String,
    var year: String
)
