/*
 * Extends ListShowStatusInterface with a mutable selection flag and a check for whether the item
 * is enabled.
 */
package com.lorlatra.commonlibrary.pinterface

interface ClueSelectListShowInterface : ListShowStatusInterface {
    var isSelected: Boolean

    fun isEnable(): Boolean
}
