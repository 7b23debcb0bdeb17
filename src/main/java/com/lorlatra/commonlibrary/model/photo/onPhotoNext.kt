/*
 * Callback for the start, end, error and review steps of a photo request.
 */
package com.lorlatra.commonlibrary.model.photo

import java.util.ArrayList

interface onPhotoNext {
    fun onEnd(path: ArrayList<*>?)
    fun onStart()
    fun onError()
    fun onReviewBack(mImageList: ArrayList<*>?)
}
