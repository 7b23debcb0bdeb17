/*
 * Dialog action that reports RESULT_OK for the edit screen and dismisses the dialog, leaving the
 * activity open.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog

internal class EditCustomerPhoneDialogAction(
    private val activity: EditCustomerActivity,
    private val dialog: BaseDialog
) : Function0<Unit> {
    
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        dialog.dismiss()
    }
}
