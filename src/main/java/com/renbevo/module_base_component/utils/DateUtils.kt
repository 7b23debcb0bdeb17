package com.renbevo.module_base_component.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期时间工具
 * Day strings are "yyyy-MM-dd", months "yyyy-MM"; all work is in the device's time zone.
 */
object DateUtils {

    private const val DAY = "yyyy-MM-dd"
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /**
     * Patterns chosen by index in strToDate / stringToDate.
     */
    private val patterns = arrayOf(
        "yyyy-MM-dd HH:mm:ss",  // 0
        "yyyy-MM-dd",           // 1
        "yyyy-MM-dd HH:mm",     // 2
        "yyyy年MM月dd日",        // 3
        "HH:mm:ss",             // 4
        "HH:mm",                // 5
        "yyyy-MM"               // 6
    )

    /**
     * Forms a server time may come in, tried in this order.
     */
    private val inputPatterns = arrayOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd HH:mm",
        "yyyy/MM/dd",
        "yyyy-MM"
    )

    private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    private fun format(pattern: String, calendar: Calendar): String = format(pattern, calendar.time)

    /**
     * A time string in any of inputPatterns (or a millisecond number) as a Date; null when empty or
     * unreadable.
     */
    private fun parse(time: String?): Date? {
        val text = time?.trim()
        if (text.isNullOrEmpty()) return null
        if (text.length >= 11 && text.all { it.isDigit() }) return Date(text.toLong())
        for (pattern in inputPatterns) {
            val sdf = SimpleDateFormat(pattern, Locale.CHINA)
            sdf.isLenient = false
            try {
                return sdf.parse(text) ?: continue
            } catch (e: ParseException) {
            }
        }
        return null
    }

    private fun parse(time: String?, pattern: String): Date? {
        if (time.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(time)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Midnight at the start of the given day.
     */
    private fun startOfDay(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun today(): Calendar = startOfDay(Calendar.getInstance())

    /**
     * 今天：[今天, 今天]
     */
    @JvmStatic
    fun getCurrentDays(): Array<String> {
        val day = format(DAY, today())
        return arrayOf(day, day)
    }

    /**
     * 昨天：[昨天, 昨天]
     */
    @JvmStatic
    fun getYesterdays(): Array<String> {
        val day = format(DAY, today().apply { add(Calendar.DAY_OF_MONTH, -1) })
        return arrayOf(day, day)
    }

    /**
     * 本周第一天（周一）和最后一天（周日）
     * (Array<String?>: a caller keeps the result in an Array<String?>.)
     */
    @JvmStatic
    fun getWeekdays(): Array<String?> {
        val calendar = today()
        // Monday is the first day of the week: Sunday goes back six days.
        val fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday)
        val first = format(DAY, calendar)
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        return arrayOf(first, format(DAY, calendar))
    }

    /**
     * 当年当月第一天和最后一天
     */
    @JvmStatic
    fun getMonthDays(): Array<String> {
        val calendar = today()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val first = format(DAY, calendar)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return arrayOf(first, format(DAY, calendar))
    }

    /**
     * 当年第一天和最后一天
     */
    @JvmStatic
    fun getYearDays(): Array<String> {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        return arrayOf("$year-01-01", "$year-12-31")
    }

    /**
     * 今天 yyyy-MM-dd
     */
    @JvmStatic
    fun getNowDate(): String = format(DAY, Date())

    /**
     * 本月 yyyy-MM
     */
    @JvmStatic
    fun getNowMonth(): String = format("yyyy-MM", Date())

    /**
     * The current time in the given pattern.
     */
    @JvmStatic
    fun getCurrentTimeByFormat(format: String): String = format(format, Date())

    /**
     * date in the given pattern.
     */
    @JvmStatic
    fun getCurrentDate(format: String, date: Date): String = format(format, date)

    /**
     * 今天往后 num 天（负数往前）的日期 yyyy-MM-dd
     */
    @JvmStatic
    fun getDayWithNum(num: Int): String = format(DAY, today().apply { add(Calendar.DAY_OF_MONTH, num) })

    /**
     * The time, read in any server form (or in inFormat when given), written in outFormat; "" when
     * the time is empty or unreadable.
     */
    @JvmStatic
    @JvmOverloads
    fun formatTime(outFormat: String, time: String?, inFormat: String? = null): String {
        val date = (if (inFormat.isNullOrEmpty()) parse(time) else parse(time, inFormat)) ?: return ""
        return format(outFormat, date)
    }

    /**
     * A day as the start of a query range: "yyyy-MM-dd 00:00:00"; empty input is returned as is.
     */
    @JvmStatic
    fun getStartTime(time: String?): String? {
        if (time.isNullOrEmpty()) return time
        return "$time 00:00:00"
    }

    /**
     * A day as the end of a query range: "yyyy-MM-dd 23:59:59"; empty input is returned as is.
     */
    @JvmStatic
    fun getEndTime(time: String?): String? {
        if (time.isNullOrEmpty()) return time
        return "$time 23:59:59"
    }

    /**
     * Days from start to end, both counted: the same day gives 1. 0 when either cannot be read.
     */
    @JvmStatic
    fun betweenDays(start: String?, end: String?): Int {
        val startDate = parse(start) ?: return 0
        val endDate = parse(end) ?: return 0
        val from = startOfDay(Calendar.getInstance().apply { time = startDate })
        val to = startOfDay(Calendar.getInstance().apply { time = endDate })
        // Offsets are added so that a daylight-saving change does not cut a day short.
        val fromMillis = from.timeInMillis + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET)
        val toMillis = to.timeInMillis + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET)
        return ((toMillis - fromMillis) / DAY_MILLIS).toInt() + 1
    }

    /**
     * 年 yyyy
     */
    @JvmStatic
    fun getYear(date: Date?): String = format("yyyy", date ?: Date())

    /**
     * 月 MM (01-12)
     */
    @JvmStatic
    fun getMonth(date: Date?): String = format("MM", date ?: Date())

    /**
     * MM月dd日
     */
    @JvmStatic
    fun getMonthDay(date: Date): String = format("MM月dd日", date)

    /**
     * The year of the ranking period (the current month).
     */
    @JvmStatic
    fun getRankingYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * The month (1-12) of the ranking period (the current month).
     */
    @JvmStatic
    fun getRankingMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * Whether start and end fall in different months; false when either is missing.
     */
    @JvmStatic
    fun isStepMonth(start: String?, end: String?): Boolean {
        val startDate = parse(start) ?: return false
        val endDate = parse(end) ?: return false
        return format("yyyy-MM", startDate) != format("yyyy-MM", endDate)
    }

    /**
     * Whether the day lies in the current month.
     */
    @JvmStatic
    fun isCurrentMonth(time: String?): Boolean {
        val date = parse(time) ?: return false
        return format("yyyy-MM", date) == getNowMonth()
    }

    /**
     * 今天是否本月第一天
     */
    @JvmStatic
    fun isMonthFirstDay(): Boolean = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1

    /**
     * Whether the first date is later than the second; false when either cannot be read.
     */
    @JvmStatic
    fun isDateBigger(first: String?, second: String?): Boolean {
        val firstDate = parse(first) ?: return false
        val secondDate = parse(second) ?: return false
        return firstDate.after(secondDate)
    }

    /**
     * Midnight of today plus days (negative: back), in milliseconds.
     */
    @JvmStatic
    fun getAfterTodyDay(days: Int): Long = today().apply { add(Calendar.DAY_OF_MONTH, days) }.timeInMillis

    /**
     * Days from today to the last day of next month.
     */
    @JvmStatic
    fun getCurrentNextMonthLastDay(): Int {
        val lastDay = today().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MONTH, 1)
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        return betweenDays(getNowDate(), format(DAY, lastDay)) - 1
    }

    /**
     * 某年某月（1-12）第一天 yyyy-MM-dd
     */
    @JvmStatic
    fun getSupportBeginDayofMonth(year: Int, month: Int): String {
        val calendar = today().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
        }
        return format(DAY, calendar)
    }

    private fun endDayOfMonth(year: Int, month: Int): Calendar = today().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    }

    /**
     * 某年某月（1-12）最后一天 yyyy-MM-dd
     */
    @JvmStatic
    fun getSupportEndDayofMonth(year: Int, month: Int): String = format(DAY, endDayOfMonth(year, month))

    /**
     * 某年某月（1-12）最后一天 (midnight) in milliseconds.
     */
    @JvmStatic
    fun getSupportEndDayofMonthMillis(year: Int, month: Int): Long = endDayOfMonth(year, month).timeInMillis

    /**
     * 某年某月（1-12）的天数
     */
    @JvmStatic
    fun getDayCountForYearMonth(year: Int, month: Int): Int = endDayOfMonth(year, month).get(Calendar.DAY_OF_MONTH)

    /**
     * A time string (any server form, e.g. "yyyy-MM") in milliseconds; now when unreadable.
     */
    @JvmStatic
    fun getStringToTimeStamp(time: String?): Long = (parse(time) ?: Date()).time

    /**
     * A time in the given pattern in milliseconds; 0 when unreadable.
     */
    @JvmStatic
    fun date2TimeStamp(time: String?, format: String): Long = parse(time, format)?.time ?: 0L

    /**
     * A time string in milliseconds; 0 when empty or unreadable.
     */
    @JvmStatic
    fun getMilliSecond(time: String?): Long = parse(time)?.time ?: 0L

    /**
     * The string read with pattern number type (see patterns); null when unreadable.
     */
    @JvmStatic
    fun strToDate(time: String?, type: Int): Date? = parse(time, patterns[type])

    /**
     * Same as strToDate.
     */
    @JvmStatic
    fun stringToDate(time: String?, type: Int): Date? = strToDate(time, type)

    /**
     * yyyy-MM-dd of a time string; the string itself when unreadable.
     */
    @JvmStatic
    fun getYearAndMonthDayDate(time: String?): String {
        val date = parse(time) ?: return time ?: ""
        return format(DAY, date)
    }

    /**
     * Seconds as 时/分/秒, leading zero units left out: 75 gives "1分15秒", 0 or unreadable "0秒".
     */
    @JvmStatic
    fun formatSeconds(seconds: String?): String {
        val total = seconds?.trim()?.toDoubleOrNull()?.toLong() ?: 0L
        return getFitSecondWithTime(total).ifEmpty { "0秒" }
    }

    /**
     * Seconds as 时/分/秒, leading zero units left out; "" when empty, unreadable or 0.
     */
    @JvmStatic
    fun getFitSecondWithTime(seconds: String?): String =
        getFitSecondWithTime(seconds?.trim()?.toDoubleOrNull()?.toLong() ?: 0L)

    private fun getFitSecondWithTime(total: Long): String {
        if (total <= 0) return ""
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        val builder = StringBuilder()
        if (hours > 0) builder.append(hours).append("小时")
        if (hours > 0 || minutes > 0) builder.append(minutes).append("分")
        builder.append(secs).append("秒")
        return builder.toString()
    }
}
