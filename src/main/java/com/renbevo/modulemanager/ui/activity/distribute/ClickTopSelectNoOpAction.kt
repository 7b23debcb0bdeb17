/*
 * A completion action that does nothing, passed by the filter callback to markCustomersRead.
 */
package com.renbevo.modulemanager.ui.activity.distribute

internal object ClickTopSelectNoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
