/*
 * Empty zero-argument action; invoking it has no effect at all.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeMemberMarkEmptyAction : () -> Unit {

    override fun invoke() {}

}
