/*
 * A stateless singleton whose invoke does nothing when called.
 */
package com.renbevo.houseaide.ui.activity

/**
 * 启动应用时使用的空回调
 */
internal object StartAppAction : () -> Unit {
    override fun invoke() {
    }
}
