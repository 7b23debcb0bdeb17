/*
 * A mutable holder that is Serializable so it can travel in dialog arguments; strings default to
 * null, mustup to false and viewStyle to 0.
 */
package com.lorlatra.commonlibrary.model.result.version

import java.io.Serializable

/**
 * 升级弹窗的数据：标题（版本号）、更新内容、是否强制升级、下载地址和弹窗样式。
 * 以 BaseUpdateDialogFragment.INTENT_KEY 放进弹窗的 arguments。
 */
class VersionInfo : Serializable {
    var title: String? = null
    var content: String? = null
    var mustup: Boolean = false
    var url: String? = null
    var viewStyle: Int = 0
}
