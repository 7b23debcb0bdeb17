/*
 * Wraps the library PhotoViewAttacher so pinch scale factors are clamped to its scale limits and
 * two-finger touches reach an optional listener. Every event goes through the superclass handling
 * first; only then is a two-pointer event forwarded and reported as consumed.
 */
package com.lorlatra.commonlibrary.model.image;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.renbevo.module_base_component.utils.LogUtil;

public class PhotoViewAttacherNoRotation extends PhotoViewAttacher {

    public interface OnTouchListener {
        public void onTouch(MotionEvent event);
    }

    /**
     * Null until set; onTouch checks it before calling, so no listener is needed.
     */
    private OnTouchListener onTouchListener = null;

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * Creates a zoomable attacher
     *
     * @param imageView - ImageView to bind attacher to
     */
    public PhotoViewAttacherNoRotation(ImageView imageView) {
        this(imageView, true);
    }

    /**
     * Creates an attacher
     *
     * @param imageView - ImageView to bind attacher to
     * @param zoomable  - Whether to zoom the ImageView
     */
    public PhotoViewAttacherNoRotation(ImageView imageView, boolean zoomable) {
        super(imageView, zoomable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // With a maximum scale of 3, a factor of 4.5 reaches super as 3 and a factor of 0.5 passes
        // through; negative factors become the minimum scale.
        if (scaleFactor < 0) {
            super.onScale(getMinimumScale(), focusX, focusY);
        } else if (scaleFactor > getMaximumScale()) {
            super.onScale(getMaximumScale(), focusX, focusY);
        } else {
            super.onScale(scaleFactor, focusX, focusY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Super runs first, so zoom and drag handling happens for any pointer count.
        boolean isTouch = super.onTouch(v, ev);
        LogUtil.w("123", "ev.getPointerCount() == " + ev.getPointerCount());
        // Exactly two pointers return true even if super declined the event.
        if (ev.getPointerCount() == 2) {
            if (onTouchListener != null) {
                onTouchListener.onTouch(ev);
            }
            isTouch = true;
        }
        return isTouch;
    }
}
