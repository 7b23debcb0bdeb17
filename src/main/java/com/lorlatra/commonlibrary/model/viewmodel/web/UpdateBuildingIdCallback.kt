/*
 * Ignores the id it receives, null included, and just runs the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal class UpdateBuildingIdCallback(
    private val callback: () -> Unit,
) : Function1<String?, Unit> {
    override fun invoke(id: String?) {
        callback()
    }
}
