/*
 * Holds the B+ filter options for price, total, area and city, and turns them into the lists the
 * UI shows. Most paths go through getShowList, which copies a source list and by default keeps
 * only options whose status is "1". getChooseList and getChooseListSign choose the source by
 * searchType: "1" is price, "2" is total and "3" is area. They return the same items under two
 * different interface types. The returned lists are new, but they hold the same
 * CriteriaBplusResult objects as the fields, so changing isSelect on a shown item also changes the
 * stored option.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface

/**
 * b+ 条件组
 */
class CriteriaBplusGroupResult {


    /**
     * Options for searchType "2", possibly including disabled entries; filtering happens only when
     * lists are built.
     */
    var totalList: ArrayList<CriteriaBplusResult>? = null

    var priceList: ArrayList<CriteriaBplusResult>? = null

    var areaList: ArrayList<CriteriaBplusResult>? = null

    /**
     * City entries have no status filter and are copied as they are by createCityList.
     */
    var cityAreaList: ArrayList<CityShowResult>? = null


    /**
     * Passing false shows every area option, including those whose status is not "1".
     */
    fun createAreaList(isLimit: Boolean = true) = getShowList(areaList, isLimit)

    /**
     * Always returns a new list, which is empty when cityAreaList is null, so callers never
     * receive null here.
     */
    fun createCityList() = ArrayList<CityShowResult>().apply {
        cityAreaList?.let {
            addAll(it)
        }
    }

    fun createPriceList(isLimit: Boolean = true) = getShowList(priceList, isLimit)

    fun createTotalList(isLimit: Boolean = true) = getShowList(totalList, isLimit)


    /**
     * Returns null rather than an empty list when searchType is null or unknown, or when no option
     * with status "1" remains. Callers can therefore use null to mean there is nothing to show.
     * Example: a price list whose only entry has status "0" gives null for "1".
     */
    fun getChooseList(searchType: String?): ArrayList<TagChooseInterface>? {
        searchType?.let {
            when (it) {
                "1" -> {
                    val list1 = getShowList(priceList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<TagChooseInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                "2" -> {
                    val list1 = getShowList(totalList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<TagChooseInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                "3" -> {
                    val list1 = getShowList(areaList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<TagChooseInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                else -> {
                }
            }
        }
        return null
    }


    /**
     * A null or empty source gives an empty list. With isLimit true, an entry with a null status
     * or any status other than "1" is dropped.
     */
    fun getShowList(list: ArrayList<CriteriaBplusResult>?, isLimit: Boolean = true) = ArrayList<CriteriaBplusResult>().apply {
        if (list != null && list.isNotEmpty()) {
            list.forEach {
                if (isLimit) {
                    if (it.status == "1") {
                        this.add(it)
                    }
                } else {
                    this.add(it)
                }
            }
        }
    }

    /**
     * Same selection and null rules as getChooseList, but typed for ListShowInterface consumers;
     * keep both in step when adding a search type.
     */
    fun getChooseListSign(searchType: String?): ArrayList<ListShowInterface>? {
        searchType?.let {
            when (it) {
                "1" -> {
                    val list1 = getShowList(priceList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<ListShowInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                "2" -> {
                    val list1 = getShowList(totalList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<ListShowInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                "3" -> {
                    val list1 = getShowList(areaList)

                    if (!list1.isNullOrEmpty()) {
                        val chooseResultList = ArrayList<ListShowInterface>()
                        chooseResultList.addAll(list1)
                        return chooseResultList
                    }
                }
                else -> {
                }
            }
        }
        return null
    }


}
