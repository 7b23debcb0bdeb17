/*
 * Backs a paged list of buildings with search, focus, city, area, sales-status and property-type
 * filters. setBundle builds the filter groups and fetches the user's info; each page load then
 * goes through onPageLoader into loadBuildingPage, which builds a request from the current filter
 * fields. Page 1 replaces buildingList and later pages append to it. Only updateHousesName reloads
 * by itself; the other filter setters just change fields or call the caller's callback. Attention,
 * city and area calls report back only through their success callbacks.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.renbevo.citypicker.model.City
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.AreaCityRequest
import com.renbevo.modulecoreestate.model.request.SelectPageBuildingRequest
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.result.manager.BuildingPageListResult
import com.renbevo.module_base_component.utils.StringUtls
import java.util.ArrayList

class ManagerReportViewModel : BaseObservableViewModel() {
    /**
     * Filled asynchronously by the getPersonalInfo callback in setBundle, so these stay null until
     * it runs.
     */
    var userId: String? = null
    var workNo: String? = null

    var housesName: String? = ""
    var sortType: Int? = 0

    //关注状态
    var focusOnFlag: String? = null

    /**
     * Grows across pages and is cleared only when a page-1 response arrives.
     */
    var buildingList: ArrayList<EsBuildingInfoResult> = ArrayList()

    //城市编码
    var cityCode: String? = null

    //区域编码
    var areaCode: String? = null

    var selectedCity: City? = null
    var extraFilter: String? = null
    /**
     * Filter groups built by initFilters; each group's requestKey names the filter it stands for.
     */
    var chooseList: ArrayList<DEditInterface> = ArrayList()

    /**
     * 城市列表
     */
    var cityList = ArrayList<City>()

    /**
     * 区域列表
     */
    var areaList = ArrayList<AreaCityResult>()

    /**
     * 销售状态
     */
    var salesStatusList: ArrayList<String> = ArrayList()

    /**
     * 物业类型
     */
    var houseTypeList: ArrayList<String> = ArrayList()
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Keeps the base paging bookkeeping first, then issues the actual network request for that
     * page.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadBuildingPage(pageIndex, pageSize)
    }
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // initFilters clears chooseList first, so calling setBundle again does not duplicate the
        // filter groups.
        initFilters()
        getPersonalInfo { userInfo ->
            userId = userInfo?.userId
            workNo = userInfo?.workNo
        }
    }

    private fun loadBuildingPage(pageIndex: Int, pageSize: Int) {
        val request = SelectPageBuildingRequest()
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()
        request.cityCode = cityCode
        request.areaCode = areaCode
        request.housesName = housesName
        request.focusOnFlag = focusOnFlag
        // Read from the shared personalInfoResult when the request is built, so it is null if that
        // info is not yet available.
        request.orgId = personalInfoResult?.organizationId
        request.houseTypeList = houseTypeList
        request.salesStatusList = salesStatusList
        httpRequest(apiStores.getBuildingList(getRequest(request)), {
            // Page 1 is a fresh query, so earlier results are dropped only once the new response
            // is in hand.
            if (pageIndex == 1) {
                buildingList.clear()
            }
            it?.list?.let {
                buildingList.addAll(it)
            }
            // 已加载数量达到总数时标记为全部加载完成
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= buildingList.size)
            onFinishLoad(true)
        }, {
            // Failures add nothing to buildingList, so a failed page leaves the earlier pages in
            // place.
            onFinishLoad(false)
        }, {
        }, BuildingPageListResult::class.java, isLoadingFirst())
    }


    fun updateHousesName(housesName: String?) {
        // Reloads only on a real change, so submitting the same text again sends no new page-1
        // request.
        if (this.housesName != housesName) {
            this.housesName = housesName
            loadFirst()
        }
    }

    /**
     * Sends a one-element list, or an empty list when attentionId is null; next runs only on
     * success, and the empty failure handlers leave the caller uninformed.
     */
    fun cancelAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val reqeust = AttentionRequest().also {
            it.orgId = orgId
            val list = ArrayList<String>()
            attentionId?.let { it1 -> list.add(it1) }
            it.attentionList = list
        }
        httpRequest(apiStores.unAttention(getRequest(reqeust)), {
            next()
        }, {
        }, {
        }, String::class.java)
    }

    fun initFilters() {
        chooseList.clear()
        // Each group gets the same options in both selList and realSelList; the optionId values
        // identify the chosen options.
        chooseList.add(createChooseResult("销售状态", "", -1, null, false, "saleStatus").let {
            it.selList.add(DSelShowList("待售").also { it.optionId = "forSale" })
            it.selList.add(DSelShowList("在售").also { it.optionId = "onSales" })
            it.selList.add(DSelShowList("售罄").also { it.optionId = "sellOut" })
            it.realSelList.add(DSelShowList("待售").also { it.optionId = "forSale" })
            it.realSelList.add(DSelShowList("在售").also { it.optionId = "onSales" })
            it.realSelList.add(DSelShowList("售罄").also { it.optionId = "sellOut" })
            it
        })

        chooseList.add(createChooseResult("物业", "", -1, null, false, "houseType").let {
            it.selList.add(DSelShowList("住宅").also { it.optionId = "residence" })
            it.selList.add(DSelShowList("车位").also { it.optionId = "stall" })
            it.selList.add(DSelShowList("商铺").also { it.optionId = "shop" })
            it.selList.add(DSelShowList("写字楼").also { it.optionId = "office" })
            it.realSelList.add(DSelShowList("住宅").also { it.optionId = "residence" })
            it.realSelList.add(DSelShowList("车位").also { it.optionId = "stall" })
            it.realSelList.add(DSelShowList("商铺").also { it.optionId = "shop" })
            it.realSelList.add(DSelShowList("写字楼").also { it.optionId = "office" })
            it
        })
    }

    /**
     * Sets the flag to "1" or clears it, then calls next right away without reloading; the
     * caller's callback must start any new load.
     */
    fun applyFocusFilter(isFocus: Boolean, next: () -> Unit) {
        focusOnFlag=if(isFocus){
            "1"
        }else{
           null
        }
        next()
    }

    /**
     * Mirrors cancelAttention but calls the attention endpoint; next again runs only on success.
     */
    fun addAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val reqeust = AttentionRequest().also {
            it.orgId = orgId
            val list = ArrayList<String>()
            attentionId?.let { it1 -> list.add(it1) }
            it.attentionList = list
        }
        httpRequest(apiStores.attention(getRequest(reqeust)), {
            next()
        }, {
        }, {
        }, String::class.java)
    }

    fun createChooseResult(
        title: String?,
        hintName: String?,
        limitSize: Int = -1,
        list: ArrayList<DSelShowList>?,
        inputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        return DEditChooseMoreResult().let {
            it.title = title
            it.inputHintName = hintName
            it.limitSize = limitSize
            it.inputMain = inputMain
            it.requestkey = requestKey
            // A null list leaves selList holding only what the DEditChooseMoreResult constructor
            // put there.
            if (list != null) {
                it.selList.addAll(list)
            }
            it
        }
    }

    /**
     * 获取区域
     */
    fun loadAreaList(next: (ArrayList<AreaCityResult>?) -> Unit) {
        val request = AreaCityRequest().also {
            it.cityCode = cityCode
        }
        httpRequest(
            apiStores.getAreaList(getRequest(request)),
            {
                // Puts an "all" entry with a null cityCode at index 0; if the response list is
                // null, nothing is inserted and next receives null.
                it?.add(0, AreaCityResult().also {
                    it.cityCode = null
                    it.cityName = "全部"
                })
                next(it)
            }, {
            }, {
            }, object : TypeToken<ArrayList<AreaCityResult>>() {},
            isLoadingFirst()
        )
    }

    /**
     * 获取城市列表
     */
    fun loadCityList(next: (ArrayList<City>?) -> Unit) {
        // No fields are set, so the same request is sent on every call.
        val request = AreaCityRequest()

        httpRequest(
            apiStores.getCityList(getRequest(request)),
            {
                // cityList is cleared only on success, so a failed call keeps the previous cities.
                cityList.clear()
                // 列表首位插入“全部城市”选项
                it?.add(0, City("全部城市", "可选城市", "-1"))
                it?.let {
                    cityList.addAll(it)
                }
                next(it)
            }, {
            }, {
            }, object : TypeToken<ArrayList<City>>() {},
            isLoadingFirst()
        )
    }

}
