/*
 * Narrows the inherited integer wheel to years; each year method passes straight to setRange,
 * setSelectedValue or getSelectedValue.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** 年份滚轮，默认 1900 到今年后 100 年，选中今年 */
public class YearWheelView extends IntRangeWheelView {

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The range is set first, so the year selected next lies within it.
        setRange(1900, year + 100);
        setSelectedValue(year);
    }

    public void setYearRange(int minYear, int maxYear) {
        setRange(minYear, maxYear);
    }

    public void setSelectedYear(int year) {
        setSelectedValue(year);
    }

    public int getSelectedYear() {
        return getSelectedValue();
    }
}
