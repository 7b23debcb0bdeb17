/*
 * Holds the project filter options for area, city district, loop line, metro, price and total
 * price, and turns them into lists ready to show. Each create method returns a new list that
 * starts with a built "不限" option with id "3", followed by the stored entries. For area, loop
 * line, metro, price and total, isLimit set to true drops entries whose status is not "1". Area,
 * loop line, price and total share getShowList. City and metro build their own lists because their
 * element types differ.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.result.CityShowResult

/**
 * 项目条件
 */
class CriteriaGroupResult {
    //区域
    var areaList: ArrayList<CriteriaResult>? = null
    //城区
    var cityAreaList: ArrayList<CityShowResult>? = null
    //环路
    var loopLineList: ArrayList<CriteriaResult>? = null
    //地铁
    var metroList: ArrayList<CriteriaMetroResult>? = null
    //价格
    var priceList: ArrayList<CriteriaResult>? = null
    //总价
    var totalList: ArrayList<CriteriaResult>? = null

    /**
     *  筛选条件需要不限这样的筛选条件，所以封装一层
     * @param isLimit 是否将限制 条件的可用性
     * @return : 区域列表
     **/
    fun createAreaList(isLimit: Boolean = true): ArrayList<CriteriaResult> {
        return getShowList(areaList, isLimit)
    }

    fun createCityList(): ArrayList<CityShowResult> {
        val list = ArrayList<CityShowResult>()
        // The city list applies no status filter, so every stored district follows the
        // placeholder. A null cityAreaList yields only the placeholder.
        val result = CityShowResult("", "3")
        result.cityName = "不限"
        list.add(result)
        cityAreaList?.also { list.addAll(it) }
        return list
    }

    /**
     *  筛选条件需要不限这样的筛选条件，所以封装一层
     * @param isLimit 是否将限制 条件的可用性
     * @return : 环路列表
     **/
    fun createLoopLineList(isLimit: Boolean = true): ArrayList<CriteriaResult> {
        return getShowList(loopLineList, isLimit)
    }

    /**
     *  筛选条件需要不限这样的筛选条件，所以封装一层
     * @param isLimit 是否将限制 条件的可用性
     * @return : 地铁列表
     **/
    fun createMetroList(isLimit: Boolean = true): ArrayList<CriteriaMetroResult> {
        val list = ArrayList<CriteriaMetroResult>()
        val result = CriteriaMetroResult()
        result.metroName = "不限"
        result.metroId = "3"
        list.add(result)
        metroList?.also {
            if (!it.isNullOrEmpty()) {
                it.forEach {
                    // return@forEach skips only the current entry. With isLimit true and statuses
                    // "1", "0", "1", the result is the placeholder plus the two "1" entries. With
                    // isLimit false, all three entries follow the placeholder.
                    if (isLimit && it.status != "1")
                        return@forEach
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     *  筛选条件需要不限这样的筛选条件，所以封装一层
     * @param isLimit 是否将限制 条件的可用性
     * @return : 项目价格列表
     **/
    fun createPriceList(isLimit: Boolean = true): ArrayList<CriteriaResult> {
        return getShowList(priceList, isLimit)
    }

    /**
     *  筛选条件需要不限这样的筛选条件，所以封装一层
     * @param isLimit 是否将限制 条件的可用性
     * @return : 项目总价列表
     **/
    fun createTotalList(isLimit: Boolean = true): ArrayList<CriteriaResult> {
        return getShowList(totalList, isLimit)
    }

    fun getShowList(
        list: ArrayList<CriteriaResult>?,
        isLimit: Boolean = true
    ): ArrayList<CriteriaResult> {
        // A new list is built, so the stored list is never changed. A null or empty input gives a
        // one-element list holding only the placeholder.
        val list_2 = ArrayList<CriteriaResult>()
        //增加不限条件
        val result = CriteriaResult()
        result.paramValues = "不限"
        result.searchParamId = "3"
        list_2.add(result)
        if (!list.isNullOrEmpty())
            list.forEach {
                if (isLimit && it.status != "1")
                    return@forEach
                list_2.add(it)
            }
        return list_2
    }
}
