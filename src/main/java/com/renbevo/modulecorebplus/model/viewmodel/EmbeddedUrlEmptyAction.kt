/*
 * Zero-argument action whose invoke body is empty, so calling it does nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object EmbeddedUrlEmptyAction : () -> Unit {

    override fun invoke() {}

}
