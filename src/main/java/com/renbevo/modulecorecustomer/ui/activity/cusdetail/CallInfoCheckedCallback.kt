/*
 * Handles a call-record lookup. If a record comes back, it reloads the customer details. Otherwise
 * a toast says no call was found and the user should dial again.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.utils.StringUtls

internal class CallInfoCheckedCallback(private val activity: CustomerDetailsActivity) : (CallInfoResult?) -> Unit {
    override fun invoke(callInfo: CallInfoResult?) {
        if (StringUtls.isNotEmpty(callInfo)) {
            // changeLoad runs before loadCustomerDetails, the same order CallRecordCheckedCallback
            // uses.
            this.activity.changeLoad()
            this.activity.loadCustomerDetails()
        } else {
            Toast.makeText(this.activity, "暂未发现拨打记录，请重新拨打", Toast.LENGTH_SHORT).show()
        }
    }
}
