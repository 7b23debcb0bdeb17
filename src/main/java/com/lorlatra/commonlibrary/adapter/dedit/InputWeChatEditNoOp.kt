/*
 * Singleton zero-argument function that performs no work when invoked.
 */
package com.lorlatra.commonlibrary.adapter.dedit

object InputWeChatEditNoOp : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {
    }
}
