/*
 * Holds the filter state and paged results for a list of buildings tied to a lottery activity, and
 * calls the backend through the base view model's httpRequest. The current filters (city, area,
 * name text, focus flag, property types, sale statuses) live in fields, and the setters or callers
 * change them before a reload. Each page request reads those fields at call time in
 * loadBuildingPage and merges the reply into buildingList. City and area lists are fetched on
 * demand with an "all" entry put first. setBundle builds the two multi-choice filter items and
 * reads the user's personal info.
 */
package com.renbevo.modulecoreestate.model.viewmodel.sweepstakes

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.AreaCityRequest
import com.renbevo.modulecoreestate.model.request.SelectPageBuildingRequest
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.result.manager.BuildingPageListResult

class ManagerSweepstakesModel : BaseObservableViewModel() {
    var userId: String? = null
    var workNo: String? = null

    var cityCode: String? = null
    /**
     * Filled by fetchCityList; it is cleared on every reply, so it is left empty when the reply
     * list is null.
     */
    var cityList: ArrayList<City> = ArrayList()
    var areaCode: String? = null
    var areaList: ArrayList<AreaCityResult> = ArrayList()
    var housesName: String? = ""
    var focusOnFlag: String? = null// "1": 关注; null: 全部
    var houseTypeList: ArrayList<String> = ArrayList()// 物业(houseType):住宅 residence; 车位 stall; 商铺 shop; 写字楼 office
    var salesStatusList: ArrayList<String> = ArrayList()// 销售状态(saleStatus):待售 forSale; 在售 onSales; 售罄 sellOut

    /**
     * Holds every page loaded so far: page 1 replaces the contents and later pages append.
     */
    var buildingList: ArrayList<EsBuildingInfoResult> = ArrayList()
    /**
     * Rebuilt by initFilterItems, which clears it first so repeated calls do not add duplicates.
     */
    var filterItems: ArrayList<DEditInterface> = ArrayList()
    var city: City? = null

    /**
     * Builds a multi-choice filter item. A null list leaves selList as created; otherwise its
     * elements are added to selList, not the list object itself. limitSize defaults to -1.
     */
    private fun createChooseMoreResult(
        title: String?,
        inputHintName: String?,
        limitSize: Int = -1,
        list: ArrayList<DSelShowList>?,
        inputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        val result = DEditChooseMoreResult()
        result.title = title
        result.inputHintName = inputHintName
        result.limitSize = limitSize
        result.inputMain = inputMain
        result.requestkey = requestKey
        if (list != null) {
            result.selList.addAll(list)
        }
        return result
    }

    /**
     * Sends the current filter fields, the organization id from personalInfoResult and the fixed
     * LOTTERY_ACTIVITY type code. Page and row counts go as strings.
     */
    private fun loadBuildingPage(pageIndex: Int, pageSize: Int) {
        httpRequest(getApiStores()
            .getBuildingList(getRequest(SelectPageBuildingRequest().apply {
                page = pageIndex.toString()
                rows = pageSize.toString()
                this.cityCode = this@ManagerSweepstakesModel.cityCode
                this.areaCode = this@ManagerSweepstakesModel.areaCode
                this.housesName = this@ManagerSweepstakesModel.housesName
                this.focusOnFlag = this@ManagerSweepstakesModel.focusOnFlag
                this.orgId = personalInfoResult?.organizationId
                this.houseTypeList = this@ManagerSweepstakesModel.houseTypeList
                this.salesStatusList = this@ManagerSweepstakesModel.salesStatusList
                typeCode = "LOTTERY_ACTIVITY"
            })), { result: BuildingPageListResult? ->
                if (pageIndex == 1) {
                    buildingList.clear()
                }
                result?.list?.let { it1 -> buildingList.addAll(it1) }
                // Compares the server total with the rows held: with total 25 and 10 rows per
                // page, pages 1 and 2 give 10 and 20 (false), and page 3 gives 25 (true).
                mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= buildingList.size)
                // Both the success and the error path call onFinishLoad, so the page loader is
                // told the request ended either way.
                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {}, BuildingPageListResult::class.java, isLoadingFirst())
    }

    /**
     * Stores the search text and then calls loadFirst.
     */
    fun setHousesNameAndLoad(housesName: String?) {
        this.housesName = housesName
        val isRela = this.housesName == housesName
        if (isRela) {
            loadFirst()
        }
    }

    var filterType: Int? = 0
    var keyword: String? = null

