/*
 * Save-success callback that shows a toast, sends the create report with the activity's start
 * timestamp, sets the result to OK and closes the activity. The AddOrEditResult argument is not
 * read.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

internal class SignSuccessListener(private val activity: DTDynamicAddCustomerActivity) : (AddOrEditResult?) -> Unit {
    override fun invoke(result: AddOrEditResult?) = onSaveSuccess(result)
    @Suppress("UNUSED_PARAMETER")
    private fun onSaveSuccess(result: AddOrEditResult?) {
        Toast.makeText(activity, "客户信息完善成功", Toast.LENGTH_SHORT).show()
        activity.sendCreateReport(activity.startTimestamp)
        // setResult must run before finish so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
