package com.lorlatra.commonlibrary.pinterface

import java.io.Serializable

interface TabLeftInterface : Serializable {
    fun getLabel(): String

    /**
     * The count is supplied separately from getLabel and getTitleName.
     */
    fun getTabCount(): Int

    fun getTitleName(): String
}
