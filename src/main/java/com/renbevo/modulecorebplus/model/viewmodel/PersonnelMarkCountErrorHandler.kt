/*
 * Error handler that drops the error without logging it or changing any state.
 */
package com.renbevo.modulecorebplus.model.viewmodel

/**
 * 人员标记数量请求失败时不做处理
 */
object PersonnelMarkCountErrorHandler : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
    }
}
