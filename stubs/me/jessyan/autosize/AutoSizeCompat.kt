// Stand-in for AndroidAutoSize (me.jessyan.autosize.AutoSizeCompat), written for this project.
// Rescales a Resources' display metrics so that the design size (in dp) spans the screen.
package me.jessyan.autosize

import android.content.res.Resources

object AutoSizeCompat {

    /**
     * Sets density, scaledDensity and densityDpi of [resources] so that [sizeInDp] dp fill the
     * screen's width ([isBaseOnWidth]) or height. The font scale of the system is kept.
     */
    @JvmStatic
    fun autoConvertDensity(resources: Resources?, sizeInDp: Float, isBaseOnWidth: Boolean) {
        if (resources == null || sizeInDp <= 0f) return
        val metrics = resources.displayMetrics
        val system = Resources.getSystem().displayMetrics
        val screenSize = if (isBaseOnWidth) metrics.widthPixels else metrics.heightPixels
        if (screenSize <= 0) return
        val targetDensity = screenSize / sizeInDp
        val fontScale = if (system.density > 0f) system.scaledDensity / system.density else 1f
        metrics.density = targetDensity
        metrics.densityDpi = (targetDensity * 160).toInt()
        metrics.scaledDensity = targetDensity * fontScale
    }
}
