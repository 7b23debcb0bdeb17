// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.utils.Transformer), written for
// this project: turns chart values (x, y) into pixels of the content rectangle.
package com.github.mikephil.charting.utils

class Transformer(private val viewPortHandler: ViewPortHandler) {
    private var xMin = 0f
    private var xRange = 1f
    private var yMin = 0f
    private var yRange = 1f

    fun prepareMatrixValuePx(xChartMin: Float, deltaX: Float, deltaY: Float, yChartMin: Float) {
        xMin = xChartMin
        xRange = if (deltaX == 0f) 1f else deltaX
        yMin = yChartMin
        yRange = if (deltaY == 0f) 1f else deltaY
    }

    fun pixelX(x: Float): Float =
        viewPortHandler.contentLeft() + (x - xMin) / xRange * viewPortHandler.contentWidth()

    fun pixelY(y: Float): Float =
        viewPortHandler.contentBottom() - (y - yMin) / yRange * viewPortHandler.contentHeight()

    /** Converts x,y pairs in place. */
    fun pointValuesToPixel(pts: FloatArray) {
        var i = 0
        while (i + 1 < pts.size) {
            pts[i] = pixelX(pts[i])
            pts[i + 1] = pixelY(pts[i + 1])
            i += 2
        }
    }
}
