/*
 * Carries a nullable housesId and an isUseable flag that defaults to true when omitted.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BankListRequest(
    //楼盘ID
    var housesId: String?,
    //是否可用
    var isUseable: Boolean = true
) : BaseRequset()
