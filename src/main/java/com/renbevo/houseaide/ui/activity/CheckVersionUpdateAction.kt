/*
 * A stateless singleton; calling invoke changes nothing and returns immediately.
 */
package com.renbevo.houseaide.ui.activity

/**
 * 检查版本更新时使用的空回调
 */
internal object CheckVersionUpdateAction : () -> Unit {
    override fun invoke() {
    }
}
