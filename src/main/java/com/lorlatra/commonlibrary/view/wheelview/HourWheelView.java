/*
 * An hour wheel over consecutive integers, 0 to 23 unless setHourRange changes it. setRange keeps
 * the selected hour while it is still in range and otherwise clamps it, and the getter gives 0
 * when the range is empty.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** 小时滚轮（默认 0-23） */
public class HourWheelView extends IntRangeWheelView {

    public HourWheelView(Context context) {
        this(context, null);
    }

    public HourWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRange(0, 23);
    }

    public void setHourRange(int minHour, int maxHour) {
        setRange(minHour, maxHour);
    }

    public void setSelectedHour(int hour) {
        setSelectedValue(hour);
    }

    public int getSelectedHour() {
        return getSelectedValue();
    }
}
