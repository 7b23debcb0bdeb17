package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

/**
 * func：单元
 *
 */
data class UnitS(
    var unitId: String? = null,
    var unitName: String? = null,
    var isCanSelect: Boolean? = null
):Serializable
