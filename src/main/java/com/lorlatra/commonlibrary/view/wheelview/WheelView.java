/*
 * Draws a list of items as text rows centred on the view, with the selected item in the middle
 * row, and changes the selection through vertical drags. selectedPosition and scrollOffset
 * together decide what is drawn: onTouchEvent moves the offset and steps the position by one row
 * whenever the offset passes half a row, and onDraw places each row from both values. On release
 * the offset snaps to zero and the listener is called. setData and the selection setters also
 * reset the offset, but they call no listener.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮选择器：竖直排列数据，中间一行为选中项。上下拖动滚动，松手后停在最近的一项并回调
 * OnItemSelectedListener。Integer 数据可用 setIntegerNeedFormat 设置显示格式（如 "%d年"）。
 */
public class WheelView<T> extends View {

    /**
     * This is the number of rows that fit the default height; onDraw also draws one extra row
     * above and below, so rows sliding in during a drag are shown.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private int selectedPosition = 0;
    /**
     * Drag distance in pixels of the rows from their resting place; a positive value moves rows
     * down, toward earlier items.
     */
    private float scrollOffset = 0f;
    /**
     * Y of the previous touch event, so each move adds only the new distance.
     */
    private float lastY;
    private boolean showDivider = false;
    private String integerFormat;
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#333333");
    private OnItemSelectedListener<T> onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        // The stroke is at least 1px: density 3 gives 1.5px, and density 1 gives 1px.
        dividerPaint.setStrokeWidth(Math.max(1f, density / 2));
    }

    public List<T> getData() {
        // Returns the internal list itself, not a copy.
        return data;
    }

    /** 替换数据，尽量保留原选中项 */
    public void setData(List<T> newData) {
        T old = getSelectedItemData();
        data.clear();
        if (newData != null) data.addAll(newData);
        // The old item is matched by equals. If it is gone, the position stays unless it is past
        // the end. For example, with 31 selected in 1 to 31, new data 1 to 30 gives position 29.
        int index = old == null ? -1 : data.indexOf(old);
        if (index >= 0) {
            selectedPosition = index;
        } else if (selectedPosition >= data.size()) {
            selectedPosition = Math.max(0, data.size() - 1);
        }
        scrollOffset = 0f;
        invalidate();
    }

    public T getSelectedItemData() {
        if (selectedPosition < 0 || selectedPosition >= data.size()) return null;
        return data.get(selectedPosition);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) return;
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0f;
        invalidate();
    }

    /** 选中与 item 相等的一项；不在数据中时不变 */
    public void setSelectedItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) setSelectedItemPosition(index);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setIntegerNeedFormat(String format) {
        this.integerFormat = format;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    protected String formatItem(T item) {
        if (item instanceof Integer && integerFormat != null) {
            // Uses the default locale; for example, the format "%02d" turns 5 into "05".
            return String.format(Locale.getDefault(), integerFormat, item);
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as given; height asks for five rows, and resolveSize fits
        // that to the parent's limit.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this shifts the baseline down to centre the text on y; with
        // ascent -30 and descent 8, the shift is 11.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= data.size()) continue;
            float y = centerY + i * itemHeight + scrollOffset;
            // The middle row is highlighted only while the drag is under half a row.
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? selectedColor : normalColor);
            canvas.drawText(formatItem(data.get(index)), centerX, y + baselineShift, textPaint);
        }
        if (showDivider) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag; returning true means this
                // view receives the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 每滚过一行，选中项移动一位
                while (scrollOffset > itemHeight / 2f && selectedPosition > 0) {
                    selectedPosition--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The rows jump back to rest with no animation, and the listener fires on every
                // release, even when the selection is unchanged.
                scrollOffset = 0f;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                notifySelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 回调当前选中项 */
    protected void notifySelected() {
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, getSelectedItemData(), selectedPosition);
        }
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }
}
