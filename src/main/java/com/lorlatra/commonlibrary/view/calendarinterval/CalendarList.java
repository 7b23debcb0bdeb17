/*
 * A RecyclerView whose adapter turns each position into a month counted from firstMonth and shows
 * it in a MonthView. Each MonthView draws its grid and maps a tap back to a Calendar, which it
 * passes to onDayClick. The selection lives in startDate and endDate on the outer list, and every
 * MonthView reads them while drawing. Any change calls refresh, so all bound months redraw.
 */
package com.lorlatra.commonlibrary.view.calendarinterval;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 区间日历：按月竖排（两年前到本月，打开时停在本月），点第一下选开始日，再点一个不早于它的日子为结束日，
 * 再点则重新开始。每次点选都以 "yyyy-MM-dd"（未选为 null）回调 OnDateSelectedListener。
 */
public class CalendarList extends RecyclerView {

    /**
     * Positions run 0 to 24, and position 24 is the current month.
     */
    private static final int MONTH_COUNT = 25;
    /**
     * Shared by parse, getStartDate and getEndDate, so strings going in and out use one form.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Keeps the time of day of construction, and every day cloned from it carries that time.
     */
    private final Calendar firstMonth = Calendar.getInstance();
    /**
     * Both are null when nothing is picked, and endDate is non-null only once startDate is set.
     */
    private Calendar startDate;
    private Calendar endDate;
    private OnDateSelectedListener onDateSelectedListener;

    public CalendarList(@NonNull Context context) {
        this(context, null);
    }

    public CalendarList(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarList(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Moves to day 1 of the month 24 months back, so position 24 lands on the current month.
        firstMonth.add(Calendar.MONTH, -(MONTH_COUNT - 1));
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        setAdapter(new MonthAdapter());
        // Opens on the last item, which is the current month.
        scrollToPosition(MONTH_COUNT - 1);
    }

    public void setOnDateSelected(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /** 显示已选区间；解析不了的日期当作未选 */
    public void setSelectedRange(String start, String end) {
        startDate = parse(start);
        // An end without a readable start is dropped, so endDate stays null whenever startDate is.
        endDate = startDate == null ? null : parse(end);
        refresh();
    }

    public void setSelectedDates(String start, String end) {
        setSelectedRange(start, end);
    }

    public void clearSelection() {
        startDate = null;
        endDate = null;
        refresh();
    }

    public void clearSelectedDates() {
        clearSelection();
    }

    public String getStartDate() {
        return startDate == null ? null : format.format(startDate.getTime());
    }

    public String getEndDate() {
        return endDate == null ? null : format.format(endDate.getTime());
    }

    private Calendar parse(String date) {
        // Null, empty and unreadable text all mean no selection.
        if (date == null || date.isEmpty()) return null;
        try {
            Date parsed = format.parse(date);
            if (parsed == null) return null;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private void refresh() {
        // Rebinds every month so each MonthView redraws against the new selection.
        Adapter<?> adapter = getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** 点选某一天 */
    void onDayClick(Calendar day) {
        // Tapping the start day itself gives a one-day range. For example, with start on the 5th,
        // a tap on the 3rd makes the 3rd the start. A tap on the 9th then gives the 3rd to the
        // 9th, and a later tap on the 12th starts anew on the 12th.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
        }
        refresh();
        // While only a start is picked, the end is passed as null.
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(getStartDate(), getEndDate());
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares year and day of year only, so the time of day the calendars carry does not
        // matter; null on either side gives false.
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String startDate, String endDate);
    }

    private class MonthAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MonthView view = new MonthView(parent.getContext());
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Cloned so that firstMonth itself is not moved.
            Calendar month = (Calendar) firstMonth.clone();
            month.add(Calendar.MONTH, position);
            ((MonthView) holder.itemView).setMonth(month);
        }

        @Override
        public int getItemCount() {
            return MONTH_COUNT;
        }
    }

    /** 一个月：标题一行，其下按周日到周六七列排日子 */
    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cellHeight;
        private final float titleHeight;
        private Calendar month;
        /**
         * Columns before day 1: 0 when the month starts on Sunday (Calendar value 1), 6 on
         * Saturday (value 7).
         */
        private int firstDayOffset;
        private int daysInMonth;

        MonthView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            cellHeight = 44 * density;
            titleHeight = 40 * density;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
            rangePaint.setColor(Color.parseColor("#E8EDFB"));
            selectedPaint.setColor(Color.parseColor("#4A6DDB"));
        }

        void setMonth(Calendar month) {
            this.month = month;
            Calendar first = (Calendar) month.clone();
            first.set(Calendar.DAY_OF_MONTH, 1);
            firstDayOffset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A recycled view may now show a month with a different number of rows, so its height
            // must be measured again.
            requestLayout();
            invalidate();
        }

        private int rows() {
            // Rounds up the lead-in blanks plus the days: offset 6 with 31 days gives (6 + 31 + 6)
            // / 7 = 6 rows.
            return (firstDayOffset + daysInMonth + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec is ignored; the height is the title plus one cellHeight per row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (titleHeight + rows() * cellHeight));
        }

        private Calendar dayOf(int day) {
            Calendar calendar = (Calendar) month.clone();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (month == null) return;
            float cellWidth = getWidth() / 7f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Baseline offset that centres the glyphs vertically on a point; it is negated because
            // ascent is negative.
            float shift = -(fm.ascent + fm.descent) / 2;
            textPaint.setColor(Color.parseColor("#333333"));
            canvas.drawText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                    getWidth() / 2f, titleHeight / 2 + shift, textPaint);
            for (int day = 1; day <= daysInMonth; day++) {
                // Day 1 with offset 3 is cell 3, at row 0, column 3; day 5 is cell 7, at row 1,
                // column 0.
                int cell = firstDayOffset + day - 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float cy = titleHeight + (cell / 7 + 0.5f) * cellHeight;
                Calendar date = dayOf(day);
                boolean isEdge = sameDay(date, startDate) || sameDay(date, endDate);
                // Strict before and after keep the edge days out of the band, so they get only the
                // circle.
                boolean inRange = startDate != null && endDate != null && date.after(startDate) && date.before(endDate);
                if (inRange) {
                    // The band spans the full cell width so that neighbouring days join into one
                    // strip.
                    canvas.drawRect(cx - cellWidth / 2, cy - cellHeight / 2 + 2, cx + cellWidth / 2, cy + cellHeight / 2 - 2, rangePaint);
                }
                if (isEdge) {
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) / 2 - 2, selectedPaint);
                }
                // Reset for each day because the paint is shared with the title and with earlier
                // days.
                textPaint.setColor(isEdge ? Color.WHITE : Color.parseColor("#333333"));
                canvas.drawText(String.valueOf(day), cx, cy + shift, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (month == null) return false;
            // Taking the down event lets this view receive the matching up event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > titleHeight) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) ((event.getY() - titleHeight) / cellHeight);
                // This reverses the cell index used in onDraw: row 1, column 2 with offset 3 gives
                // 7 + 2 - 3 + 1 = day 7.
                int day = row * 7 + column - firstDayOffset + 1;
                // Blank cells give an out-of-range day and are ignored, but the up event is still
                // consumed.
                if (day >= 1 && day <= daysInMonth) {
                    onDayClick(dayOf(day));
                    performClick();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
