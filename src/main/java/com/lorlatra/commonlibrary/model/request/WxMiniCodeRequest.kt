package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.WX_MINI_CODE_VERSION

class WxMiniCodeRequest() : BaseRequset() {

    /**
     * The card's user as u, its building as b, and the render type as pageType.
     */
    constructor(u: String?, b: String?, pageType: String?) : this() {
        this.u = u
        this.b = b
        this.pageType = pageType
    }

    var a: String? = null

    var b: String? = null

    /**
     * 二维码跳转内容, 必填
     */
    var jumpUrl: String? = null

    /**
     * 二维码渲染类型，必传 1五方 2资源号
     */
    var pageType: String? = null

    var r: String? = null

    var s: String? = null

    var u: String? = null

    /**
     * 小程序版本类型 必须
     */
    var env_version: String = WX_MINI_CODE_VERSION
}
