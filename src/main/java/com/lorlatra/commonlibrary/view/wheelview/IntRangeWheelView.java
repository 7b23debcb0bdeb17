/*
 * Builds the wheel's data as every integer from min to max, and maps a value to its position by
 * subtracting min, which works because the list is contiguous.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续整数的滚轮（年、月、日、时、分的共同部分）：数据为 [min, max]。
 */
public class IntRangeWheelView extends WheelView<Integer> {

    public IntRangeWheelView(Context context) {
        this(context, null);
    }

    public IntRangeWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntRangeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 数据换成 [min, max]，原选中值仍在范围内则保留，否则选最近的端点 */
    protected void setRange(int min, int max) {
        Integer old = getSelectedItemData();
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        setData(list);
        if (old != null && !list.isEmpty()) {
            // Clamps the old value to the new ends; for example, 12 becomes 10 when the new range
            // is 1 to 10. An empty range (min above max) skips this step.
            setSelectedValue(Math.max(min, Math.min(old, max)));
        }
    }

    /** 选中 value；不在范围内时选最近的端点 */
    protected void setSelectedValue(int value) {
        List<Integer> list = getData();
        if (list.isEmpty()) return;
        int min = list.get(0);
        int max = list.get(list.size() - 1);
        setSelectedItemPosition(Math.max(min, Math.min(value, max)) - min);
    }

    protected int getSelectedValue() {
        Integer value = getSelectedItemData();
        // 0 stands for no selection, as with an empty range.
        return value == null ? 0 : value;
    }
}
