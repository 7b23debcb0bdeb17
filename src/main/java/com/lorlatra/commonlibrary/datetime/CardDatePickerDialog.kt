/*
 * Shows a date and time picker at the bottom of the screen, with up to five wheels laid out in
 * code, and keeps one Calendar as the current selection. Builder collects options and callbacks,
 * and build() creates the dialog. The init block creates the views first and then calls setTime,
 * because applyRanges writes into the wheels that createContentView creates. After that, any wheel
 * change goes through onWheelChanged: it reads every wheel through getTime, clamps the result to
 * the bounds, stores it in calendar and calls applyRanges to narrow and reselect the wheels. The
 * choose button passes getTime() to onChoose and then dismisses the dialog.
 */
package com.lorlatra.commonlibrary.datetime

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.view.wheelview.DayWheelView
import com.lorlatra.commonlibrary.view.wheelview.HourWheelView
import com.lorlatra.commonlibrary.view.wheelview.MinuteWheelView
import com.lorlatra.commonlibrary.view.wheelview.MonthWheelView
import com.lorlatra.commonlibrary.view.wheelview.YearWheelView
import java.util.Calendar

/**
 * 底部日期时间选择框：按 displayType 显示年(0)、月(1)、日(2)、时(3)、分(4) 滚轮（默认年月日），
 * 选择范围限制在 [minTime, maxTime]，确定时回调所选时间的毫秒值。
 * 用法：CardDatePickerDialog.builder(context).setTitle(..).setDefaultTime(..).setOnChoose { }.build().show()
 */
