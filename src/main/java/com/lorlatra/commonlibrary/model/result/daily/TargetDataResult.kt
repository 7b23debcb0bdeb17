/*
 * Holds a daily target result: status, actual and target text, reach and difference, plus two
 * nested child results of the same shape.
 */
package com.lorlatra.commonlibrary.model.result.daily

class TargetDataResult {
    var status: Int? = null
    var actual: String? = null
    var targets: String? = null
    /**
     * Starts at 0.0, unlike the child's reach, which starts null.
     */
    var reach: Double? = 0.0
    var diff: String? = null
    var chileOne: TargetDataResultChild? = null
    var chileTwo: TargetDataResultChild? = null

    var childType: Int? = null

    var itemType: Int? = null

    class TargetDataResultChild {
        var childType: Int? = null
        var state: Int? = null
        var actual: String? = null
        var targets: String? = null
        var diff: String? = null
        var reach: Double? = null
    }
}
