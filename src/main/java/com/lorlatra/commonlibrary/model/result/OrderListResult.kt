package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

/**
 * 订单列表结果
 */
class OrderListResult : BaseListResult<OrderBean>()
