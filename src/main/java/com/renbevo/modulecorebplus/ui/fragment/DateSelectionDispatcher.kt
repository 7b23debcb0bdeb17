/*
 * Wraps a date callback as a function object, forwarding each selected Long date unchanged to
 * onDateSelected.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class DateSelectionDispatcher(private val onDateSelected: (Long) -> Unit) : (Long) -> Unit {

    override fun invoke(date: Long) {
        dispatchDate(date)
    }

    fun dispatchDate(date: Long) {
        onDateSelected(date)
    }
}
