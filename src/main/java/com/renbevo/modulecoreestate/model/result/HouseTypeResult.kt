/*
 * Binds BaseListResult to HouseTypeInfo elements without adding any members.
 */
package com.renbevo.modulecoreestate.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class HouseTypeResult: BaseListResult<HouseTypeInfo>()
