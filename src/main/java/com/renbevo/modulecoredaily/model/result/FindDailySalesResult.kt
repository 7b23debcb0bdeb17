/*
 * Data holder for one daily sales entry, with its config name, config type and ids.
 */
package com.renbevo.modulecoredaily.model.result

data class FindDailySalesResult(
    var buildingId: Int,
    var dailyConfigName: String,
    var dailyConfigType: Int,
    var id: Int,
    var manualSerialNo: Int
)
