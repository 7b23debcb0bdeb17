/*
 * Holds a grade and Int score for a housesId and countYm, with its status and status name.
 */
package com.lorlatra.commonlibrary.model.result

data class BuildingGradeResult(
    var countYm: String,
    var grade: String,
    var housesId: String,
    var housesName: String,
    var housesStatus: String,
    var housesStatusName: String,
    var score: Int
)
