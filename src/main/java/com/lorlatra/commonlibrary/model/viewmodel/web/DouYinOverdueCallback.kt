package com.lorlatra.commonlibrary.model.viewmodel.web

/** Forwards the overdue boolean to the supplied callback. */
internal class DouYinOverdueCallback(
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * Pass-through wrapper; the value reaches callback unchanged, true or false.
     */
    override fun invoke(overdue: Boolean) {
        callback(overdue)
    }
}
