/*
 * Request body with a nullable dateType, desc flag and divisionId, plus a valueType Int that
 * cannot be null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SalesRankingRequest(
    var dateType: String?,
    var desc: Boolean?,
    var valueType: Int,
    var divisionId: String?
) : BaseRequset()
