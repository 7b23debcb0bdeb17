/*
 * Stateless singleton callback whose invoke does nothing.
 */
package com.lorlatra.commonlibrary.adapter.dedit

internal object IntervalNoopAltAction : () -> Unit {
    override fun invoke() {}
}
