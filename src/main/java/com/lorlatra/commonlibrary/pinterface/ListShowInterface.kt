package com.lorlatra.commonlibrary.pinterface

import java.io.Serializable

/**
 * Because this is Serializable, every field of an implementing class must be serializable too.
 */
interface ListShowInterface : Serializable {
    fun getDisplayInfo(): String

    fun getDisplayCode(): String
}
