/*
 * Does the same as CallRecordCallback for the flow started by PrivacyConfirmCallbackB: an accepted
 * call record reloads the first page, otherwise a short toast is shown instead.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.utils.StringUtls

class CallRecordCallbackB(private val activity: ClueCustomerListActivity) : (CallInfoResult?) -> Unit {
    
    override fun invoke(result: CallInfoResult?) {
        if (StringUtls.isNotEmpty(result)) {
            activity.viewModel?.loadFirst()
        } else {
            Toast.makeText(activity, "暂未发现拨打记录，请重新拨打", Toast.LENGTH_SHORT).show()
        }
    }
}
