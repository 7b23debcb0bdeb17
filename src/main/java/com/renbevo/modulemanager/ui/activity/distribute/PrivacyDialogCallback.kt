/*
 * A single shared no-argument callback whose invoke does nothing, typed as Function0<Unit?>.
 */
package com.renbevo.modulemanager.ui.activity.distribute

/** 隐私客户弹窗的空回调 — 无参 Function0 */
internal class PrivacyDialogCallback private constructor() : Function0<Unit?> {
    override fun invoke() {}

    companion object {
        val instance = PrivacyDialogCallback()
    }
}
