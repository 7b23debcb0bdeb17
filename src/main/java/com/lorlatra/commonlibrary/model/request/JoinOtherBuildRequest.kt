package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *    desc   : 加入其他楼盘
 */
class JoinOtherBuildRequest(var historyInfoId: String?, var buildingId: String?
,var customerId: String?,var userCustomerId: String?,var userId: String?)
    :BaseRequset()
