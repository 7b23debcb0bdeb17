/*
 * Concrete BaseListResult whose elements are CityMetroResult; it adds no members.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class CityMetroGroupResult : BaseListResult<CityMetroResult>() {
}
