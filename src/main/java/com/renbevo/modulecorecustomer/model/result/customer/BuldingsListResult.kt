package com.renbevo.modulecorecustomer.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * 楼盘列表
 */
class BuldingsListResult : BaseListResult<QryOrgResult>()
