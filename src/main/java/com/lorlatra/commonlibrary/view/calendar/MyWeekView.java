/*
 * Draws each day cell of a single-week strip for the haibin CalendarView library, with the same
 * look as the month view. The selected day gets a blue circle and white number, other days are
 * coloured as today, current month or other month, and days whose scheme is "1" get a small dot.
 * The strip is one row, so every vertical position comes from mItemHeight alone, with no row
 * offset. There is no click override, so days from a neighbouring month can still be selected
 * here.
 */
package com.lorlatra.commonlibrary.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.lorlatra.commonlibrary.utils.DensityUtils;
import com.renbevo.commonlibrary.R;

public class MyWeekView extends WeekView {
    private Paint textPaint = new Paint();
    private Paint centerTextPaint = new Paint();
    /**
     * Paint for the schedule dot; onDrawText sets its colour on every call.
     */
    private Paint selectedCirclePaint = new Paint();
    private Paint todayPaint = new Paint();
    private float radius;

    private float textBaseline;
    private int offset;


    /**
     * No Context is stored, so every dp conversion goes through getContext().
     */
    public MyWeekView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.clib_home_top_bg_shape);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(0xffed5353);
        centerTextPaint.setFakeBoldText(true);

        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        selectedCirclePaint.setTextAlign(Paint.Align.CENTER);
        selectedCirclePaint.setColor(ContextCompat.getColor(context,R.color.clib_color_4A6DDB));
        selectedCirclePaint.setFakeBoldText(true);


        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setTextAlign(Paint.Align.CENTER);
        todayPaint.setColor(ContextCompat.getColor(context,R.color.color_main));
        todayPaint.setFakeBoldText(true);

        radius = DensityUtils.dp2px(getContext(), 2);

        offset = DensityUtils.dp2px(getContext(), 4);

        Paint.FontMetrics metrics = centerTextPaint.getFontMetrics();
        textBaseline = radius - metrics.descent + (metrics.bottom - metrics.top) / 2 + DensityUtils.dp2px(getContext(), 1);
    }

    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    /**
     * 自定义选中的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        int cx = x + mItemWidth / 2;
        // The week strip has one row starting at the top, so the centre is just half the cell
        // height; mItemHeight=90 gives 45.
        int cy = mItemHeight / 2;
        mSelectedPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_color_4565CC));
        mSelectedPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
        // The circle has an 18dp radius and is shifted 0.5dp down, the same as the month view.
        canvas.drawCircle(cx, cy  + DensityUtils.dp2px(getContext(),0.5f), DensityUtils.dp2px(getContext(),18), mSelectedPaint);
        // Returning true tells the library that the selected background was drawn here.
        return true;
    }

    /**
     * 自定义事件标记，对应的布局时可修改此处
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        if (isSelected) {
            mSelectTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_white));
            mSelectTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            // mTextBaseLine is used as it is because the single row begins at y=0.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine , mSelectTextPaint);
        }
        else {
            // Colours and 14dp sizes are set again on each draw, so they replace the library's
            // configured values.
            mOtherMonthTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_color_CCCCCC));
            this.mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_black_222222));
            mOtherMonthTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            mCurMonthTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            mCurDayTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            // Today's paint wins over the current-month check, and any other day outside the
            // current month gets the grey paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine ,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
        // The dot is white on the selected blue circle and blue on unselected cells.
        if (isSelected) {
            this.selectedCirclePaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_white));
            // Only the exact scheme "1" draws a dot; null or any other string draws none.
            if ("1".equals(calendar.getScheme())){//日程
                // The dot sits 15dp below the cell centre with a 2dp radius; mItemHeight=90 and
                // 15dp as 45px put it at y=90.
                canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2 + DensityUtils.dp2px(getContext(), 15), radius, selectedCirclePaint);
            }
        } else {
            this.selectedCirclePaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_color_4A6DDB));
            if ("1".equals(calendar.getScheme())){//日程
                canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2 + DensityUtils.dp2px(getContext(), 15), radius, selectedCirclePaint);
            }
        }
    }

    // scheme markers are drawn in onDrawText
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }
}
