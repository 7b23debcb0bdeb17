// Stand-in for haibin CalendarView (com.haibin.calendarview.Calendar), written for this project:
// one day of the calendar, with the scheme (mark) text the app puts on it.
package com.haibin.calendarview

import java.io.Serializable

class Calendar : Serializable, Comparable<Calendar> {
    var year = 0
    var month = 0
    var day = 0
    var week = 0
    var scheme: String? = null
    var schemeColor = 0
    var isCurrentDay = false
    var isCurrentMonth = false

    /** Midnight of this day in the device's time zone. */
    val timeInMillis: Long
        get() {
            val c = java.util.Calendar.getInstance()
            c.clear()
            c.set(year, month - 1, day)
            return c.timeInMillis
        }

    fun hasScheme(): Boolean = !scheme.isNullOrEmpty()

    fun isSameMonth(other: Calendar): Boolean = year == other.year && month == other.month

    override fun compareTo(other: Calendar): Int = toString().compareTo(other.toString())

    override fun equals(other: Any?): Boolean =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    /** "yyyyMMdd", the key of the scheme map. */
    override fun toString(): String =
        year.toString() + (if (month < 10) "0$month" else "$month") + (if (day < 10) "0$day" else "$day")
}
