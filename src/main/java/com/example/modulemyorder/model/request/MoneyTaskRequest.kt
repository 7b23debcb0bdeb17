/*
 * Pairs a nullable housesId with a nullable userId, both set by the constructor.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MoneyTaskRequest(
    //楼盘ID
    var housesId: String?,
    var userId: String?
) : BaseRequset()