    /**
     * Sends a list with at most one id: a null attentionId sends an empty list. next runs only on
     * success, and the error callbacks do nothing.
     */
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        httpRequest(getApiStores()
            .unAttention(getRequest(AttentionRequest().apply {
                this.orgId = orgId
                this.attentionList = arrayListOf<String>().apply {
                    if (attentionId != null) {
                        add(attentionId)
                    }
                }
            })), { _: String? ->
                next()
            }, {}, {}, String::class.java)
    }

    /**
     * Same request shape as unAttention but with the attention endpoint. The caller's next
     * refreshes any view after success.
     */
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        httpRequest(getApiStores()
            .attention(getRequest(AttentionRequest().apply {
                this.orgId = orgId
                this.attentionList = arrayListOf<String>().apply {
                    if (attentionId != null) {
                        add(attentionId)
                    }
                }
            })), { _: String? ->
                next()
            }, {}, {}, String::class.java)
    }

    /**
     * Requests the areas of the current cityCode, so cityCode must be set first.
     */
    fun fetchAreaList(next: (ArrayList<AreaCityResult>?) -> Unit) {
        httpRequest(getApiStores()
            .getAreaList(getRequest(AreaCityRequest().apply {
                cityCode = this@ManagerSweepstakesModel.cityCode
            })), { list: ArrayList<AreaCityResult>? ->
                if (list != null) {
                    // An entry with a null cityCode is put at index 0 so the first choice means
                    // all areas. A null reply skips this and passes null to next.
                    val allCity = AreaCityResult()
                    allCity.cityCode = null
                    allCity.cityName = "全部"
                    list.add(0, allCity)
                }
                next(list)
            }, {}, {}, object : TypeToken<ArrayList<AreaCityResult>?>() {}, isLoadingFirst())
    }

    /**
     * Only changes focusOnFlag ("1" or null). No request is sent here, so the caller's next has to
     * start any reload.
     */
    fun updateFocusFlag(focus: Boolean, next: () -> Unit) {
        focusOnFlag = if (focus) {
            "1"
        } else {
            null
        }
        next()
    }

    fun fetchCityList(next: (ArrayList<City>?) -> Unit) {
        httpRequest(getApiStores()
            .getCityList(getRequest(AreaCityRequest())), { list: ArrayList<City>? ->
                cityList.clear()
                if (list != null) {
                    // A catch-all city is put at index 0 before the list is copied, so cityList
                    // and the list passed to next both start with it.
                    list.add(0, City("全部城市", "可选城市", "-1"))
                }
                if (list != null) {
                    cityList.addAll(list)
                }
                next(list)
            }, {}, {}, object : TypeToken<ArrayList<City>?>() {}, isLoadingFirst())
    }

    /**
     * Makes two items, sale status and property type. Their option ids match the values listed in
     * the comments on houseTypeList and salesStatusList.
     */
    fun initFilterItems() {
        filterItems.clear()
        val e1: DEditChooseBaseResult = createChooseMoreResult(
            "销售状态",
            "",
            requestKey = "saleStatus",
            list = null
        )
        e1.selList.add(DSelShowList("待售").apply {
            optionId = "forSale"
        })
        e1.selList.add(DSelShowList("在售").apply {
            optionId = "onSales"
        })
        e1.selList.add(DSelShowList("售罄").apply {
            optionId = "sellOut"
        })
        // realSelList gets its own new instances of the same three options, not the objects
        // already in selList.
        e1.realSelList.add(DSelShowList("待售").apply {
            optionId = "forSale"
        })
        e1.realSelList.add(DSelShowList("在售").apply {
            optionId = "onSales"
        })
        e1.realSelList.add(DSelShowList("售罄").apply {
            optionId = "sellOut"
        })
        filterItems.add(e1)
        val e2: DEditChooseBaseResult =
            createChooseMoreResult("物业", "", requestKey = "houseType", list = null)
        e2.selList.add(DSelShowList("住宅").apply {
            optionId = "residence"
        })
        e2.selList.add(DSelShowList("车位").apply {
            optionId = "stall"
        })
        e2.selList.add(DSelShowList("商铺").apply {
            optionId = "shop"
        })
        e2.selList.add(DSelShowList("写字楼").apply {
            optionId = "office"
        })
        // Same pattern as the sale status item: four options in selList and four separate copies
        // in realSelList.
        e2.realSelList.add(DSelShowList("住宅").apply {
            optionId = "residence"
        })
        e2.realSelList.add(DSelShowList("车位").apply {
            optionId = "stall"
        })
        e2.realSelList.add(DSelShowList("商铺").apply {
            optionId = "shop"
        })
        e2.realSelList.add(DSelShowList("写字楼").apply {
            optionId = "office"
        })
        filterItems.add(e2)
    }

    /**
     * Paging is on for this model, so loading goes through onPageLoader with a page index and
     * size.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * The base call runs first, and then the building request for that page is sent.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadBuildingPage(pageIndex, pageSize)
    }

    /**
     * The filter items are built before the personal info lookup. userId and workNo are set only
     * when the getPersonalInfo callback runs, and either may be null.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        initFilterItems()

        this.getPersonalInfo {
            userId = it?.userId
            workNo = it?.workNo
        }
    }

}
