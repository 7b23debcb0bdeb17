/*
 * Discards any Throwable passed in; invoke has an empty body and no side effects.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeMemberMarkErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {}

}
