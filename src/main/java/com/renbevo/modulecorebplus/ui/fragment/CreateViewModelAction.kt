/*
 * A zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal object CreateViewModelAction : () -> Unit {
    override fun invoke() {
    }
}
