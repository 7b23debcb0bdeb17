/*
 * Edit-success callback that shows a success toast, sets RESULT_OK and closes the editing screen.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

// 编辑成功后收尾使用的 lambda
internal class EditSuccessFinisher(
    private val activity: EditCustomerActivity
) : (AddOrEditResult?) -> Unit {

    /**
     * The AddOrEditResult argument is ignored and may be null.
     */
    override fun invoke(r: AddOrEditResult?) {
        Toast.makeText(activity, "客户信息编辑成功", Toast.LENGTH_SHORT).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
