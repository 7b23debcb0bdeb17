/*
 * A singleton with an empty invoke, so calling it has no effect.
 */
package com.renbevo.houseaide.ui.activity

/**
 * 显示添加失败时使用的空回调
 */
internal object ShowAddFailAction : () -> Unit {
    override fun invoke() {
    }
}
