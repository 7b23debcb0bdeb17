/*
 * When invoked, opens the customer edit screen for a result, passing the stored context, customer
 * id and name along with a state value from the details activity.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.content.Context
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity

internal class GoToCustomerEditAction(
    private val context: Context,
    private val customerId: String,
    private val customerName: String,
    private val viewModel: CustomerViewModel
) : () -> Unit {
    override fun invoke() {
        // customerType is read from the view model when the action runs, not when it is built, so
        // any later change to the type is picked up.
        EditCustomerActivity.startForResult(
            context,
            CustomerDetailsActivity.getStateOne(),
            customerId,
            customerName,
            viewModel.customerType
        )
    }

}
