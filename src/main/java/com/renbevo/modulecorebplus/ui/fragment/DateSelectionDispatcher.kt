package com.renbevo.modulecorebplus.ui.fragment

/**
 * Wraps a date callback and passes the Long value through unchanged.
 */
internal class DateSelectionDispatcher(private val onDateSelected: (Long) -> Unit) : (Long) -> Unit {

    override fun invoke(p1: Long) {
        dispatchDate(p1)
    }

    fun dispatchDate(l: Long) {
        onDateSelected(l)
    }
}
