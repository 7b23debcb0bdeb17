/*
 * Glide transformation that draws the source through a shader onto a pooled bitmap of the same
 * size, clipped to a rounded rectangle. It then paints square patches over any corners marked as
 * excepted. The radius is converted from dp to px once, at construction. The corner flags are read
 * each time transform runs, and they are folded into the disk cache key so results with different
 * corners are cached apart.
 */
package com.renbevo.module_base_component.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners of a loaded image by radius dp; setExceptCorner keeps chosen corners square.
 */
class CornerTransform(context: Context, radius: Float) : BitmapTransformation() {
    /**
     * Converts dp to px, for example radius 8 at density 3 gives 24 px.
     */
    private val radius = radius * context.resources.displayMetrics.density
    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBottom = false

    /**
     * The corners given true stay square.
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source size, ignoring outWidth and outHeight. It uses ARGB_8888
        // with alpha on, so the cut-off corners stay transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        // Each patch is radius by radius and uses the same shader paint, so it fills the
        // rounded-off corner with the matching source pixels, making that corner square again.
        if (exceptLeftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (exceptRightTop) canvas.drawRect(width - radius, 0f, width.toFloat(), radius, paint)
        if (exceptLeftBottom) canvas.drawRect(0f, height - radius, radius, height.toFloat(), paint)
        if (exceptRightBottom) canvas.drawRect(width - radius, height - radius, width.toFloat(), height.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and all four flags go into the key. Without them, two transforms that differ only
        // in radius or corners could share one cached bitmap.
        messageDigest.update(("CornerTransform$radius$exceptLeftTop$exceptRightTop$exceptLeftBottom$exceptRightBottom").toByteArray())
    }
}
