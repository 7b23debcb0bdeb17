/*
 * A single shared callback that does nothing; RequestFilterCallback passes it to
 * changCustomerHasReadStatus as that call's callback.
 */
package com.renbevo.modulemanager.ui.activity.distribute

/** 空回调 — 无参 Function0 */
internal class ClearFilterCallback private constructor() : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = ClearFilterCallback()
    }
}
