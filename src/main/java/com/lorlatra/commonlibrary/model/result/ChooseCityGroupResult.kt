/*
 * Binds BaseListResult to CityShowResult items and adds no members of its own.
 */
package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class ChooseCityGroupResult : BaseListResult<CityShowResult>() {
}
