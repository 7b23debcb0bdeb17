/*
 * Mutable holder of one case entry's target figures; every field is a nullable String, null until
 * assigned.
 */
package com.renbevo.modulecoredaily.model.result.target

class TargetManagementCaseChildDetails{
    var actual: String? = null //实际成效
    var adjustmentTarget: String? = null //调整后目标
    var diff: String? = null // 差距
    var initTarget: String? = null // 初始目标
    var reach: String? = null
    var state: String? = null //状态
    var unit : String ? = null //单位
}
