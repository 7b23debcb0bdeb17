package com.lorlatra.commonlibrary.adapter.dedit

/**
 * Stateless callback; invoking it does nothing and returns Unit.
 */
object PhoneNumberCreateNoOp7 : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {
    }
}
