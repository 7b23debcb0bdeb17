/*
 * Finishes the current screen when the context is an Activity, then opens customer details with
 * the message, user id and marketing control id. A null or non-Activity context skips the finish
 * but still navigates.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context

import com.renbevo.module_base_component.constants.RoutePaths

class WechatClueDialogConfirmAction(
        private val context: Context?,
        private val message: String,
        private val userId: String,
        private val marketingControlId: String
) : Function0<Unit> {
    override fun invoke() {
        if (context is Activity) {
            context.finish()
        }
        // the fourth parameter keeps its default value
        RoutePaths.instance.openCustomerDetailsByType(
                message,
                userId,
                marketingControlId
        )
    }
}
