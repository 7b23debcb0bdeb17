package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface

class CustomerDetailMoreResult(var name: String) : ListIconShowInterface {
    override val iconRes: Int
        get() = icon
    override val displayInfo: String
        get() = name
    /**
     * Always empty, so this row shows only its name and icon.
     */
    override val displayCode: String
        get() = ""
    override val iconW: Int
        get() = width
    override val iconH: Int
        get() = height

    /**
     * Icon resource and size stay 0 until assigned after construction.
     */
    var icon = 0
    var width = 0
    var height = 0
    var index: Int? = null
}
