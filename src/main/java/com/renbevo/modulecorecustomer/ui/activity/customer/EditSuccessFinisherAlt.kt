/*
 * Success callback for the submit path taken when no sign info was entered; it does the same as
 * EditSuccessFinisher: toast, RESULT_OK, finish.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.Toast
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

// 编辑成功后收尾使用的 lambda（第二实例：未填写签名信息时使用）
internal class EditSuccessFinisherAlt(
    private val activity: EditCustomerActivity
) : (AddOrEditResult?) -> Unit {

    /**
     * The result argument is unused and may be null.
     */
    override fun invoke(r: AddOrEditResult?) {
        Toast.makeText(activity, "客户信息编辑成功", Toast.LENGTH_SHORT).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
