/*
 * This is a singleton whose invoke has no effect, so every caller shares it.
 */
package com.renbevo.houseaide.ui.activity

/**
 * 检查权限码变更时使用的空回调
 */
internal object CheckPermissionCodeChangeAction : () -> Unit {
    override fun invoke() {
    }
}
