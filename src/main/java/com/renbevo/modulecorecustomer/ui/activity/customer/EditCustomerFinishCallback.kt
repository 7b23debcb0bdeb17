/*
 * Success handler for a customer edit: shows a toast, sets RESULT_OK for the calling screen and
 * finishes the activity, ignoring the returned data.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

internal class EditCustomerFinishCallback(private val activity: EditCustomerActivity) : Function1<AddOrEditResult?, Unit> {
    
    override fun invoke(data: AddOrEditResult?) {
        Toast.makeText(activity, "客户信息编辑成功", Toast.LENGTH_SHORT).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
