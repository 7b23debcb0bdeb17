/*
 * Sets the shared BooleanRef to true on every call and never resets it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import kotlin.jvm.internal.Ref

internal class ChangeListMarkChanged(private val flag: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        this.flag.element = true
    }
}
