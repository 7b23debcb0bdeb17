/*
 * Concrete BaseListResult whose elements are CityLoopLineResult; it adds no members of its own.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class CityLoopLineGroupResult :BaseListResult<CityLoopLineResult>(){
}
