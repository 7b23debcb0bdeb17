/*
 * Wraps a no-argument callback so it can be passed wherever a Function0 is expected.
 */
package com.renbevo.modulecorebplus.model.viewmodel

/**
 * 排名信息回调1
 */

class CaseClueRankingDone(
    private val callback: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        callback()
    }
}
