/*
 * Backs a paged, filterable list of buildings. setBundle rebuilds the sale-status and
 * property-type filter definitions, then loads personal info that sets the user ids, scope type,
 * scope id and org id. The paging base class calls onPageLoader, which sends a building-page
 * request built from the current city, area, keyword, focus flag and chosen filter lists, and
 * gathers the rows in buildingList. loadCityList and loadAreaList fill the pickers, each putting
 * an "all" entry first. attention and unAttention post a follow or unfollow and run a callback
 * only on success.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.ui.activity.fragment.WebLinkFragment
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.AreaCityRequest
import com.renbevo.modulecoreestate.model.request.SelectPageBuildingRequest
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.result.manager.BuildingPageListResult

class RecommendBuildingViewModel : BaseObservableViewModel() {
    /**
     * Set, along with workNo, only inside the personal-info callback in setBundle, so both stay
     * null until that callback has run.
     */
    var userId: String? = null
    var workNo: String? = null
    /**
     * Sent as the search keyword in every page request; it starts as an empty string, not null.
     */
    var housesName: String? = ""
    var sortType: Int? = 0
    /**
     * Either "1", when only followed buildings should be listed, or null for no filter; it is
     * passed to the request unchanged.
     */
    var focusOnFlag:String?=null
    /**
     * Page 1 replaces the contents and later pages append, so the list always holds every row
     * loaded since the last first-page load.
     */
    var buildingList = ArrayList<EsBuildingInfoResult>()

    var cityCode: String? = null // 当前选中城市code
    var areaCode: String? = null// 当前选中区域code
    var selectedCity: City? = null// 当前选中城市

    var filterItems = ArrayList<DEditInterface>()
    /**
     * Cleared and refilled on each loadCityList call, always with the synthetic "全部城市" entry at
     * index 0 when the response is non-null.
     */
    var cityList = ArrayList<City>()
    var areaList = ArrayList<AreaCityResult>()
    /**
     * This list and houseTypeList are passed by reference as the request's sales-status and
     * house-type lists, so their contents at request time decide the filter.
     */
    var saleStatusList = ArrayList<String>()
    var houseTypeList = ArrayList<String>()

    //WEB
    val webFragment: WebLinkFragment?
        get() = webLinkFragment

    fun setWebFragment(webFragment: WebLinkFragment?) {
        this.webLinkFragment = webFragment
    }

    var keyword: String?=null
    /**
     * Starts true and is then set by bindFragment or setWebFragmentShown.
     */
    private var webFragmentShown = true
    private var webLinkFragment: WebLinkFragment? = null



    var orgTree = ArrayList<ThreeLevel>()
    private var orgId:String? = null// 组织机构id
    var scopeId:String? = null // 数据归属id
    var scopeType: String? = null //数据范围（COMPANY|BUILDING）

    var orgName :String? = null// 组织机构名称

    fun getOrgId():String? = orgId// 组织机构id

    fun setOrgId(value:String?) {
        orgId = value
    }

    fun isWebFragmentShown(): Boolean {
        return webFragmentShown
    }

    fun setWebFragmentShown(webFragmentShown: Boolean) {
        this.webFragmentShown = webFragmentShown
    }

    /**
     * True only when the division display code in the personal info equals "320"; a missing
     * personal info or division gives false. The code is logged on every read.
     */
    val isJiangsuDivision: Boolean
        get() {
            LogUtil.e(
                "fff",
                "personalInfoResult?.getDivision()?.getDisplayCode()=" + personalInfoResult?.getDivision()?.getDisplayCode()
            )
            return personalInfoResult?.getDivision()?.getDisplayCode() == "320"
        }

    /**
     * 更新搜索楼盘的keyword
     *
     * @param housesName
     */
    fun updateHousesName(housesName: String?) {
        this.housesName = housesName
        // The keyword takes effect through this reload. Without it the next page request would mix
        // rows from the old keyword with rows from the new one.
        loadFirst()
    }

    /**
     * 切换是否只看关注的楼盘
     */
    fun updateFocusOnFlag(isFocusOn: Boolean, next: () -> Unit) {
        // Changing the flag does not reload by itself. The caller's next callback must start a new
        // load for the change to show.
        focusOnFlag = if (isFocusOn) "1" else null
        next()
    }

    /**
     * Keeps webLinkFragment and webFragmentShown consistent: both describe a web fragment, or both
     * are cleared.
     */
    fun bindFragment(nowFragment: Fragment) {
        if (nowFragment is WebLinkFragment) {
            webLinkFragment = nowFragment
            webFragmentShown = true
        } else {
            webLinkFragment = null
            webFragmentShown = false
        }
    }

    public override fun isPage(): Boolean =
        true

    override fun setBundle(bundle: Bundle?) {
        // Filters are rebuilt before personal info is requested, so they exist even if the
        // callback arrives late or never.
        super.setBundle(bundle)
        // 设置筛选项
        resetFilters()
        getPersonalInfo(this) {
            userId = it?.userId
            workNo = it?.workNo
            // Permission type "3" gives company scope: the scope id is the user's organization,
            // and the default org is the first child of the first org tree node. Any other type
            // gives building scope.
            if (permissionType == "3") {
                scopeType = "COMPANY"
                scopeId = it?.getOrganizationId()
                it?.organizationInfos?.let {
                    // orgTree is appended to without being cleared, so every run of this callback
                    // adds the nodes again.
                    orgTree.addAll(it)
                    if (orgTree.size!=0) {
                        val child = orgTree[0].child
                        if (child.size!=0){
                            // Requires the first child to be a QryOrgResult; any other type makes
                            // the cast throw.
                            orgId = (child[0] as QryOrgResult).orgId
                            orgName = (child[0] as QryOrgResult).name
                        }
                    }
                }
            } else {
                scopeType = "BUILDING"
                // A null company or one of another type makes this cast throw, so building-scope
                // users must carry a QryOrgResult company.
                orgId = (it?.company as QryOrgResult).orgId
                scopeId = it?.buildingId
            }
        }
    }

    /**
     * 重置筛选项的所有数据
     */
    fun resetFilters() {
        // Builds two multi-choice filters in a fixed order, first requestKey "saleStatus" and then
        // "houseType". selList and realSelList are each given separate but equal option objects.
        filterItems.clear()
        // 销售状态
        val saleStatus = buildChooseMoreResult("销售状态", "", selList = null, requestKey = "saleStatus")
        val selListSaleStatus: ArrayList<ListShowInterface> = saleStatus.selList
        val dSelShowListBeforeSale = DSelShowList("待售")
        dSelShowListBeforeSale.optionId = "forSale"
        selListSaleStatus.add(dSelShowListBeforeSale)
        val dSelShowListOnSale = DSelShowList("在售")
        dSelShowListOnSale.optionId = "onSales"
        selListSaleStatus.add(dSelShowListOnSale)
        val dSelShowListSoldOut = DSelShowList("售罄")
        dSelShowListSoldOut.optionId = "sellOut"
        selListSaleStatus.add(dSelShowListSoldOut)
        // realSelList gets its own DSelShowList instances rather than shared ones, so changing an
        // item in one list leaves the other unchanged.
        val selShowListSaleStatus: ArrayList<ListShowInterface> = saleStatus.realSelList
        val dSelShowListSaleStatus1 = DSelShowList("待售")
        dSelShowListSaleStatus1.optionId = "forSale"
        selShowListSaleStatus.add(dSelShowListSaleStatus1)
        val dSelShowListSaleStatus2 = DSelShowList("在售")
        dSelShowListSaleStatus2.optionId = "onSales"
        selShowListSaleStatus.add(dSelShowListSaleStatus2)
        val dSelShowListSaleStatus3 = DSelShowList("售罄")
        dSelShowListSaleStatus3.optionId = "sellOut"
        selShowListSaleStatus.add(dSelShowListSaleStatus3)
        filterItems.add(saleStatus)
        // 物业类型
        val houseType = buildChooseMoreResult("物业", "",-1,null, requestKey = "houseType")
        val houseTypeSelList: ArrayList<ListShowInterface> = houseType.selList
        val dSelShowListHouseType1 = DSelShowList("住宅")
        dSelShowListHouseType1.optionId = "residence"
        houseTypeSelList.add(dSelShowListHouseType1)
        val dSelShowListHouseType2 = DSelShowList("车位")
        dSelShowListHouseType2.optionId = "stall"
        houseTypeSelList.add(dSelShowListHouseType2)
        val dSelShowListHouseType3 = DSelShowList("商铺")
        dSelShowListHouseType3.optionId = "shop"
        houseTypeSelList.add(dSelShowListHouseType3)
        val dSelShowListHouseType4 = DSelShowList("写字楼")
        dSelShowListHouseType4.optionId = "office"
        houseTypeSelList.add(dSelShowListHouseType4)
        val houseTypeRealSelList: ArrayList<ListShowInterface> = houseType.realSelList
        val dSelShowListHouseTypeItem1 = DSelShowList("住宅")
        dSelShowListHouseTypeItem1.optionId = "residence"
        houseTypeRealSelList.add(dSelShowListHouseTypeItem1)
        val dSelShowListHouseTypeItem2 = DSelShowList("车位")
        dSelShowListHouseTypeItem2.optionId = "stall"
        houseTypeRealSelList.add(dSelShowListHouseTypeItem2)
        val dSelShowListHouseTypeItem3 = DSelShowList("商铺")
        dSelShowListHouseTypeItem3.optionId = "shop"
        houseTypeRealSelList.add(dSelShowListHouseTypeItem3)
        val dSelShowListHouseTypeItem4 = DSelShowList("写字楼")
        dSelShowListHouseTypeItem4.optionId = "office"
        houseTypeRealSelList.add(dSelShowListHouseTypeItem4)
        filterItems.add(houseType)
    }

    private fun getBuildingPage(page: Int, rows: Int) {
        val apiStores = apiStores
        val request = SelectPageBuildingRequest()
        // Page and rows are sent as strings, e.g. page 2 and rows 20 become "2" and "20".
        request.page=page.toString()
        request.rows=rows.toString()
        request.cityCode=cityCode
        request.areaCode=areaCode
        request.housesName=housesName
        request.focusOnFlag=focusOnFlag
        // The org id comes from personalInfoResult.organizationId, not from the orgId field set in
        // setBundle.
        request.orgId = personalInfoResult?.organizationId
        request.houseTypeList = houseTypeList
        request.salesStatusList = saleStatusList
        httpRequest(
            apiStores.getBuildingList(getRequest(request)),
            { result: BuildingPageListResult? ->
                if (page == 1) {
                    // Clearing happens only on a successful page-1 response, so a failed refresh
                    // leaves the old rows in place.
                    buildingList.clear()
                }
                result?.list?.let {
                    buildingList.addAll(it)
                }
                // Marks loading as finished when the server total is reached. For example, total
                // "25" with 25 rows held sets true, and 20 rows held sets false.
                mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= buildingList.size)
                // Success reports true here, and the error callback reports false, so the pager
                // always hears back once per request.
                onFinishLoad(true)
            }, { onFinishLoad(false) }, { },
            BuildingPageListResult::class.java, isLoadingFirst
        )
    }

    fun attention(orgId:String?,attentionId:String?, next: () -> Unit) {
        val apiStores = apiStores
        val request = AttentionRequest()
        request.orgId = orgId
        val list = ArrayList<String>()
        // A null id sends an empty attention list rather than failing.
        if (attentionId != null) {
            list.add(attentionId)
        }
        request.attentionList = list
        // Only the success callback calls next. Errors are silently ignored, so the caller's UI is
        // not updated on failure.
        httpRequest(
            apiStores.attention(getRequest(request)),
            { next() }, {}, {}, String::class.java
        )
    }

    /**
     * Mirrors attention with the unfollow endpoint: a null id gives an empty list, and next runs
     * only on success.
     */
    fun unAttention(orgId:String?, attentionId:String?, next: () -> Unit) {
        val apiStores = apiStores
        val request = AttentionRequest()
        request.orgId = orgId
        val list = ArrayList<String>()
        if (attentionId != null) {
            list.add(attentionId)
        }
        request.attentionList = list
        httpRequest(
            apiStores.unAttention(getRequest(request)),
            { next() }, {}, {}, String::class.java
        )
    }

    fun buildChooseMoreResult(
        title: String?,
        inputHintName: String?,
        limitSize: Int = -1,
        selList: ArrayList<DSelShowList>?,
        isInputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        // The given list is copied into result.selList. Passing null leaves it empty for the
        // caller to fill, as resetFilters does.
        val result = DEditChooseMoreResult()
        result.title = title
        result.inputHintName = inputHintName
        result.limitSize = limitSize
        result.inputMain = isInputMain
        result.requestkey = requestKey
        selList?.let {
            result.selList.addAll(it)
        }
        return result
    }

    /**
     * 加载区域列表
     */
    fun loadAreaList(next: (ArrayList<AreaCityResult>?) -> Unit) {
        val apiStores = apiStores
        val request = AreaCityRequest()
        // Areas are requested for the currently selected cityCode, so cityCode must be set before
        // this is called.
        request.cityCode=cityCode
        httpRequest(
            apiStores.getAreaList(getRequest(request)),
            { result->
                result?.let {
                    // 添加默认选项
                    val all = AreaCityResult()
                    // The synthetic "全部" entry at index 0 has a null cityCode. A null response
                    // skips it and next receives null.
                    all.cityCode=null
                    all.cityName="全部"
                    it.add(0, all)
                }
                next(result)
            }, { }, { },
            object : TypeToken<ArrayList<AreaCityResult>>() {},
            isLoadingFirst
        )
    }

    /**
     * 获取城市列表
     */
    fun loadCityList(next: (ArrayList<City>?) -> Unit) {
        // The request is an empty AreaCityRequest, so the city list does not depend on the current
        // selection.
        httpRequest(
            apiStores.getCityList(getRequest(AreaCityRequest())),
            { result->
                cityList.clear()
                // 添加默认选项
                result?.add(0, City("全部城市","可选城市","-1"))
                // A null response leaves cityList empty after the clear, and next then receives
                // null.
                cityList.addAll(result?: arrayListOf())
                next(result)
            }, { }, { },
            object : TypeToken<ArrayList<City>?>() {},
            isLoadingFirst
        )
    }

    /**
     * Runs the base paging logic first, then fetches the requested page with the current filters.
     */
    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        getBuildingPage(page, rows)
    }
}
