/*
 * Singleton zero-argument function whose invocation has no effect at all.
 */
package com.lorlatra.commonlibrary.adapter.dedit

object PhoneOrWeChatWeChatInputNoOp : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {
    }
}
