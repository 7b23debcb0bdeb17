/*
 * On failure, writes an empty string under role_permission_code in shared preferences, using the
 * view model's activity. It then runs the callback, leaving any stored role_permission_code_time
 * as it was.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

internal class PermissionCodeError(
    private val view: CoreViewModel<*>,
    private val callback: () -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        SharedPreferenceUtil.setValue(view.activity?.get(), "role_permission_code", "")
        callback()
    }
}
