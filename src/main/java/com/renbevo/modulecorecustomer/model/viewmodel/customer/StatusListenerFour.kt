/*
 * Implements a two-argument function taking a child status item and a changed flag, and does
 * nothing with either.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterfaceIml

/**
 * 状态发生变化
 */
class StatusListenerFour : Function2<DEditStatusInterfaceIml, Boolean, Unit> {
    override fun invoke(child: DEditStatusInterfaceIml, changed: Boolean) {

    }
}
