/*
 * Each call opens CommonRouter's default page, passing null for both of its arguments.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.utils.CommonRouter

internal object InitUiAction : () -> Unit {
    override fun invoke() {
        CommonRouter.openDefaultPage(null, null)
    }
}
