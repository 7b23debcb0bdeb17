/*
 * Stateless singleton callback whose invoke does nothing.
 */
package com.lorlatra.commonlibrary.adapter.dedit

internal object IntervalNoopAction : () -> Unit {
    override fun invoke() {}
}
