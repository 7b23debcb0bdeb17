/*
 * Adapts a no-argument callback into a Function1 error handler that ignores the nullable
 * Throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 更新楼盘ID失败回调
 */
class UpdateBuildingIdErrorCallback(private val callback: () -> Unit) : Function1<Throwable?, Unit> {

    override fun invoke(throwable: Throwable?) {
        callback.invoke()
    }

}
