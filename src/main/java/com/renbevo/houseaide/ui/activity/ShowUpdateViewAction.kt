/*
 * Invoking this shared singleton does nothing and changes no state.
 */
package com.renbevo.houseaide.ui.activity

/**
 * 显示升级UI时使用的空回调
 */
internal object ShowUpdateViewAction : () -> Unit {
    override fun invoke() {
    }
}
