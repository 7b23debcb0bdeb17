// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.XAxis), written for this
// project: the horizontal axis and where its labels go.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {

    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP

    var labelRotationAngle = 0f

    init {
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f)
    }
}
