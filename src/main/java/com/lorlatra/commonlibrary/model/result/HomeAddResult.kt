/*
 * Exposes a name, an image resource and its width and height through ListIconShowInterface, one
 * getter for each.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface

class HomeAddResult(var name: String, var imgRes: Int, var w: Int, var h: Int) :
    ListIconShowInterface {
    override fun getDisplayInfo(): String =
        name
    /**
     * Always empty, since this item holds no code.
     */
    override fun getDisplayCode(): String =
        ""
    override fun getIconRes(): Int =
        imgRes
    override fun getIconW(): Int =
        w
    override fun getIconH(): Int =
        h

    /**
     * The constructor does not set it, so it stays 0 until assigned.
     */
    var index = 0
}
