/*
 * A singleton () -> Unit whose invoke returns without doing anything.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 微信分享的无操作回调
 */
object WechatShareNoOp : () -> Unit {

    override fun invoke() {
        // 不执行任何操作
    }

}
