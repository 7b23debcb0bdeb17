package com.lorlatra.commonlibrary.model.viewmodel.web

/** Forwards the share-card completion to the supplied callback. */
internal class LoadShareCardCallback(
    private val callback: () -> Unit,
) : () -> Unit {
    /**
     * Delegates directly; callback runs once per invocation of this wrapper.
     */
    override fun invoke() = callback()
}
