/*
 * Declares the contract for a photo helper that picks images from the gallery, takes photos with
 * the camera, crops them and handles the results in an activity or fragment. Every method returns
 * PhotoInterListener, so callers can chain setup, launch and result handling. Results come back
 * through the onActivityResult overloads, which hand the outcome to an onPhotoNext callback. The
 * companion constants are the request codes that tell one result source from another.
 */
package com.lorlatra.commonlibrary.model.photo

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

interface PhotoInterListener {
    /**
     * Set this and isCompression, directly or through initCrop and initCompression, before
     * starting a pick or capture, so later steps can read them.
     */
    var isCrop: Boolean
    var isCompression: Boolean

    fun initCrop(isCrop: Boolean): PhotoInterListener
    fun initCompression(isCompression: Boolean): PhotoInterListener
    fun chooseWechatPhoto(activity: Activity?): PhotoInterListener
    fun choosePhoto(activity: Activity?): PhotoInterListener
    fun choosePhoto(fragment: Fragment?): PhotoInterListener
    /**
     * The size parameter is the number of images to pick. BUNDLE_PHOTO_MORE is the request code
     * for multi-image picks.
     */
    fun choosePhoto(fragment: Fragment?, size: Int): PhotoInterListener
    fun choosePhoto(activity: Activity?, size: Int): PhotoInterListener

    fun takeWechatPhoto(activity: Activity?): PhotoInterListener
    fun takePhoto(activity: Activity?): PhotoInterListener
    fun takePhoto(fragment: Fragment?): PhotoInterListener

    fun clipPhoto(activity: Activity?): PhotoInterListener
    fun clipPhoto(fragment: Fragment?): PhotoInterListener

    /**
     * Activity and fragment overloads exist because the result is delivered to whichever of the
     * two started the request.
     */
    fun startActivity(activity: Activity?, intent: Intent, requestCode: Int): PhotoInterListener
    fun startActivity(fragment: Fragment?, intent: Intent, requestCode: Int): PhotoInterListener

    /**
     * The Wechat variant pairs with chooseWechatPhoto and takeWechatPhoto and their
     * BUNDLE_*_WECHAT codes.
     */
    fun onActivityResultForWechat(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListener

    fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListener

    fun onActivityResult(
        fragment: Fragment?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListener

    /**
     * The request codes must stay distinct so that each result is matched to its source.
     */
    companion object {
        /** 来自于微信拍照回调*/
        val BUNDLE_TAKE_WECHAT = 1810

        /** 来自于微信相册回调*/
        val BUNDLE_PHOTO_WECHAT = 1827

        /** 来自于相册回调*/
        val BUNDLE_PHOTO = 1826

        /** 来自于拍照回调*/
        val BUNDLE_TAKE = 1809

        /** 多张相册回调*/
        val BUNDLE_PHOTO_MORE = 1843

        /** 来自于裁剪回调*/
        val BUNDLE_CROP = 1860
    }
}