class CardDatePickerDialog private constructor(context: Context, private val builder: Builder) :
    Dialog(context) {

    /**
     * Holds the current selection. It changes only through setTime and onWheelChanged, and both
     * clamp the value first. Fields that have no wheel keep the values they had here when getTime
     * clones it.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * A wheel stays null when its type is missing from displayType, and every use goes through ?.
     * so an absent wheel is skipped.
     */
    private var yearView: YearWheelView? = null
    private var monthView: MonthWheelView? = null
    private var dayView: DayWheelView? = null
    private var hourView: HourWheelView? = null
    private var minuteView: MinuteWheelView? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelable)
        // Must run before setTime on the last line of init, or applyRanges would find every wheel
        // still null and nothing would be positioned.
        setContentView(createContentView())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A null default falls back to the current time, and that time is still clamped to the
        // bounds.
        setTime(builder.defaultTime ?: System.currentTimeMillis())
    }

    /**
     * Rounds half up for positive values, e.g. 12dp at density 2.625 gives 31.5 + 0.5 = 32.
     */
    private fun dp(value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun createText(text: String?, sizeSp: Float, color: Int): TextView = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(color)
        gravity = Gravity.CENTER
    }

    private fun createContentView(): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                val r = dp(12f).toFloat()
                // The radii go in (x, y) pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top two corners are rounded.
                cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            }
            setPadding(dp(16f), dp(16f), dp(16f), dp(16f))
        }
        root.addView(createText(builder.title ?: "", 17f, Color.parseColor("#333333")).apply {
            typeface = Typeface.DEFAULT_BOLD
        })
        if (!builder.tips.isNullOrEmpty()) {
            root.addView(createText(builder.tips, 12f, Color.parseColor("#999999")).apply {
                setPadding(0, dp(6f), 0, 0)
            })
        }

        val wheels = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // A null or empty list gives year, month and day. Wheels are always added in the order
        // year, month, day, hour, minute, whatever the order of the list. Duplicates and values
        // outside 0..4 add nothing, so a list holding only unknown values shows no wheels.
        val types = if (builder.displayType.isNullOrEmpty()) listOf(YEAR, MONTH, DAY) else builder.displayType!!
        // Builds a new params object on each call. With width 0 and weight 1, the visible wheels
        // share the row equally.
        val lp = { LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) }
        if (types.contains(YEAR)) yearView = YearWheelView(context).apply { setIntegerNeedFormat("%d年"); wheels.addView(this, lp()) }
        if (types.contains(MONTH)) monthView = MonthWheelView(context).apply { setIntegerNeedFormat("%d月"); wheels.addView(this, lp()) }
        if (types.contains(DAY)) dayView = DayWheelView(context).apply { setIntegerNeedFormat("%d日"); wheels.addView(this, lp()) }
        if (types.contains(HOUR)) hourView = HourWheelView(context).apply { setIntegerNeedFormat("%d时"); wheels.addView(this, lp()) }
        if (types.contains(MIN)) minuteView = MinuteWheelView(context).apply { setIntegerNeedFormat("%d分"); wheels.addView(this, lp()) }
        // Every wheel has the same listener, so a change on any one of them resyncs all of them.
        listOf(yearView, monthView, dayView, hourView, minuteView).forEach { wheel ->
            wheel?.setShowDivider(true)
            wheel?.setOnItemSelectedListener { _, _, _ -> onWheelChanged() }
        }
        root.addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(12f)
        })

        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val buttonLp = { LinearLayout.LayoutParams(0, dp(44f), 1f) }
        buttons.addView(createText(builder.cancelText, 16f, Color.parseColor("#999999")).apply {
            setOnClickListener {
                builder.onCancel?.invoke()
                dismiss()
            }
        }, buttonLp())
        if (builder.backNow) {
            buttons.addView(createText("回到今天", 16f, Color.parseColor("#4A6DDB")).apply {
                // Jumps to now but keeps the dialog open, and clamping moves it to the nearest
                // bound when now lies outside the range.
                setOnClickListener { setTime(System.currentTimeMillis()) }
            }, buttonLp())
        }
        buttons.addView(createText(builder.chooseText, 16f, Color.parseColor("#4A6DDB")).apply {
            setOnClickListener {
                // The dialog is dismissed even when no onChoose was set.
                builder.onChoose?.invoke(getTime())
                dismiss()
            }
        }, buttonLp())
        root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(12f)
        })
        return root
    }

    /**
     * A bound that is null, zero or negative counts as unset. The minimum is applied before the
     * maximum, so when min > max the result is max, e.g. min 1000, max 500 and millis 200 give
     * 1000 and then 500.
     */
    private fun clamp(millis: Long): Long {
        var time = millis
        builder.minTime?.takeIf { it > 0 }?.let { if (time < it) time = it }
        builder.maxTime?.takeIf { it > 0 }?.let { if (time > it) time = it }
        return time
    }

    /** 把滚轮拨到 millis（限制在范围内） */
    private fun setTime(millis: Long) {
        calendar.timeInMillis = clamp(millis)
        applyRanges()
    }

    /** 所选时间：未显示的字段取默认时间的值，秒清零 */
    fun getTime(): Long {
        // Works on a clone, so reading the wheels never changes calendar itself.
        val result = calendar.clone() as Calendar
        yearView?.let { result.set(Calendar.YEAR, it.selectedYear) }
        // The day is set to 1 before the month. Otherwise a day such as the 31st, combined with a
        // shorter month, would roll over into the month after it. With a month wheel but no day
        // wheel, the result therefore falls on day 1.
        monthView?.let { result.set(Calendar.DAY_OF_MONTH, 1); result.set(Calendar.MONTH, it.selectedMonth - 1) }
        // Caps the wheel's day at the month's real length, e.g. day 31 in February 2024 becomes
        // 29.
        dayView?.let { result.set(Calendar.DAY_OF_MONTH, minOf(it.selectedDay, result.getActualMaximum(Calendar.DAY_OF_MONTH))) }
        hourView?.let { result.set(Calendar.HOUR_OF_DAY, it.selectedHour) }
        minuteView?.let { result.set(Calendar.MINUTE, it.selectedMinute) }
        result.set(Calendar.SECOND, 0)
        result.set(Calendar.MILLISECOND, 0)
        return result.timeInMillis
    }

    private fun onWheelChanged() {
        // The clamped value can differ from what the wheels show, and applyRanges then moves the
        // wheels back to it.
        calendar.timeInMillis = clamp(getTime())
        applyRanges()
    }

    /** 按 calendar 和上下限重设各滚轮的范围和选中项 */
    private fun applyRanges() {
        // When no bound is set, min and max hold placeholder times. They are read only when hasMin
        // or hasMax is true.
        val min = Calendar.getInstance().apply { timeInMillis = builder.minTime?.takeIf { it > 0 } ?: 0L }
        val max = Calendar.getInstance().apply { timeInMillis = builder.maxTime?.takeIf { it > 0 } ?: Long.MAX_VALUE / 2 }
        val hasMin = (builder.minTime ?: 0L) > 0
        val hasMax = (builder.maxTime ?: 0L) > 0
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to get the 1..12 range the month wheel uses.
        val month = calendar.get(Calendar.MONTH) + 1
        yearView?.apply {
            // Without bounds the range is 100 years either side of the selected year, e.g. 2024
            // gives 1924..2124. It is recomputed on every change, so the window moves with the
            // selection.
            setYearRange(if (hasMin) min.get(Calendar.YEAR) else year - 100, if (hasMax) max.get(Calendar.YEAR) else year + 100)
            setSelectedYear(year)
        }
        val atMinYear = hasMin && year == min.get(Calendar.YEAR)
        val atMaxYear = hasMax && year == max.get(Calendar.YEAR)
        monthView?.apply {
            // Months are narrowed only in a bound's own year, e.g. a minimum of 15 March 2024
            // gives months 3..12 in 2024 and 1..12 in 2025.
            setMonthRange(if (atMinYear) min.get(Calendar.MONTH) + 1 else 1, if (atMaxYear) max.get(Calendar.MONTH) + 1 else 12)
            setSelectedMonth(month)
        }
        val atMinMonth = atMinYear && month == min.get(Calendar.MONTH) + 1
        val atMaxMonth = atMaxYear && month == max.get(Calendar.MONTH) + 1
        dayView?.apply {
            // The start day is raised only in both the minimum's year and its month, and the end
            // day is lowered only in the maximum's year and month.
            setDayRange(year, month, if (atMinMonth) min.get(Calendar.DAY_OF_MONTH) else 1, if (atMaxMonth) max.get(Calendar.DAY_OF_MONTH) else 31)
            setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH))
        }
        // Hour and minute wheels get no range from the bounds, only a selection. Out-of-range
        // picks are pulled back by the clamp in onWheelChanged.
        hourView?.setSelectedHour(calendar.get(Calendar.HOUR_OF_DAY))
        minuteView?.setSelectedMinute(calendar.get(Calendar.MINUTE))
    }

    /**
     * The dialog reads these internal fields directly. Each setter returns this same Builder, and
     * each build() call creates a new dialog from the values held at that moment.
     */
    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var tips: String? = null
        internal var defaultTime: Long? = null
        internal var minTime: Long? = null
        internal var maxTime: Long? = null
        internal var displayType: MutableList<Int>? = null
        internal var backNow: Boolean = true
        internal var cancelable: Boolean = true
        internal var wrapSelectorWheel: Boolean = true
        internal var chooseText: String = "确定"
        internal var cancelText: String = "取消"
        internal var onChoose: ((Long) -> Unit)? = null
        internal var onCancel: (() -> Unit)? = null

        fun setTitle(title: String?): Builder = apply { this.title = title }

        fun setTips(tips: String?): Builder = apply { this.tips = tips }

        fun setDefaultTime(millis: Long?): Builder = apply { this.defaultTime = millis }

        fun setMinTime(millis: Long?): Builder = apply { this.minTime = millis }

        fun setMaxTime(millis: Long?): Builder = apply { this.maxTime = millis }

        /** 显示的滚轮：YEAR、MONTH、DAY、HOUR、MIN 的组合 */
        fun setDisplayType(types: MutableList<Int>?): Builder = apply { this.displayType = types }

        /** 是否显示“回到今天” */
        fun showBackNow(show: Boolean): Builder = apply { this.backNow = show }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        /** 滚轮是否循环；本滚轮不循环，保留该设置供调用方设定 */
        fun setWrapSelectorWheel(wrap: Boolean): Builder = apply { this.wrapSelectorWheel = wrap }

        /**
         * Calling it without text sets the button label back to the default.
         */
        fun setOnChoose(text: String = "确定", onDateSetListener: ((Long) -> Unit)? = null): Builder = apply {
            this.chooseText = text
            this.onChoose = onDateSetListener
        }

        fun setOnCancel(text: String = "取消", listener: (() -> Unit)? = null): Builder = apply {
            this.cancelText = text
            this.onCancel = listener
        }

        fun build(): CardDatePickerDialog = CardDatePickerDialog(context, this)
    }

    /**
     * These are the values that setDisplayType expects in its list.
     */
    companion object {
        const val YEAR = 0
        const val MONTH = 1
        const val DAY = 2
        const val HOUR = 3
        const val MIN = 4

        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }
}
