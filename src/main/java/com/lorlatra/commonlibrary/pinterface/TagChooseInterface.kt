/*
 * Contract for selectable tags that exposes selection state, display text and a code.
 */
package com.lorlatra.commonlibrary.pinterface

interface TagChooseInterface {
    var isSelect: Boolean

    fun getDisplayInfo(): String

    fun getDisplayCode(): String
}
