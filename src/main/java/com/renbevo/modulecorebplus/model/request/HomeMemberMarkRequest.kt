/*
 * Request body whose building id, count and date are all required constructor arguments, though
 * each may be null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeMemberMarkRequest(
    var buildingId: String?,
    var count: String?,
    var date: String?
) : BaseRequset()
