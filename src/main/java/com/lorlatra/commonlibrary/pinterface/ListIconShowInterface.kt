package com.lorlatra.commonlibrary.pinterface

interface ListIconShowInterface : ListShowInterface {
    /**
     * This returns a resource id, sized by the width and height getters below.
     */
    fun getIconRes(): Int

    /**
     * 图标的宽度和高度
     */
    fun getIconW(): Int

    fun getIconH(): Int
}
