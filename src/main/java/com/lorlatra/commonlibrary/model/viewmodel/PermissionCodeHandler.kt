/*
 * Saves a received permission code under role_permission_code in shared preferences. It then
 * records the current time in milliseconds under role_permission_code_time and passes the code to
 * the callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

internal class PermissionCodeHandler(
    private val view: CoreViewModel<*>,
    private val callback: (code: String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(code: String?) {
        savePermissionCode(code)
    }

    fun savePermissionCode(code: String?) {
        SharedPreferenceUtil.setValue(view.activity?.get(), "role_permission_code", code)
        // The timestamp is written after the code, so the callback runs only once both values have
        // been set.
        SharedPreferenceUtil.setValue(
            view.activity?.get(),
            "role_permission_code_time",
            System.currentTimeMillis()
        )
        callback(code)
    };
}
