/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.renbevo.modulemanager.ui.activity.distribute

internal object ShowPrivacyCustomerDialogNoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
