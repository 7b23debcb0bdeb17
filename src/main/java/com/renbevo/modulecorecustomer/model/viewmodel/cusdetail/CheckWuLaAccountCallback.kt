/*
 * Chooses between two actions based on a String? result: it either runs the account action or asks
 * the view model for a register dialog.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.app.Activity

private class CheckWuLaAccountCallback(private val onWuLaAccount: () -> Unit, private val model: CustomerViewModel, private val activity: Activity) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // The comparison is exact, so null, "True", "false" or any other text goes to the dialog
        // branch.
        if (result == "true") {
            onWuLaAccount.invoke()
        } else {
            model.showRegisterAppDialog(activity)
        }
    }

}
