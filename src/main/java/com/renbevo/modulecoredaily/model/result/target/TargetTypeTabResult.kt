/*
 * Mutable holder for a tab's name, type and selection flag.
 */
package com.renbevo.modulecoredaily.model.result.target

class TargetTypeTabResult {
    var name: String? = null
    var type: Int? = null
    /**
     * Nullable but starts false, so a new tab is unselected.
     */
    var isSelect: Boolean? = false
}
