/*
 * Ignores the received string entirely and runs the wrapped no-argument callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

private class RelieveTokenRunCallback(private val callback: () -> Unit) : (String?) -> Unit {
    override fun invoke(data: String?) = callback.invoke()
}
