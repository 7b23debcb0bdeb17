/*
 * A minute wheel. The hour constructor first sets 0 to 23, then this one widens the range to 0 to
 * 59, which keeps the selection at 0; the selection setter and getter use minutes directly as
 * values.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** 分钟滚轮（默认 0-59）；范围与小时滚轮一样用 setHourRange 设置 */
public class MinuteWheelView extends HourWheelView {

    public MinuteWheelView(Context context) {
        this(context, null);
    }

    public MinuteWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRange(0, 59);
    }

    public void setSelectedMinute(int minute) {
        setSelectedValue(minute);
    }

    public int getSelectedMinute() {
        return getSelectedValue();
    }
}
