/*
 * A ViewPager whose swipe paging can be switched on or off; it starts switched off. When off, both
 * touch hooks return false without calling the superclass, so swipes neither page nor get consumed
 * here. When on, both hooks defer to the normal ViewPager handling.
 */
package com.renbevo.module_base_component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class WCustomScrollViewPager extends ViewPager {

    public WCustomScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public WCustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Returns false here, so the pager never takes touch events from its children while
            // paging is off.
            return scrollable;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        } else {
            // When off, it reports the event as unhandled.
            return scrollable;
        }
    }

    public void setScrollable(boolean scrollable) {
        // Applies from the next touch event on; no redraw is needed.
        this.scrollable = scrollable;
    }

}
