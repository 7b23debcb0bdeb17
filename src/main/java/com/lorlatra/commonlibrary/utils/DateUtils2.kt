/*
 * Converts between date-time strings and epoch milliseconds, and names the day of the week for a
 * millisecond timestamp. Parsing picks `java.time` or `SimpleDateFormat` depending on the device
 * API level. Formatting and weekday lookup use the device's default time zone.
 */
package com.lorlatra.commonlibrary.utils

import android.os.Build
import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

/**
 * 日期时间工具
 */
object DateUtils2 {
    /**
     * 将  时间字符串  转成 时间戳（毫秒）
     *  "yyyy-MM-dd HH:mm:ss"
     *  对应的格式：yyyy:年 MM:月 dd:日 HH:小时 mm:分钟 ss:秒 SSS:毫秒
     */
    fun parseToMillis(time: String, format: String = "yyyy-MM-dd HH:mm:ss"): Long? {
        // On API 26 and later, the parsed local time is always read as UTC+8. The older branch
        // below uses the device's default zone instead, so the two branches agree only when the
        // device zone is UTC+8.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On this branch a string that does not match the pattern raises
            // `DateTimeParseException` to the caller. The same happens for a pattern with no time
            // fields, because `LocalDateTime` needs both date and time.
            LocalDateTime.parse(time, DateTimeFormatter.ofPattern(format))
                .toInstant(ZoneOffset.ofHours(8))
                .toEpochMilli()
        } else {
            val dateFormat = SimpleDateFormat(format, Locale.getDefault())
            try {
                // `parse` reads only as much of the text as the pattern needs, and a
                // `ParseException` is caught below and turned into `0L`.
                dateFormat.parse(time)?.time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }
        }
    }


    /**
     * 将 时间戳（毫秒）转成 时间字符串
     *  "yyyy-MM-dd HH:mm:ss"
     *  对应的格式：yyyy:年 MM:月 dd:日 HH:小时 mm:分钟 ss:秒 SSS:毫秒
     */
    fun formatMillis(
        dateTime: Long,
        format: String = "yyyy-MM-dd HH:mm:ss"
    ): String {
        val formatter: String
        // The timestamp is rendered in the device's current time zone.
        formatter = DateFormat.format(format, dateTime).toString()
        return formatter
    }

    /**
     * 获取指定时间是星期几
     * @param dateTime 毫秒数
     * @return 2023年06月26日 返回 周一
     */
    fun getWeekdayName(dateTime: Long) = with(Calendar.getInstance()) {
        timeInMillis = dateTime
        // The day of the week comes from the default calendar, so a timestamp near midnight can
        // give a different day depending on the device zone.
        when (get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }


}
