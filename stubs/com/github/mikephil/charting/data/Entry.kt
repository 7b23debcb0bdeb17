// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.Entry), written for this
// project: one data point (x, y). x and y can be used as properties or through getX/setX, getY/setY
// as in the library's Java class.
package com.github.mikephil.charting.data

open class Entry @JvmOverloads constructor(x: Float = 0f, y: Float = 0f) {

    var x: Float = x
        @JvmName("xValue") get
        @JvmName("assignX") set

    var y: Float = y
        @JvmName("yValue") get
        @JvmName("assignY") set

    var data: Any? = null

    fun getX(): Float = x

    fun setX(x: Float) {
        this.x = x
    }

    fun getY(): Float = y

    fun setY(y: Float) {
        this.y = y
    }

    override fun toString(): String = "Entry, x: $x y: $y"
}
