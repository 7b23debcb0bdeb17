/*
 * Holds the area, price and total criterion lists and the city areas, and builds a new display
 * list from each on request. The three criterion create methods share getShowList, which by
 * default keeps only items with status "1", while createCityList copies the city areas unfiltered.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.result.CityShowResult

/**
 * 情况描述：标签列表
 *
 */
class CriteriaBplusGroupResult {

    var areaList: ArrayList<CriteriaBplusResult>? = null
    var priceList: ArrayList<CriteriaBplusResult>? = null
    var totalList: ArrayList<CriteriaBplusResult>? = null
    var cityAreaList: ArrayList<CityShowResult>? = null

    fun getShowList(list: ArrayList<CriteriaBplusResult>?, isLimit: Boolean = true): ArrayList<CriteriaBplusResult> {
        var selectList = ArrayList<CriteriaBplusResult>()
        // A null or empty source gives an empty new list, never null.
        if(!list.isNullOrEmpty()) {
            for(item in list) {
                // When limiting, a null status also fails the "1" test and is dropped; with
                // isLimit false every item is kept in order.
                if(isLimit && item.status != "1") {
                    continue
                }
                selectList.add(item)
            }
        }
        return selectList
    }

    fun createCityList(): ArrayList<CityShowResult> {
        var showList = ArrayList<CityShowResult>()
        cityAreaList?.let {
            showList.addAll(it)
        }
        return showList
    }

    fun createAreaList(isLimit: Boolean = true): ArrayList<CriteriaBplusResult> {
        return getShowList(areaList, isLimit)
    }

    fun createPriceList(isLimit: Boolean = true): ArrayList<CriteriaBplusResult> {
        return getShowList(priceList, isLimit)
    }

    fun createTotalList(isLimit: Boolean = true): ArrayList<CriteriaBplusResult> {
        return getShowList(totalList, isLimit)
    }

}
