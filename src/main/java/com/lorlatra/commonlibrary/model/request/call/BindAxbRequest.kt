/*
 * Holds the A, B and X phone numbers and a subsId for a binding request.
 */
package com.lorlatra.commonlibrary.model.request.call

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Only operateType has a non-null default, and every other field starts null.
 */
class BindAxbRequest : BaseRequset() {
    /**用户手机号*/
    var phoneNoA: String? = null

    /**拨打的电话*/
    var phoneNoB: String? = null

    /**X用户的编号，绑定中间号的编号*/
    var phoneNoX: String? = null

    /**中间号编号*/
    var subsId: String? = null

    /**
     * 操作绑定客户的类型
     * updateNoB 直接更新B小号
     */
    var operateType = "updateNoB"//默认更新小号
}
