/*
 * Click handler with two paths chosen by showInfo. When it is true, customer info is shown first
 * and navigation is left to a PublicCustomerVisitOpenAction. Otherwise navigation runs
 * immediately.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context
import com.renbevo.module_base_component.constants.RoutePaths

internal class PublicCustomerVisitClickAction(
    private val showInfo: Boolean,
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val customerKey: String,
    private val context: Context,
    private val firstText: String,
    private val secondText: String,
    private val flag: Boolean?,
) : () -> Unit {
    override fun invoke() {
        if (showInfo) {
            // Nothing is finished or routed here; that is left to the passed action.
            viewModel.showCustomerInfo(
                customerKey,
                1,
                PublicCustomerVisitOpenAction(context, firstText, secondText, flag),
            )
        } else {
            // Same steps as the open action, run inline: an Activity context is finished, then
            // routing uses type "4" when flag is true, else "1".
            if (context is Activity) context.finish()
            RoutePaths.instance.openCustomerDetailsByType(
                firstText,
                secondText,
                if (flag == true) "4" else "1"
            )
        }
    }
}
