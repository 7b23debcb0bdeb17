/*
 * Singleton zero-argument function; invoking it does nothing and returns Unit.
 */
package com.lorlatra.commonlibrary.adapter.dedit

object InputSignNoOp : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {
    }
}
