package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for share. */
internal class ShareNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows share completion.
     */
    override fun invoke() {
    }
}
