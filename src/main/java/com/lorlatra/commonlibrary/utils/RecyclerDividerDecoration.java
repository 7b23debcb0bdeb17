/*
 * Item decoration that reserves dividerSize pixels after each RecyclerView child and paints a
 * divider in that gap. getItemOffsets makes the gap and onDraw fills it beneath the item views,
 * using the theme's listDivider drawable, a drawable resource, or a filled Paint rectangle. The
 * orientation chosen at construction selects both the gap side and which drawing method runs, so
 * the two stay consistent.
 */
package com.lorlatra.commonlibrary.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Looked up in the context's theme so the first constructor gets the platform's default
     * divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private Paint paint;
    private Drawable divider;
    private int orientation;
    /**
     * Default gap in pixels for the theme-drawable constructor; the other two constructors
     * overwrite it.
     */
    @SuppressWarnings("unused")
    private int dividerSize = 2;

    /**
     * 指定方向满屏分割线
     */
    public RecyclerDividerDecoration(Context context, int orientation) {
        // Any other value is rejected, since the offset and draw code distinguish only these two.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * 指定方向自定义分割线
     */
    public RecyclerDividerDecoration(Context context, int orientation, int dividerResId) {
        this(context, orientation);
        // Replaces the theme drawable; the gap takes its intrinsic height, which also serves as
        // the bar width in horizontal lists.
        divider = ContextCompat.getDrawable(context, dividerResId);
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * 指定方向自定义分割线
     */
    public RecyclerDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        // The theme drawable from this(...) stays set, so both are drawn, the Paint rectangle last
        // and over the same bounds.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets dividerSize of space after it: below it in vertical
        // lists, right of it in horizontal lists.
        outRect.set(0, 0, orientation == RecyclerView.HORIZONTAL ? dividerSize : 0,
                orientation == RecyclerView.VERTICAL ? dividerSize : 0);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == RecyclerView.HORIZONTAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        // Here left and right hold the bar's top and bottom: it runs the parent's height inside
        // its vertical padding.
        final int left = parent.getPaddingTop();
        final int right = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each bar starts just past the child's right margin and is dividerSize wide, filling
            // the gap from getItemOffsets.
            final int l = child.getRight() + params.rightMargin;
            final int r = l + dividerSize;
            if (divider != null) {
                divider.setBounds(l, left, r, right);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(l, left, r, right, paint);
            }
        }
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each bar starts just below the child's bottom margin, spans the parent's width
            // inside its horizontal padding, and is dividerSize tall.
            final int t = child.getBottom() + params.bottomMargin;
            final int b = t + dividerSize;
            if (divider != null) {
                divider.setBounds(left, t, right, b);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, t, right, b, paint);
            }
        }
    }

}
