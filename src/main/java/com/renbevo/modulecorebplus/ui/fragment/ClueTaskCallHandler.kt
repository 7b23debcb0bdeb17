/*
 * Starts the privacy-number call flow for a clue task once the call permission result arrives. A
 * denied permission does nothing, and an empty customer phone shows an error toast and stops.
 * Otherwise the adviser privacy number is queried, and AdviserPrivacyResultHandler continues the
 * flow.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult

internal class ClueTaskCallHandler(
    private val clueTask: ClueTaskListResult,
    private val fragment: TodoTaskFragment
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        onCallPermissionResult(granted)
    }

    fun onCallPermissionResult(granted: Boolean) {
        if (granted) {
            if (StringUtls.isEmpty(clueTask.haoFangTruePhone)) {
                fragment.mActivity?.run {
                    val toast = Toast.makeText(this, "客户手机号异常", Toast.LENGTH_SHORT)
                    toast.show()
                }
                return
            }
            val phone = clueTask.haoFangTruePhone
            // haoFangTruePhone is still nullable here, so run proceeds only when it is non-null
            // and passes it as this.
            phone?.run {
                fragment.viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber(AdviserPrivacyResultHandler(fragment, this))
            }
        }
    }
}
