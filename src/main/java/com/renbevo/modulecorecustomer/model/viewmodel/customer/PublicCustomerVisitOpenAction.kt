/*
 * Finishes the context if it is an Activity, then opens customer details through RoutePaths with
 * both texts and a type string.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context
import com.renbevo.module_base_component.constants.RoutePaths

internal class PublicCustomerVisitOpenAction(
    private val context: Context,
    private val firstText: String,
    private val secondText: String,
    private val flag: Boolean?,
) : () -> Unit {
    override fun invoke() {
        // A non-Activity context is left open, but routing still happens.
        if (context is Activity) context.finish()
        // Type is "4" only when flag is true; false or null both give "1".
        RoutePaths.instance.openCustomerDetailsByType(
            firstText,
            secondText,
            if (flag == true) "4" else "1"
        )
    }
}
