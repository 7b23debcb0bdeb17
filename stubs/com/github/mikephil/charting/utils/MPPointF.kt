// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.utils.MPPointF), written for this
// project: a point, used as the anchor of a drawn label (0..1 of its width and height).
package com.github.mikephil.charting.utils

class MPPointF @JvmOverloads constructor(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f) {
    companion object {
        @JvmStatic
        fun getInstance(x: Float, y: Float): MPPointF = MPPointF(x, y)
    }
}
