package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

/**
 * 提醒结果
 */
class HomeRemindGroupResult : BaseListResult<HomeRemindResult>()
