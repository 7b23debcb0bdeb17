package com.lorlatra.commonlibrary.pinterface

import java.io.Serializable

/**
 * It has the same display methods as ListShowInterface, but the two are unrelated by type.
 */
interface ListShowStatusInterface : Serializable {
    fun getDisplayInfo(): String

    fun getDisplayCode(): String

    fun getDisplayStatus(): String
}
