/*
 * Binds BaseListResult's element type to IntegralDetailResult without adding any members.
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class IntegralDetailListResult : BaseListResult<IntegralDetailResult>()
