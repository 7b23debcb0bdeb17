// Stand-in for GalleryFinal's PhotoView (cn.finalteam.galleryfinal.widget.zoonview), written for this
// project: an ImageView with a PhotoViewAttacher (pinch to zoom, drag) that reports taps on the photo.
package cn.finalteam.galleryfinal.widget.zoonview

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * A tap on the photo: x and y as shares (0..1) of the shown image's width and height.
     */
    fun interface OnPhotoTapListener {
        fun onPhotoTap(view: View, x: Float, y: Float)
    }

    init {
        PhotoViewAttacher(this, true)
    }

    private var photoTapListener: OnPhotoTapListener? = null
    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val listener = photoTapListener ?: return false
            val d = drawable ?: return false
            val shown = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            imageMatrix.mapRect(shown)
            if (!shown.contains(e.x, e.y)) return false
            listener.onPhotoTap(this@PhotoView, (e.x - shown.left) / shown.width(), (e.y - shown.top) / shown.height())
            return true
        }
    })

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        photoTapListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        tapDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
