/*
 * Tracks the window's visible area under a content view to tell when the soft keyboard shows or
 * hides, then pads a scroll view by the keyboard height and scrolls the callback's view above the
 * keyboard. Each factory adds a global layout listener to the content view. Every layout pass
 * recomputes keyboardHeight, but only a change in the visible bottom edge posts
 * dispatchKeyboardState. That step does nothing until setCallBack has been called, and it reads
 * the view to keep visible from the callback each time.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.renbevo.module_base_component.utils.LogUtil

/**
 * Watches the visible window area and, when the soft keyboard shows, pads the scroll view
 * and scrolls the focused view above the keyboard.
 * */
class AndroidBug5497WorkaroundUpdate {

    /**
     * Visible bottom seen at the last dispatch. It starts at 0, so the first layout pass with a
     * real frame always counts as a change.
     */
    private var lastVisibleBottom = 0
    // keyboard height
    private var keyboardHeight=0
    private var focusedView: View? = null
    private var callBack: KeyboardOffsetCallback? = null

    // extra offset subtracted from the keyboard height
    private var offsetDistance = 0

    private var contentView: View? = null
    private var scrollView: View? = null

    private var contentLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * If content is null, the fields stay null and no listener is added, so the instance never
     * reacts to layout changes.
     */
    private constructor(content: View?, srollView: View?, offDistance: Int) {

        if (content == null) {
            return
        }
        contentView = content
        scrollView = srollView
        offsetDistance = offDistance

        val viewTreeObserver = contentView!!.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener {
            updateKeyboardState()
        }

        contentLayoutParams = contentView!!.layoutParams
    }


    /**
     * Same as the constructor above, but offsetDistance stays 0.
     */
    private constructor(content: View?, srollView: View?) {
        if (content == null) {
            return
        }
        contentView = content
        scrollView = srollView


        val viewTreeObserver = contentView!!.viewTreeObserver

        viewTreeObserver?.addOnGlobalLayoutListener { updateKeyboardState() }


        contentLayoutParams = contentView!!.layoutParams

    }

    /**
     * This instance has no scroll view, so padding and scrolling have no target.
     */
    private constructor(content: View?) {
        if (content == null) {
            return
        }
        contentView = content
        val viewTreeObserver = contentView!!.viewTreeObserver

        viewTreeObserver?.addOnGlobalLayoutListener {
            updateKeyboardState()
        }
        contentLayoutParams = contentView!!.layoutParams
    }

    /**
     * Gives the bottom, in window coordinates, of the area not covered by system windows such as
     * the keyboard.
     */
    private fun getVisibleBottom(): Int {
        val visibleBounds = Rect()
        contentView!!.getWindowVisibleDisplayFrame(visibleBounds)
        return visibleBounds.bottom
    }

    private fun updateKeyboardState() {
        val visibleBottom = getVisibleBottom()
        // keyboard height = root height minus the visible bottom and the extra offset
        contentView?.rootView?.height?.let {
            // For example, a root height of 2000, a visible bottom of 1200 and an offset of 50
            // give a keyboardHeight of 750.
            keyboardHeight = it - visibleBottom - offsetDistance
        }
        if (visibleBottom != lastVisibleBottom) {
            // The keyboard counts as shown when the content view's measured height reaches past
            // the visible bottom. For example, 1900 against 1200 gives true, and a hidden keyboard
            // gives false.
            val isKeyboardShow = contentView!!.measuredHeight - visibleBottom > 0
            lastVisibleBottom = visibleBottom


            synchronized(this){
                // A delay of 0 queues the dispatch after the current layout pass instead of
                // running it inside the listener.
                contentView!!.postDelayed(

                    {
                        dispatchKeyboardState(isKeyboardShow)
                    },
                    0
                )
            }



        }
    }


    // applies padding and scrolling unless there is no callback or it asks to skip
    private fun dispatchKeyboardState(isKeyboardShow: Boolean) {
        val callBack = callBack ?: return
        // The callback can skip both the padding and the scroll for this change. It receives the
        // keyboardHeight computed on the latest layout pass.
        if (callBack.shouldSkipScroll(isKeyboardShow, keyboardHeight)) return

        focusedView = callBack.getOffView()
        applyBottomPadding(isKeyboardShow, scrollView)
        if (isKeyboardShow) {
            scrollToFocusedView()
        }
    }


    // scrolls scrollView so that the bottom of the focused view is inside the visible area
    fun scrollToFocusedView() {
        val visibleBottom = getVisibleBottom()
        focusedView?.let {
            val focusedViewTop = it.top
            val focusedViewHeight = it.height
            val focusedViewLocation = IntArray(2)
            it.getLocationInWindow(focusedViewLocation)
            LogUtil.e(
                "BBB",
                "\u8ddd\u79bb\u5c4f\u5e55\u7684\u8ddd\u79bb${it.y}"
            )
            // Measures how far the view's bottom reaches below the visible area. For example, a
            // window y of 1100, a height of 150 and a visible bottom of 1200 give a scroll of 50.
            // A value of zero or less means the view is already visible.
            val offset = focusedViewLocation[1] - visibleBottom + focusedViewHeight
            if (offset > 0) {
                // Skipped without a scroll view, which instances from createWithContent do not have.
                scrollView?.scrollBy(0, offset)
            }
        }
    }


    fun setCallBack(callBack: KeyboardOffsetCallback) {
        this.callBack = callBack
    }


    /**
     * Replaces the target's bottom padding with keyboardHeight, or with 0 when the keyboard is
     * hidden, so any bottom padding set earlier is lost. A null target is ignored.
     */
    fun applyBottomPadding(keyboardShowing: Boolean, target: View?) {
        if(keyboardShowing){
            target?.setPadding(target.paddingLeft,target.paddingTop,target.paddingRight,keyboardHeight)

        }else{
            target?.setPadding(target.paddingLeft,target.paddingTop,target.paddingRight,0)
        }
    }


    companion object {

        /**
         * The three factories differ only in whether a scroll view and an extra offset are kept.
         * Without them, the scroll view is null and offsetDistance is 0.
         */
        fun createWithContent(contentView: View?): AndroidBug5497WorkaroundUpdate {
            return AndroidBug5497WorkaroundUpdate(contentView)
        }

        fun createWithScrollView(contentView: View?, scrollView: View): AndroidBug5497WorkaroundUpdate {

            return AndroidBug5497WorkaroundUpdate(contentView, scrollView)
        }

        fun createWithScrollViewAndOffset(contentView: View?, scrollView: View,offset:Int): AndroidBug5497WorkaroundUpdate {
            return AndroidBug5497WorkaroundUpdate(contentView, scrollView,offset)
        }

    }
}
