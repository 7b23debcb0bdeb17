/*
 * On any failure, calls onFinishLoad(false) on the view model and ignores the throwable itself.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel

internal class FollowUpRecordsError(
    private val view: CoreViewModel<*>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        view.onFinishLoad(false)
    }
}
