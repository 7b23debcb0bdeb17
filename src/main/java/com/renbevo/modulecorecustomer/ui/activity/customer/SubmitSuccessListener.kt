/*
 * Save-success callback reached through SubmitInputListener. It shows a toast, reports creation
 * with the start timestamp, sets the result to OK and finishes the activity. The result argument
 * is ignored.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

internal class SubmitSuccessListener(private val activity: DTDynamicAddCustomerActivity) : (AddOrEditResult?) -> Unit {
    override fun invoke(result: AddOrEditResult?) = onSaveSuccess(result)
    @Suppress("UNUSED_PARAMETER")
    private fun onSaveSuccess(result: AddOrEditResult?) {
        Toast.makeText(activity, "客户信息完善成功", Toast.LENGTH_SHORT).show()
        activity.sendCreateReport(activity.startTimestamp)
        // The result is set before finish so that it reaches the calling screen.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
