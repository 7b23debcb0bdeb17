/*
 * A day-of-month wheel whose range follows a stored year and month. Every setter updates them and
 * rebuilds the list from 1 to the month's length, and the base class keeps the selected day,
 * clamped to the new end. For example, with day 31 selected, a switch to a 30-day month leaves 30
 * selected.
 */
package com.lorlatra.commonlibrary.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** 日滚轮：天数随年、月变化，默认选中今天 */
public class DayWheelView extends IntRangeWheelView {

    private int year;
    private int month;

    public DayWheelView(Context context) {
        this(context, null);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // The range must be set before selecting, because selecting does nothing on empty data.
        setRange(1, daysOf(year, month));
        setSelectedValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current date's fields so only the given year and month count; month is
        // 1-based here, while Calendar's is 0-based.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setYear(int year) {
        setYearAndMonth(year, month);
    }

    public void setMonth(int month) {
        setYearAndMonth(year, month);
    }

    public void setYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
        setRange(1, daysOf(year, month));
    }

    /** 该年月里 [minDay, maxDay] 的日子，超出当月天数的部分不显示 */
    public void setDayRange(int year, int month, int minDay, int maxDay) {
        this.year = year;
        this.month = month;
        setRange(Math.max(1, minDay), Math.min(daysOf(year, month), maxDay));
    }

    public void setSelectedDay(int day) {
        setSelectedValue(day);
    }

    public int getSelectedDay() {
        return getSelectedValue();
    }
}
