/*
 * Carries four nullable string values, each paired with a nullable string list whose name adds
 * Params.
 */
package com.lorlatra.commonlibrary.model.result.home

/**
 * All properties default to null, so any may be omitted when constructing.
 */
data class HomeSopCaseMarkCountResult(
    var examineBuilding: String? = null,
    var examineBuildingParams: List<String>? = null,
    var monthZeroBuilding: String? = null,
    var monthZeroBuildingParams: List<String>? = null,
    var yearZeroBuilding: String? = null,
    var yearZeroBuildingParams: List<String>? = null,
    var yesterdayDeductionBuilding: String? = null,
    var yesterdayDeductionBuildingParams: List<String>? = null
)
