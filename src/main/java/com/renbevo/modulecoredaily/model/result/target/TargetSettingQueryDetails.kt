package com.renbevo.modulecoredaily.model.result.target

/**
 * Pairs one BuildingTargetResult with a list of AdvisorTargetResult; neither may be null.
 */
data class TargetSettingQueryDetails(
    var result1: BuildingTargetResult,
    var result2: List<AdvisorTargetResult>
)
