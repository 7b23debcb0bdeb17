/*
 * Groups three filter option lists, for average price, total price and area, and hands one out by
 * search type code. getChooseList picks the list for "1", "2" or "3". It stamps that code onto
 * every item so that the item's label formatting uses the right unit, and returns the items in a
 * new list.
 */
package com.lorlatra.commonlibrary.model.result

//求总价 面积 均价 然后组合成一个总的对象
class CityFilterGroupAllResult {
    var averagePrice //均价
            : ArrayList<CityFilterGroupNewResult>? = null
    var totalPrice //总价
            : ArrayList<CityFilterGroupNewResult>? = null
    var area //面积
            : ArrayList<CityFilterGroupNewResult>? = null
    /**
     * Returns null for a null or unknown code, and also when the chosen list is null or empty, so
     * callers get null rather than an empty list.
     */
    fun getChooseList(searchType: String?): ArrayList<CityFilterGroupNewResult>? {
        if (searchType != null) {
            when (searchType) {
                "1" -> {
                    if (averagePrice != null && !averagePrice!!.isEmpty()) {
                        val list = ArrayList<CityFilterGroupNewResult>()
                        for (result in averagePrice!!) {
                            // Mutates the stored item itself; the returned list holds the same
                            // objects, so the field lists also carry the new type afterwards.
                            result.type = searchType
                            list.add(result)
                        }
                        return list
                    }
                }
                "2" -> {
                    if (totalPrice != null && !totalPrice!!.isEmpty()) {
                        val list = ArrayList<CityFilterGroupNewResult>()
                        for (result in totalPrice!!) {
                            result.type = searchType
                            list.add(result)
                        }
                        return list
                    }
                }
                "3" -> {
                    if (area != null && !area!!.isEmpty()) {
                        val list = ArrayList<CityFilterGroupNewResult>()
                        for (result in area!!) {
                            result.type = searchType
                            list.add(result)
                        }
                        return list
                    }
                }
            }
        }
        return null
    }
}
