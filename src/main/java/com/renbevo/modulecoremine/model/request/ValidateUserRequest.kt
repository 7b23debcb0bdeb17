/*
 * OA user validation payload; all four fields are nullable, default to null, and decide data class
 * equality.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class ValidateUserRequest(
        var oaValidFlag: Int? = null,
        var userIds: List<String>? = null,
        var validTime: String? = null,
        var validate: Int? = null
) : BaseRequset()
