/*
 * Delay-day rule with required start and end time strings.
 */
package com.example.modulemyorder.model.result

data class SopRule(
    var delayDay: Int,
    var ruleEndTime: String,
    var ruleStartTime: String
)
