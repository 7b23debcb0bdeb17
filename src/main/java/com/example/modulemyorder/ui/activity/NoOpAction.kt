package com.example.modulemyorder.ui.activity

/**
 * 不执行任何操作的回调。
 */
class NoOpAction : () -> Unit {
    /**
     * 这是一个空操作，不执行任何有意义的逻辑。
     */
    override fun invoke() {
        // 什么都不做
    }
}
