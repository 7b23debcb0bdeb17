/*
 * Handles the call-info reply. If StringUtls.isNotEmpty accepts the record, it calls changeLoad
 * and then reloads the customer details; otherwise a short toast says no call record was found yet
 * and asks the user to dial again.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.utils.StringUtls

internal class CallRecordLoadedListener(
    private val activity: CustomerDetailsActivity
) : (CallInfoResult?) -> Unit {
    override fun invoke(record: CallInfoResult?) {
        if (StringUtls.isNotEmpty(record))
        {
            activity.changeLoad()
            activity.loadCustomerDetails()
            return
        } else {
            val toast: Toast =
                Toast.makeText(activity, "暂未发现拨打记录，请重新拨打", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
