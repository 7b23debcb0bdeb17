/*
 * A city or street node in a place hierarchy, shown in lists and grouped by level. When cityCode
 * is empty, its code and text fall back to streetCode and streetName. getChildList fetches the
 * node's children once through ChooseCityViewModel.postCityResult, stamps each child with the
 * returned level, can sort them by pinyinInitial, and caches them in dataList. isLoad and
 * loadStatus stop later calls from repeating or overlapping the request.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.pinterface.CityShowInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class CityShowResult(var aliasName: String?, var cityCode: String?) : CityShowInterface,ListShowInterface{

    var cityId: String? = null
    var cityName: String? = null
    var streetCode: String? = null
    var streetName: String? = null
    var pinyinInitial: String? = null
    var pinyin: String? = null
    var type: Int = 0 //type 0 城市 1 区域
    /*2省， 3城市， 4区域， 5板块， 6：配套*/
    var level: Int = 2
    /**
     * getCode and getDisplayCode share the same fallback; the !! throws if getFitString returns
     * null.
     */
    override fun getCode(): String {
            return if (StringUtls.isEmpty(cityCode)) {
                StringUtls.getFitString(streetCode)!!
            } else {
                StringUtls.getFitString(cityCode)!!
            }
        }
    override fun getDisplayCode(): String {
            return if (StringUtls.isEmpty(cityCode)) {
                StringUtls.getFitString(streetCode)!!
            } else {
                StringUtls.getFitString(cityCode)!!
            }
        }
    override fun getDisplayInfo(): String {
            return if (StringUtls.isEmpty(cityCode)) {
                StringUtls.getFitString(streetName)!!
            } else {
                StringUtls.getFitString(cityName)!!
            }
        }

    val pCode: String
        get() {
            return StringUtls.getFitString(pinyinInitial)!!
        }

    /**
     * True only for levels below 4; for example, level 3 gives true and level 4 gives false.
     */
    override fun isGroup(): Boolean {
            return level < 4
        }

    /**
     * Delegates with sorting turned on.
     */
    fun getChildList(
        model: ChooseCityViewModel,
        next: (ArrayList<CityShowResult>?) -> Unit
    ) {
        getChildList(model, true, next)
    }

     fun getChildList(
        model: ChooseCityViewModel,
        isSort: Boolean = true,
        next: (ArrayList<CityShowResult>?) -> Unit
    ) {
        if (isLoad) {
            next.invoke(dataList)
        } else {
            // A request is already in flight, so this shows a warning and returns without calling
            // next.
            if (loadStatus) {
                model.viewModelRef.get()?.toast("数据加载中...")
                return
            }
            loadStatus = true
            // On failure only loadStatus is cleared, so isLoad stays false, next is not called,
            // and a later call retries.
            model.postCityResult(this) { currentLevel, list, success ->
                loadStatus = false
                if (success) {
                    isLoad = true
                    list?.let { cityList ->
                        cityList.onEach {
                            it.level = currentLevel
                        }
                        // sortBy places entries with a null pinyinInitial first.
                        if (isSort && cityList.size > 1) {
                            cityList.sortBy { it.pinyinInitial }
                        }
                        // Copies the list into a new ArrayList; if the list is null, dataList
                        // stays null and next receives null.
                        dataList = ArrayList(cityList)
                    }
                    next.invoke(dataList)
                }
            }
        }

    }

    var dataList: ArrayList<CityShowResult>? = null
    var isLoad: Boolean = false
    var loadStatus: Boolean = false
}
