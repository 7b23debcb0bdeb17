package com.renbevo.modulecoredaily.model.result.target

/**
 * Pairs one Result1 with a list of Result2; neither may be null.
 */
data class TargetSettingQueryDetails(
    var result1: Result1,
    var result2: List<Result2>
)
