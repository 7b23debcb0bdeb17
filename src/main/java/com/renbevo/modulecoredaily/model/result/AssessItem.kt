package com.renbevo.modulecoredaily.model.result

/**
 * @des 数据
 *
 */
data class AssessItem (
var checkFlag: Int,
var childFlag: Int,
var children: List<Children>,
var code: String,
var completeCount: Int,
var grade: String,
var isReach: Boolean,
var level: Int,
var modelFlag: Int,
var name: String,
var parentCode: String,
var resultFailNote: String,
var resultNote: String,
var resultValue: String,
var targetUnit: String,
var targetValue: String
)
