/*
 * Pairs a housesId with a userCustomerId, both nullable and passed at construction.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class IsCanCreateContractRequest(
    var housesId: String?,
    var userCustomerId: String?,
) : BaseRequset()
