package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *    desc   : 获取所有客户
 */
class GetCustomerRequest(var buildingId: String?,var userId: String?):BaseRequset()
