/*
 * Adapts a named entry to ListIconShowInterface as an icon list item, with the icon resource and
 * size set after construction.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface

class CustomerDetailMoreResult(var name: String) : ListIconShowInterface {
    override fun getIconRes(): Int =
        icon
    override fun getDisplayInfo(): String =
        name
    /**
     * Always supplies an empty code, so only the name is shown as text.
     */
    override fun getDisplayCode(): String =
        ""
    override fun getIconW(): Int =
        width
    override fun getIconH(): Int =
        height

    /**
     * Icon resource, width and height all start at 0 until the caller assigns them.
     */
    var icon = 0
    var width = 0
    var height = 0
    var index: Int? = null
}
