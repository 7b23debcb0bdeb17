package com.lorlatra.commonlibrary.pinterface

interface CityShowInterface {
    /**
     * Group entries and plain entries share one type and differ only by isGroup.
     */
    fun isGroup(): Boolean

    fun getDisplayInfo(): String

    fun getCode(): String
}
