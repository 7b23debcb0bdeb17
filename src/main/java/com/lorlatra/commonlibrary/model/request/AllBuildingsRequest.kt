package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 房源搜索 请求实体
 */
class AllBuildingsRequest(var type: String?,
                          var userId: String?) : BaseRequset()
