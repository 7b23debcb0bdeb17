package com.lorlatra.commonlibrary.pinterface

import java.io.Serializable

/**
 * Serializable is already inherited through ListShowInterface, so listing it again changes
 * nothing.
 */
interface StatusListShowInterface : ListShowInterface, Serializable {
    fun isEnable():Boolean
}
