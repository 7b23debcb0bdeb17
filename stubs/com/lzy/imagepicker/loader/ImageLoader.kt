// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.loader.ImageLoader), written
// for this project: how the picker screens load an image into a view.
package com.lzy.imagepicker.loader

import android.app.Activity
import android.widget.ImageView
import java.io.Serializable

interface ImageLoader : Serializable {
    fun displayImage(activity: Activity, path: String?, imageView: ImageView, width: Int, height: Int)
    fun clearMemoryCache(activity: Activity?)
    fun cleanDiskCache(activity: Activity?)
}
