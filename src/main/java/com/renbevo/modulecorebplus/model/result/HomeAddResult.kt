/*
 * Icon-and-label list item that exposes its name, drawable resource, width and height through
 * ListIconShowInterface, with an empty display code.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface

class HomeAddResult(var name: String, var imgRes: Int, var w: Int, var h: Int) : ListIconShowInterface {
    var index = 0//排序

    override fun getDisplayInfo(): String {
        return name
    }

    override fun getDisplayCode(): String {
        return ""
    }

    override fun getIconRes(): Int {
        return imgRes
    }

    override fun getIconW(): Int {
        return w
    }

    override fun getIconH(): Int {
        return h
    }
}
