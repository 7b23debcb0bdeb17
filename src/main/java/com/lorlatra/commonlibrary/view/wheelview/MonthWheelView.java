/*
 * A month wheel over 1 to 12 that starts on the current month; any range given is first clamped
 * into 1 to 12.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** 月份滚轮（1-12），默认选中本月 */
public class MonthWheelView extends IntRangeWheelView {

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRange(1, 12);
        // Calendar months are 0-based, so 1 is added.
        setSelectedValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public void setMonthRange(int minMonth, int maxMonth) {
        // For example, setMonthRange(0, 15) gives 1 to 12, and setMonthRange(3, 5) gives 3 to 5.
        setRange(Math.max(1, minMonth), Math.min(12, maxMonth));
    }

    public void setSelectedMonth(int month) {
        setSelectedValue(month);
    }

    public int getSelectedMonth() {
        return getSelectedValue();
    }
}
