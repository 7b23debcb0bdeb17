/*
 * Empty completion action for the personal info request; does nothing.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal object PersonInfoCompleteNoOp : Function0<Unit> {
    override fun invoke() { }
}
