/*
 * Ends the privacy-call chain using the call info fetched by PrivacyConfirmHandler. When
 * StringUtls.isNotEmpty accepts the result, the fragment reloads through onLoad; otherwise a toast
 * says no call record was found and asks the user to dial again.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.utils.StringUtls

internal class CallRecordCheckHandler(private val fragment: TodoTaskFragment) : (CallInfoResult?) -> Unit {

    override fun invoke(result: CallInfoResult?) {
        onCallRecordChecked(result)
    }

    fun onCallRecordChecked(result: CallInfoResult?) {
        if (StringUtls.isNotEmpty(result)) {
            fragment.onLoad()
        } else {
            fragment.mActivity?.run {
                val toast = Toast.makeText(this, "暂未发现拨打记录，请重新拨打", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
