/*
 * A stateless singleton no-argument function whose invoke does nothing.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 更新楼盘ID的无操作回调
 */
object UpdateBuildingIdNoOp : () -> Unit {

    override fun invoke() {
    }

}
