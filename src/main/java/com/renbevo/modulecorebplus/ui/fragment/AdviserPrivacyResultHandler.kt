/*
 * Receives the adviser privacy-number lookup started by ClueTaskCallHandler. When
 * StringUtls.isNotEmpty accepts the result, it asks the call view model to update the subscription
 * for the customer phone, with BindAxbResultHandler as the next step. Otherwise it shows a toast
 * saying no privacy number is available.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.renbevo.module_base_component.utils.StringUtls

internal class AdviserPrivacyResultHandler(
    private val fragment: TodoTaskFragment,
    private val phone: String
) : (AdviserPrivacyResult?) -> Unit {

    override fun invoke(result: AdviserPrivacyResult?) {
        onPrivacyResult(result)
    }

    fun onPrivacyResult(result: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(result)) {
            fragment.viewModel?.callPhoneViewModel?.updateSubscription(
                phone,
                result,
                BindAxbResultHandler(fragment, result, phone)
            )
        } else {
            fragment.mActivity?.run {
                val toast = Toast.makeText(this, "暂无隐私号可用", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
