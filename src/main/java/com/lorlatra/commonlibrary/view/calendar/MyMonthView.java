/*
 * Draws each day cell of a month page for the haibin CalendarView library. Each cell gets a filled
 * circle behind the selected day and a day number that is white when selected, or else coloured as
 * today, current month or other month. Days whose scheme string is "1" also get a small dot below
 * the number. Private paints are set up once in the constructor, while the library's inherited
 * paints are recoloured and resized on every draw call. Taps on days from the neighbouring months
 * that pad the grid are ignored.
 */
package com.lorlatra.commonlibrary.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.lorlatra.commonlibrary.utils.DensityUtils;
import com.renbevo.commonlibrary.R;

public class MyMonthView extends MonthView {

    private Paint textPaint = new Paint();
    private Paint centerTextPaint = new Paint();
    /**
     * Fill paint for the schedule dot; onDrawText sets its colour on every call, so the colour
     * given here is only a starting value.
     */
    private Paint selectedCirclePaint = new Paint();
    private Paint todayPaint = new Paint();
    /**
     * Dot radius, 2dp converted to pixels.
     */
    private float radius;
    private Context context;


    private float textBaseline;
    private int offset;

    public MyMonthView(Context context) {
        super(context);
        this.context = context;
        setBackgroundResource(R.drawable.clib_home_top_bg_shape);
        textPaint.setTextSize(DensityUtils.dp2px(this.context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(0xFF636AFD);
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

        // The same 2dp radius also feeds the textBaseline sum below.
        radius = DensityUtils.dp2px(this.context, 2);

        offset = DensityUtils.dp2px(this.context, 4);

        Paint.FontMetrics metrics = centerTextPaint.getFontMetrics();
        textBaseline = radius - metrics.descent + (metrics.bottom - metrics.top) / 2 + DensityUtils.dp2px(this.context, 1);
    }

    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    @Override
    public void onClick(View view) {
        // getIndex gives the day under the touch point and may be null; a null day is passed on to
        // the library's normal click handling.
        Calendar index = getIndex();
        // ignore clicks on days outside the displayed month
        if (index != null && index.getMonth() != this.mMonth) {
            return;
        }
        super.onClick(view);
    }
    /**
     * 自定义选中的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Cell centre, for example x=0, y=100, mItemWidth=120 and mItemHeight=90 give (60, 145).
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_color_4565CC));
        mSelectedPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
        // The circle has an 18dp radius and sits 0.5dp below centre, so it needs a cell about 36dp
        // in each direction to stay inside.
        canvas.drawCircle(cx, cy  + DensityUtils.dp2px(context,0.5f), DensityUtils.dp2px(context,18), mSelectedPaint);
        // Returning true tells the library that the selected background was drawn here.
        return true;
    }

    /**
     * 自定义事件标记，对应的布局时可修改此处
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        if (isSelected) {
            mSelectTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_white));
            mSelectTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            // mTextBaseLine is the baseline measured from the cell top, so adding y moves it into
            // this row.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mSelectTextPaint);
        } else {
            // Colours and 14dp sizes are set again on each call, so they replace whatever the
            // library configured for these paints.
            mOtherMonthTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_color_CCCCCC));
            mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_black_222222));
            mOtherMonthTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            mCurMonthTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            mCurDayTextPaint.setTextSize(DensityUtils.dp2px(getContext(),14));
            // isCurrentDay is checked first, so today keeps its paint even when it falls outside
            // the current month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

        // The dot is white on the selected cell so it stands out against the blue circle, and blue
        // elsewhere.
        if (isSelected) {
            selectedCirclePaint.setColor(ContextCompat.getColor(getContext(),R.color.clib_white));
            // Only the exact string "1" draws a dot; a null or any other scheme draws nothing, and
            // calling equals on the literal avoids a null dereference.
            if ("1".equals(calendar.getScheme())){//日程
                // The dot is centred 15dp below the cell centre; with (60, 145) from above and
                // 15dp as 45px, it lands at (60, 190).
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 + DensityUtils.dp2px(getContext(), 15), radius, selectedCirclePaint);
            }
        } else {
            selectedCirclePaint.setColor(ContextCompat.getColor(context,R.color.clib_color_4A6DDB));
            if ("1".equals(calendar.getScheme())){//日程
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 + DensityUtils.dp2px(getContext(), 15), radius, selectedCirclePaint);
            }
        }
    }

    // scheme markers are drawn in onDrawText
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }
}
