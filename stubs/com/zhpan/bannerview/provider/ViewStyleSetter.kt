// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.provider.ViewStyleSetter), written
// for this project: clips a view to a rounded rectangle or an oval through its outline.
package com.zhpan.bannerview.provider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ViewStyleSetter(private val view: View) {

    fun setRoundRect(radius: Float) {
        view.clipToOutline = true
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.invalidateOutline()
    }

    fun setRoundRect(radius: Int) = setRoundRect(radius.toFloat())

    fun setOvalView() {
        view.clipToOutline = true
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setOval(0, 0, v.width, v.height)
            }
        }
        view.invalidateOutline()
    }

    fun clearShapeStyle() {
        view.clipToOutline = false
    }
}
