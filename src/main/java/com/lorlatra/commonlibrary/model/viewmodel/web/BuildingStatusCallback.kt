package com.lorlatra.commonlibrary.model.viewmodel.web

/** Forwards the building status string to the supplied callback. */
internal class BuildingStatusCallback(
    private val callback: (String?) -> Unit,
) : (String?) -> Unit {
    /**
     * Null statuses are forwarded as-is, so callback must handle null.
     */
    override fun invoke(result: String?) {
        callback(result)
    }
}
