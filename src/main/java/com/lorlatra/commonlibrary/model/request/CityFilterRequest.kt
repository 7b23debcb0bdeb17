/*
 * Holds a city code and a search type, both nullable.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CityFilterRequest(
        var cityCode:String?,
        var searchType:String?
):BaseRequset()
