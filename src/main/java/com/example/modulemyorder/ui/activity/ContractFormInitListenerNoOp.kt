/*
 * A callback that does nothing, for places that need an init listener with no action.
 */
package com.example.modulemyorder.ui.activity

/**
 * 合同表单初始化监听空实现
 */
internal object ContractFormInitListenerNoOp : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
