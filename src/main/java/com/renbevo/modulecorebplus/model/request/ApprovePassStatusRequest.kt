/*
 * Request body holding a single optional housesId that defaults to null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ApprovePassStatusRequest(
    var housesId: String? = null
): BaseRequset()
