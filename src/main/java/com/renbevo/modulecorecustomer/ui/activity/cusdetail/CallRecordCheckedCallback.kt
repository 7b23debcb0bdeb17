/*
 * Last step of the call chain. If a call record exists, it reloads the details and opens
 * InvalidCustomerActivity with the clue request code. Otherwise it asks the user to redial.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.utils.StringUtls

internal class CallRecordCheckedCallback(private val activity: CustomerDetailsActivity) :
    (CallInfoResult?) -> Unit {
    override fun invoke(callInfo: CallInfoResult?) {
        if (StringUtls.isNotEmpty(callInfo)) {
            this.activity.changeLoad()
            this.activity.loadCustomerDetails()
            InvalidCustomerActivity.start(
                this.activity,
                CustomerDetailsActivity.getClueRequestCode(),
                this.activity.viewModel?.customerId,
                this.activity.viewModel?.userCustomerId,
                when (this.activity.viewModel?.customerType) {
                    "1" -> "2"
                    "2" -> "1"
                    "3" -> "1"
                    "4" -> "1"
                    else -> "1"
                }
            )
        } else {
            Toast.makeText(this.activity, "暂未发现拨打记录，请重新拨打", Toast.LENGTH_SHORT).show()
        }
    }
}
