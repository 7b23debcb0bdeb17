/*
 * Holds a building's id, name, zero-score sum and list; each defaults to null.
 */
package com.renbevo.moduleintegration.model.result

data class BuildingZeroScore(
        var buildingId: String? = null,
        var buildingName: String? = null,
        var buildingZeroScoreSum: Int? = null,
        var zeroScoreList: ArrayList<ZeroScoreListResult>? = null
)
