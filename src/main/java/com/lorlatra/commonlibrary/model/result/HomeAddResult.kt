package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface

class HomeAddResult(var name: String, var imgRes: Int, var w: Int, var h: Int) :
    ListIconShowInterface {
    override val displayInfo: String
        get() = name
    /**
     * Always an empty string, the same for every item.
     */
    override val displayCode: String
        get() = ""
    override val iconRes: Int
        get() = imgRes
    override val iconW: Int
        get() = w
    override val iconH: Int
        get() = h

    /**
     * Not set by the constructor; stays 0 until assigned.
     */
    var index = 0
}
