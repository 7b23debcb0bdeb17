/*
 * A singleton no-argument function that does nothing, usable wherever a () -> Unit is required.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

object MomentsShareNoOp : () -> Unit {

    override fun invoke() {
        // 没有任何操作
    }

}
