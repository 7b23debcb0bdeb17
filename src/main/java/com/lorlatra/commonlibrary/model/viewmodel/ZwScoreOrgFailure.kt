/*
 * Failure handler that discards the throwable and passes null to the callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

private class ZwScoreOrgFailure(private val callback: (result: String?) -> Unit) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) = callback.invoke(null)
}
