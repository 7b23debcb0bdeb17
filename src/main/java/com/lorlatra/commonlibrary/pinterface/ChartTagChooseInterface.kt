/*
 * Contract for choosable chart tags, with selection and gray flags plus display text, type and
 * code accessors.
 */
package com.lorlatra.commonlibrary.pinterface

interface ChartTagChooseInterface {
    var isSelect: Boolean
    var isGray: Boolean

    fun getDisplayInfo(): String

    fun getDisplayType(): String

    fun getDisplayCode(): String
}
