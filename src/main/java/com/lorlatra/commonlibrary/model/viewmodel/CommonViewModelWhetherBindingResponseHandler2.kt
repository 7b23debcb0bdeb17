/*
 * Turns the binding-check response into a boolean: only the exact string "true" gives true.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil

internal class CommonViewModelWhetherBindingResponseHandler2 (
    private val callback: (result: Boolean) -> Unit,
) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        try {
            callback("true" == value)
        } catch (e: Exception) {
            // Reached only if the callback throws; it is then called again with false.
            LogUtil.e("BBB", "error" + e.message)
            callback(false)
        }
    }
}
