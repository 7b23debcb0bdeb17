/*
 * Lays a watermark over an activity: the watermark layout is inflated and its ImageView gets a
 * WatermarkDrawable built from the single text with the arguments -30 and 12. The view is then
 * appended to the content frame.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorlatra.commonlibrary.view.WatermarkDrawable
import com.renbevo.commonlibrary.R

/**
 * 水印工具类
 */
object WatermarkUtil {


    fun addWatermark(activity: Activity, string:String){
        val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
        val container = rootView as ViewGroup

        // A null root means the layout's own root layout_ attributes are not applied; addView
        // gives it the container's default params.
        val wmView = LayoutInflater.from(activity).inflate(R.layout.clib_layout_watermark, null)
        val content:MutableList<String> = mutableListOf()
        content.add(string)
        wmView.findViewById<ImageView>(R.id.ivWm).setImageDrawable(WatermarkDrawable(activity, content, -30, 12))
        // Added as the last child, so it draws above existing content; each call stacks another
        // layer.
        container.addView(wmView)

    }

}
