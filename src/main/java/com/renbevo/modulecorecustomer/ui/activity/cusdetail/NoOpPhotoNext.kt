package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.photo.onPhotoNext

import java.util.ArrayList

/**
 * Implements every onPhotoNext callback as an empty body, for passing where a listener is required
 * but events are ignored.
 */
internal class NoOpPhotoNext : onPhotoNext {

    override fun onStart() {}

    override fun onReviewBack(list: ArrayList<*>?) {}

    override fun onEnd(list: ArrayList<*>?) {}

    override fun onError() {}
}
