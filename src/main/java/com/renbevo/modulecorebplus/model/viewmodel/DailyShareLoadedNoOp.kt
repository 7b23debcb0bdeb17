/*
 * Empty callback given to getDailyShare for its tab; calling it has no effect.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object DailyShareLoadedNoOp : () -> Unit {
    override fun invoke() {}
}
