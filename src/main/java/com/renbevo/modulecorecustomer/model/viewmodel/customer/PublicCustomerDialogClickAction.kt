/*
 * Click handler that asks the view model to show info for customerKey, passing the argument 1. It
 * also hands over a PublicCustomerDialogOpenAction built from the stored context, texts and flag.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.content.Context

internal class PublicCustomerDialogClickAction(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val customerKey: String,
    private val context: Context,
    private val firstText: String,
    private val secondText: String,
    private val flag: Boolean?,
) : () -> Unit {
    override fun invoke() {
        viewModel.showCustomerInfo(
            customerKey,
            1,
            PublicCustomerDialogOpenAction(context, firstText, secondText, flag),
        )
    }
}
