/*
 * Loads remote images with Glide into ImageViews or a view background, choosing placeholder and
 * error drawables by image category. Public overloads fill in default resource ids and sizes, then
 * funnel into one of three private builders: display (bitmap with center crop), displayFitXY
 * (drawable without explicit crop) or displayImageRadio (drawable with a corner transform).
 * Callers may add a circle or rounded transform and then call into. The "limit" overloads first
 * pass the URL through createUrl, which may append resize parameters. A null or empty URL skips
 * Glide entirely and sets the error drawable directly, so no placeholder or listener runs.
 */
package com.renbevo.module_base_component.utils.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.utils.StringUtls
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object GlideUtils {

    /**
     * Compared against the type argument in createUrl; only a matching type gets resize parameters
     * appended to the URL.
     */
    @JvmField
    var LIMIT_TYPE_AILAY = 0

    /**
     * The resource ids are mutable static fields for Java callers; reassigning one changes every
     * later load that falls back to it. Each error id starts equal to its placeholder.
     */
    @JvmField
    var DEFAULT_USER_RES = R.mipmap.system_icon_photo

    @JvmField
    var DEFAULT_USER_RES_ERROR = R.mipmap.system_icon_photo

    @JvmField
    var DEFAULT_USER_CYCLE_RES = R.mipmap.system_home_card_head

    @JvmField
    var DEFAULT_USER_CYCLE_RES_ERROR = R.mipmap.system_home_card_head

    @JvmField
    var DEFAULT_BUILD_RES = R.mipmap.system_icon_building_default

    @JvmField
    var DEFAULT_BUILD_RES_ERROR = R.mipmap.system_icon_building_default

    @JvmField
    var DEFAULT_IMAGE_RES = R.mipmap.system_ic_building_empty

    @JvmField
    var DEFAULT_IMAGE_BUILDING_RES = R.mipmap.system_ic_building_cover_empty

    @JvmField
    var DEFAULT_IMAGE_BUILDING_DIALOG_RES = R.mipmap.system_ic_building_cover_empty_dialog

    @JvmField
    var DEFAULT_IMAGE_RES_ERROR = R.mipmap.system_ic_building_empty

    /**
     * Type that the limit overloads pass by default. While it stays 1 and LIMIT_TYPE_AILAY stays
     * 0, createUrl returns the URL unchanged, so those overloads do not resize.
     */
    @JvmField
    var LIMIT_TYPE = 1


    /**
     * Same defaults as loadUser, so both load identically.
     */
    @JvmStatic
    fun load(url: String?, imageView: ImageView?) {
        load(url, imageView, DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR)
    }

    @JvmStatic
    fun loadUser(url: String?, imageView: ImageView?) {
        load(url, imageView, DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR)
    }

    @JvmStatic
    fun loadBuild(url: String?, imageView: ImageView?) {
        load(url, imageView, DEFAULT_BUILD_RES, DEFAULT_BUILD_RES_ERROR)
    }

    /**
     * radio is handed on as the radius for CornerTransform, with the user placeholder and error
     * drawables.
     */
    @JvmStatic
    fun loadCornerImage(radio: Float, url: String?, imageView: ImageView?) {
        loadRadio(radio, url, imageView, DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR)
    }

    /**
     * Builds the request without starting it; the caller decides whether to call into. It returns
     * null for an empty URL (after setting the error drawable) and also when imageView is null,
     * because the transform needs the view's context.
     */
    private fun displayImageRadio(radio: Float, url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, requestListener: RequestListener<Drawable>?): RequestBuilder<Drawable>? {
        if (url == null || url.isEmpty()) {
            imageView?.setImageResource(errorDrawableId)
        } else {
            if (imageView != null) {
                // Cancels any pending request on this view first, so a late result for an earlier
                // URL cannot overwrite this one on a reused view.
                Glide.with(imageView.context).clear(imageView)
            }
            val transform = imageView?.context?.let { CornerTransform(it, radio) };
            if (transform != null) {
                // All four flags are passed as false before the transform is applied to the
                // request.
                transform.setExceptCorner(false, false, false, false);
            }
            val requestBuilder = if (imageView != null && transform != null) {
                Glide.with(imageView.context).load(url).fitCenter().centerCrop().transform(transform)
                        .apply(createOptions(placeholderId, errorDrawableId))
            } else
                null

            if (requestListener != null) {
                requestBuilder?.listener(requestListener)
            }
            return requestBuilder
        }
        return null
    }

    /**
     * The listener is always null here; nothing happens when imageView is null.
     */
    @JvmStatic
    fun loadRadio(radio: Float, url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int) {
        if (imageView != null) {
            val requestBuilder = displayImageRadio(radio, url, imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.into(imageView)
        }
    }


    /**
     * Sets the loaded drawable as the view's background rather than an ImageView source, then
     * calls next.
     */
    @JvmStatic
    fun loadImgToBackground(activity: Activity?, url: Any?, view: View?, next: () -> Unit) {
        try {

            // A null activity throws at activity!!, and Glide.with also throws for a destroyed
            // activity; the catch below swallows both, and in that case next is never called.
            Glide.with(activity!!).load(url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view?.background = resource
                    // next() runs after the background is set, or after a failed load.
                    next()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    next()
                }

                // Leaves the background in place when the target is cleared; only the view
                // reference holds it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun loadCycleUser(url: String?, imageView: ImageView?) {
        loadCycle(url, imageView, DEFAULT_USER_CYCLE_RES, DEFAULT_USER_CYCLE_RES_ERROR)
    }

    /**
     * 1 selects the male icon, 2 the female icon, and any other value, including null, the default
     * round user icon.
     */
    @JvmStatic
    fun loadCycleUser(url: String?, imageView: ImageView?, gender: Int?) {
        if (gender == 1) {
            loadCycle(url, imageView, R.mipmap.source_icon_cycle_male, R.mipmap.source_icon_cycle_male)
        } else if (gender == 2) {
            loadCycle(url, imageView, R.mipmap.source_icon_cycle_femail, R.mipmap.source_icon_cycle_femail)
        } else {
            loadCycle(url, imageView, DEFAULT_USER_CYCLE_RES, DEFAULT_USER_CYCLE_RES_ERROR)
        }
    }

    @JvmStatic
    fun loadFitXY(url: String?, imageView: ImageView?) {
        loadFitXY(url, imageView, DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR)
    }

    /**
     * Matching is exact and case-sensitive, so for example "Man" falls to the default round icon.
     */
    @JvmStatic
    fun loadCycleUser(url: String?, imageView: ImageView?, sex: String?) {
        when (sex) {
            "男", "man" -> {
                loadCycle(url, imageView, R.mipmap.source_icon_cycle_male, R.mipmap.source_icon_cycle_male)
            }
            "woman", "女", "women" -> {
                loadCycle(url, imageView, R.mipmap.source_icon_cycle_girl, R.mipmap.source_icon_cycle_girl)
            }
            else -> {
                loadCycle(url, imageView, DEFAULT_USER_CYCLE_RES, DEFAULT_USER_CYCLE_RES_ERROR)
            }
        }
    }

    @JvmStatic
    fun load(url: String?, imageView: ImageView?, placeholderId: Int) {
        load(url, imageView, placeholderId, placeholderId)
    }

    /**
     * Core plain loader: a bitmap request with center crop and the given placeholder and error
     * ids.
     */
    @JvmStatic
    fun load(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int) {
        if (imageView != null) {
            val requestBuilder = display(url, imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.into(imageView)
        }
    }

    @JvmStatic
    fun loadCycle(url: String?, imageView: ImageView?, placeholderId: Int) {
        loadCycle(url, imageView, placeholderId, placeholderId)
    }

    /**
     * The circle crop is applied after display has set its options, so the circle is cut from the
     * center-cropped bitmap.
     */
    @JvmStatic
    fun loadCycle(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int) {
        if (imageView != null) {
            val requestBuilder = display(url, imageView, placeholderId, errorDrawableId, null)
            if (requestBuilder != null) {
                requestBuilder.apply(RequestOptions.circleCropTransform()).into(imageView)
            }
        }
    }

    @JvmStatic
    fun loadFitXY(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int) {
        if (imageView != null) {
            val requestBuilder = displayFitXY(url, imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.into(imageView)
        }
    }


    /**
     * Builds a circle crop and a rounded-corners transform for all corners with no margin, then
     * applies them on top of display's request.
     */
    @JvmStatic
    fun load(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, rounded: Int) {
        val options = RequestOptions().circleCrop().transform(RoundedCornersTransformation(rounded, 0, RoundedCornersTransformation.CornerType.ALL))
        if (imageView != null) {
            val requestBuilder = display(url, imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.apply(options)
                    ?.into(imageView)
        }
    }

    /**
     * Passes w as both width and height, so the resize box is square.
     */
    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, w: Int) {
        loadLimit(url, imageView, DEFAULT_IMAGE_RES, DEFAULT_IMAGE_RES_ERROR, w)
    }

    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, w: Int) {
        loadLimit(url, imageView, placeholderId, placeholderId, w)
    }

    @JvmStatic
    fun loadLimitBuild(url: String?, imageView: ImageView?, w: Int) {
        loadLimit(url, imageView, DEFAULT_BUILD_RES, DEFAULT_BUILD_RES_ERROR, w)
    }

    /**
     * Uses w for both sides and LIMIT_TYPE, then crops the result to a circle.
     */
    @JvmStatic
    fun loadLimitCycleUser(url: String?, imageView: ImageView?, w: Int) {
        loadLimitCycle(url, imageView, DEFAULT_USER_CYCLE_RES, DEFAULT_USER_CYCLE_RES_ERROR, w, w, LIMIT_TYPE)
    }

    @JvmStatic
    fun loadLimitUser(url: String?, imageView: ImageView?, w: Int) {
        loadLimit(url, imageView, DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR, w)
    }

    @JvmStatic
    fun loadLimitCycle(url: String?, imageView: ImageView?, placeholderId: Int, w: Int) {
        loadLimitCycle(url, imageView, placeholderId, placeholderId, w, w, LIMIT_TYPE)
    }


    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int) {
        loadLimit(url, imageView, placeholderId, errorDrawableId, w, w)
    }

    /**
     * Listener overloads pass the listener through display; it is attached only when the URL is
     * non-empty.
     */
    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, requestListener: RequestListener<Bitmap>?) {
        loadLimit(url, imageView, placeholderId, errorDrawableId, w, w, requestListener)
    }


    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, h: Int) {
        loadLimit(url, imageView, placeholderId, errorDrawableId, w, h, LIMIT_TYPE)
    }

    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, h: Int, requestListener: RequestListener<Bitmap>?) {
        loadLimit(url, imageView, placeholderId, errorDrawableId, w, h, LIMIT_TYPE, requestListener)
    }


    /**
     * Every limit path ends here or in the listener variant below: the URL is rewritten by
     * createUrl before display builds the request.
     */
    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, h: Int, type: Int) {
        if (imageView != null) {
            val requestBuilder = display(createUrl(url, w, h, type), imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.into(imageView)
        }
    }

    @JvmStatic
    fun loadLimit(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, h: Int, type: Int, requestListener: RequestListener<Bitmap>?) {
        if (imageView != null) {
            val requestBuilder = display(createUrl(url, w, h, type), imageView, placeholderId, errorDrawableId, requestListener)
            requestBuilder?.into(imageView)
        }
    }

    @JvmStatic
    fun loadLimitCycle(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, w: Int, h: Int, type: Int) {
        if (imageView != null) {
            val requestBuilder = display(createUrl(url, w, h, type), imageView, placeholderId, errorDrawableId, null)
            requestBuilder?.apply(RequestOptions.circleCropTransform())?.into(imageView)
        }
    }


    @JvmStatic
    fun load(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, rounded: Int, requestListener: RequestListener<Bitmap>?) {
        val options = RequestOptions().circleCrop()
                .transform(RoundedCornersTransformation(rounded, 0, RoundedCornersTransformation.CornerType.ALL))
        if (imageView != null) {
            val requestBuilder = display(url, imageView, placeholderId, errorDrawableId, requestListener)
            requestBuilder?.apply(options)
                    ?.into(imageView)
        }
    }

    fun loadLimit(url: String?, imageView: ImageView?, w: Int, h: Int, requestListener: RequestListener<Bitmap>?) {
        if (imageView != null) {
            val requestBuilder = display(createUrl(url, w, h, LIMIT_TYPE),
                    imageView, DEFAULT_BUILD_RES, DEFAULT_BUILD_RES_ERROR, requestListener)
            requestBuilder?.into(imageView)
        }
    }

    /**
     * The placeholder is fixed to DEFAULT_BUILD_RES; only the error drawable is chosen by the
     * caller.
     */
    @JvmStatic
    fun load(url: String?, imageView: ImageView?, requestListener: RequestListener<Bitmap>?, errorDrawableId: Int) {
        if (imageView != null) {
            val requestBuilder = display(url, imageView, DEFAULT_BUILD_RES, errorDrawableId, requestListener)
            requestBuilder?.into(imageView)
        }
    }

    @JvmStatic
    fun loadBuildLimit(url: String?, imageView: ImageView?, w: Int) {
        loadLimit(url, imageView, DEFAULT_IMAGE_BUILDING_RES, DEFAULT_IMAGE_BUILDING_RES, w)
    }

    @JvmStatic
    fun loadBuildDialogLimit(url: String?, imageView: ImageView?, w: Int) {
        loadLimit(url, imageView, DEFAULT_IMAGE_BUILDING_DIALOG_RES, DEFAULT_IMAGE_BUILDING_DIALOG_RES, w)
    }

    /**
     * next runs on both success and failure; returning false lets Glide still set the image or
     * error drawable. For an empty URL no request starts, so next is never called.
     */
    @JvmStatic
    fun loadBuildDialogLimit(url: String?, imageView: ImageView?, w: Int, next: () -> Unit) {
        loadLimit(url, imageView, DEFAULT_IMAGE_BUILDING_DIALOG_RES, DEFAULT_IMAGE_BUILDING_DIALOG_RES, w, object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                next()
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                next()
                return false
            }
        })
    }

    /**
     * Height is formatted before width in the query, e.g. w=200, h=100 gives "...,h_100,w_200".
     */
    private fun limitSizeUrl(w: Int, h: Int): String {
        return String.format("?x-oss-process=image/resize,m_lfit,h_%d,w_%d", h, w)
    }

    /**
     * Uses one size for both sides.
     */
    private fun createUrl(url: String?, size: Int): String? {
        return createUrl(url, size, size)
    }

    private fun createUrl(url: String?, w: Int, h: Int): String? {
        // Passes type 0, which matches LIMIT_TYPE_AILAY at its initial value, so these overloads
        // do resize.
        return createUrl(url, w, h, 0)
    }

    // Resize parameters are appended only for non-zero sizes of the LIMIT_TYPE_AILAY type
    private fun createUrl(url: String?, w: Int, h: Int, type: Int): String? {
        // Returns "" rather than null, which display then treats as empty and shows the error
        // drawable.
        if (StringUtls.isEmpty(url)) {
            return ""
        }

        // A zero side means no limit, so the URL is returned untouched.
        if (w == 0 || h == 0) {
            return url
        }

        // Example: type 0, w=200, h=100 on "a.jpg" gives "a.jpg" followed by the resize query
        // ending in "h_100,w_200"; with LIMIT_TYPE (1), "a.jpg" is returned as is.
        return if (type == LIMIT_TYPE_AILAY) {
            url + limitSizeUrl(w, h)
        } else url
    }

    private fun createOptions(placeholderId: Int): RequestOptions {
        return createOptions(placeholderId, placeholderId)
    }

    private fun createOptionsRadio(placeholderId: Int, errorDrawableId: Int): RequestOptions {
        return RequestOptions()
                .placeholder(placeholderId)
                .error(errorDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result on disk, so
     * repeated loads at the same size skip decoding and transforming.
     */
    private fun createOptions(placeholderId: Int, errorDrawableId: Int): RequestOptions {
        return RequestOptions()
                .placeholder(placeholderId)
                .error(errorDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    private fun createOptionsUser(): RequestOptions {
        return createOptions(DEFAULT_USER_RES, DEFAULT_USER_RES_ERROR)
    }

    private fun createOptionsBuild(): RequestOptions {
        return createOptions(DEFAULT_BUILD_RES, DEFAULT_BUILD_RES_ERROR)
    }

    private fun createOptionsImg(): RequestOptions {
        return createOptions(DEFAULT_IMAGE_RES, DEFAULT_IMAGE_RES_ERROR)
    }

    /**
     * Same contract as displayImageRadio, but asBitmap makes the listener type Bitmap, which is
     * why every public listener parameter here is RequestListener<Bitmap>.
     */
    private fun display(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, requestListener: RequestListener<Bitmap>?): RequestBuilder<Bitmap>? {
        if (url == null || url.isEmpty()) {
            imageView?.setImageResource(errorDrawableId)
        } else {
            if (imageView != null) {
                // Clearing before the new request stops a recycled view from showing a stale image
                // or placeholder from its previous load.
                Glide.with(imageView.context).clear(imageView);
            }
            val requestBuilder = if (imageView != null) {
                Glide.with(imageView.context)
                        .asBitmap()
                        .load(url)
                        .fitCenter().centerCrop()
                        .apply(createOptions(placeholderId, errorDrawableId))
            } else
                null
            if (requestListener != null) {
                // listener is called on the existing builder; because Glide returns the same
                // builder instance, the listener is attached without reassigning.
                requestBuilder?.listener(requestListener)
            }
            return requestBuilder
        }
        return null
    }

    /**
     * No fitCenter or centerCrop is set, so Glide falls back to the transform implied by the
     * ImageView's scale type when into is called.
     */
    private fun displayFitXY(url: String?, imageView: ImageView?, placeholderId: Int, errorDrawableId: Int, requestListener: RequestListener<Drawable>?): RequestBuilder<Drawable>? {
        if (url == null || url.isEmpty()) {
            imageView?.setImageResource(errorDrawableId)
        } else {
            if (imageView != null) {
                // Cancels the view's earlier request, as in display.
                Glide.with(imageView.context).clear(imageView);
            }
            val requestBuilder = if (imageView != null) {
                Glide.with(imageView.context)
                        .load(url)
                        .apply(createOptions(placeholderId, errorDrawableId))
            } else
                null
            if (requestListener != null) {
                requestBuilder?.listener(requestListener)
            }
            return requestBuilder
        }
        return null
    }
}
