/*
 * Singleton zero-argument function whose invocation does nothing and returns Unit.
 */
package com.lorlatra.commonlibrary.adapter.dedit

object InputMoreNoOp : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {
    }
}
