/*
 * Lays children out in rows of at most two columns, each column half the width left after padding.
 * onMeasure measures every child with its margins, decides per child whether to start a new row,
 * and records each child's box in childRects. onLayout then places children from those boxes by
 * index, so it depends on a measure pass having run for the current children. A row is as tall as
 * its tallest child, and the total height stacks the rows.
 */
package com.lorlatra.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * One entry per child, in child order, rebuilt on every measure pass.
     */
    private List<ChildRect> childRects = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 记录子视图的位置
     */
    private class ChildRect {
        /**
         * Edges are in this layout's coordinates, already offset by padding and margins.
         */
        public ChildRect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        int left, top, right, bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            ChildRect childRect = childRects.get(i);
            child.layout(childRect.left, childRect.top,
                    childRect.right, childRect.bottom);
        }
    }

    /**
     * Column count; a column's width is the padded width divided by this.
     */
    private int columns = 2;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int lineWidth = 0;
        int maxHeight = 0;
        int lineHeight = 0;
        int columnIndex = 0;
        childRects.clear();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth()
                    + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight()
                    + layoutParams.topMargin + layoutParams.bottomMargin;

            TextView textView = child instanceof TextView ? (TextView) ( child) : null;

            // A child starts a new row if it is the first, if the row's summed widths or its own
            // width exceed a column, or if columnIndex has reached columns - 1. Example: widthSize
            // 1000, no padding and columns 2 give a 500 px column; a 200 px child opens row one, a
            // 300 px child fits beside it at x 500, and the third child starts row two because
            // columnIndex is then 1.
            if (i == 0 || lineWidth > (widthSize - getPaddingLeft() - getPaddingRight()) / columns ||
                    childWidth > (widthSize - getPaddingLeft() - getPaddingRight()) / columns ||
                    columnIndex == columns - 1) {
                // 换行
                maxWidth = Math.max(maxWidth, lineWidth);
                // Adds the finished row's height; for the first child lineHeight is still 0, so
                // row one starts at the top padding.
                maxHeight += lineHeight;
                childRects.add(new ChildRect(
                        getPaddingLeft() + layoutParams.leftMargin  ,
                        getPaddingTop() + maxHeight + layoutParams.topMargin,
                        getPaddingLeft() + childWidth -
                                layoutParams.rightMargin  ,
                        getPaddingTop() + maxHeight + childHeight -
                                layoutParams.bottomMargin));
                columnIndex = 0;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // 不换行
                final int margin = (widthSize - getPaddingLeft() - getPaddingRight()) / columns;
                columnIndex += 1;
                childRects.add(new ChildRect(
                        getPaddingLeft() + layoutParams.leftMargin + margin,
                        getPaddingTop() + maxHeight + layoutParams.topMargin,
                        getPaddingLeft() + childWidth -
                                layoutParams.rightMargin + margin,
                        getPaddingTop() + maxHeight + childHeight -
                                layoutParams.bottomMargin));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 已经到了最后一个子View，需要结束当前行
            if (i == childCount - 1) {
                // Closes the last row, since no later child will trigger the row-break update.
                maxWidth = Math.max(lineWidth, maxWidth);
                maxHeight += lineHeight;
            }
        }

        // Outside EXACTLY the size wraps the content, where maxWidth is the widest row's summed
        // child widths. Under UNSPECIFIED widthSize may be 0, making the column 0 wide, so every
        // child gets its own row.
        int realWidth = widthMode == MeasureSpec.EXACTLY
                ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        int realHeight = heightMode == MeasureSpec.EXACTLY
                ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(realWidth, realHeight);
    }

}
