/*
 * An empty callback for the privacy customer dialog that does nothing when invoked.
 */
package com.renbevo.modulemanager.ui.activity.distribute

object ShowPrivacyCustomerDialogNoOp : () -> Unit {
    override fun invoke() {}
}
