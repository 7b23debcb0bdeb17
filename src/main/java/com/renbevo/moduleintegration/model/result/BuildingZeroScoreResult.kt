/*
 * Wraps per-building zero-score records alongside a required non-null overall total.
 */
package com.renbevo.moduleintegration.model.result

data class BuildingZeroScoreResult(
        var buildingZeroScores: ArrayList<BuildingZeroScore>? = null,

        var totalZeroScore: Int
)
