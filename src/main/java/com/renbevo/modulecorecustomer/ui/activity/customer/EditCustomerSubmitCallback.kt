/*
 * Sends every edited item to the view model's editCustomer; its success callback shows a toast,
 * sets RESULT_OK and finishes the activity. The customerId argument goes unused, and a null view
 * model skips the call.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class EditCustomerSubmitCallback(private val activity: EditCustomerActivity) : Function1<String?, Unit> {
    
    override fun invoke(customerId: String?) {
        val viewModel = activity.viewModel
        viewModel?.editCustomer(
            activity.viewModel?.allEditItems
        ) { data ->
            Toast.makeText(activity, "客户信息编辑成功", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
