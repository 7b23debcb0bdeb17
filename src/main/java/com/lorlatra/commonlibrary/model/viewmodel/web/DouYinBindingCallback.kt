package com.lorlatra.commonlibrary.model.viewmodel.web

/** Forwards the binding boolean to the supplied callback. */
internal class DouYinBindingCallback(
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * Pass-through wrapper; the binding flag reaches callback unchanged.
     */
    override fun invoke(bound: Boolean) {
        callback(bound)
    }
}
