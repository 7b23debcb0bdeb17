/*
 * Backs the video publishing page: it loads a paged building list, filtered by city, area, name,
 * focus flag, sales status and property type, and it loads the city and area lists used for
 * picking. The filter fields are written by the page and read again when each page request is
 * built, so changing a filter only takes effect on the next load. It also follows and unfollows
 * buildings. It then opens the Douyin recording page with a mini-app link. That link carries the
 * serial number returned when a promotion record is created.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.os.Bundle
import com.bytedance.sdk.open.aweme.base.MicroAppInfo
import com.bytedance.sdk.open.douyin.model.OpenRecord
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.net.ApiStoresEs
import com.renbevo.modulecoreestate.model.request.AreaCityRequest
import com.renbevo.modulecoreestate.model.request.SelectPageBuildingRequest
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.result.manager.BuildingPageListResult

/**
 * 发布视频页：楼盘列表、城市 / 区域筛选、关注及打开抖音拍摄
 */
class PushVideoViewModel : BaseObservableViewModel() {

    /**
     * Filled by fillFilterOptions with two multi-choice groups, sales status first and property
     * type second.
     */
    var filterItems: ArrayList<DEditInterface> = ArrayList()
    /**
     * Accumulates building pages in order: page 1 replaces the contents and later pages append.
     */
    var buildingList: ArrayList<EsBuildingInfoResult> = ArrayList()

    /**
     * 全量城市列表
     */
    var cityList: ArrayList<City> = ArrayList()

    /**
     * 区域列表
     */
    var areaList: ArrayList<AreaCityResult> = ArrayList()

    /**
     * 当前选中城市
     */
    var currentCity: City? = null

    /**
     * Sent with every building page request and with the area list request, so set it before
     * calling loadAreaList.
     */
    var cityCode: String? = null
    var areaCode: String? = null

    /**
     * 搜索的楼盘名称
     */
    var housesName: String? = ""

    /**
     * Either "1" or null, set through applyFocusFilter and copied into each building page request.
     */
    var focusOnFlag: String? = null
    var salesStatusList: ArrayList<String> = ArrayList()
    var houseTypeList: ArrayList<String> = ArrayList()
    var buildingName: String? = null

    /** 推广链接上报 */
    var promoteReportModel: PromoteReportModel = PromoteReportModel(this)

    var appId: String? = null
    var appUrl: String? = null

    var openType: Int? = 0

    /**
     * Must be assigned from outside before openRecordPage runs; while it is null, that method only
     * shows the not-installed toast.
     */
    var douyinApi: com.bytedance.sdk.open.douyin.api.DouYinOpenApi? = null

    /**
     * One request object reused across calls; openRecordPage overwrites its state and mini-app
     * info each time.
     */
    var openRecordRequest: OpenRecord.Request = OpenRecord.Request()

    var userId: String? = null
    var workNo: String? = null

    /**
     * The filter options are rebuilt on every call. The user id and work number come from the
     * personal-info callback. appId and appUrl keep their previous values when the bundle lacks
     * those keys.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        fillFilterOptions()

        getPersonalInfo {
            userId = it?.userId
            workNo = it?.workNo
        }

        if (bundle != null) {
            if (bundle.containsKey("appId")) {
                appId = bundle.getString("appId")
            }
            if (bundle.containsKey("appUrl")) {
                appUrl = bundle.getString("appUrl")
            }
        }
    }

    override fun isPage(): Boolean = true

    private fun fillFilterOptions() {
        // Clearing first keeps repeated setBundle calls from adding the same groups twice.
        filterItems.clear()

        val sales = buildChooseResult(
            "销售状态", "", -1, null, false, "saleStatus"
        )
        // selList and realSelList each get their own new DSelShowList instances with matching
        // optionIds, so the two lists share no objects.
        sales.selList.add(DSelShowList("待售").apply { optionId = "forSale" })
        sales.selList.add(DSelShowList("在售").apply { optionId = "onSales" })
        sales.selList.add(DSelShowList("售罄").apply { optionId = "sellOut" })
        sales.realSelList.add(DSelShowList("待售").apply { optionId = "forSale" })
        sales.realSelList.add(DSelShowList("在售").apply { optionId = "onSales" })
        sales.realSelList.add(DSelShowList("售罄").apply { optionId = "sellOut" })
        filterItems.add(sales)

        val house = buildChooseResult(
            "物业", "", -1, null, false, "houseType"
        )
        house.selList.add(DSelShowList("住宅").apply { optionId = "residence" })
        house.selList.add(DSelShowList("车位").apply { optionId = "stall" })
        house.selList.add(DSelShowList("商铺").apply { optionId = "shop" })
        house.selList.add(DSelShowList("写字楼").apply { optionId = "office" })
        house.realSelList.add(DSelShowList("住宅").apply { optionId = "residence" })
        house.realSelList.add(DSelShowList("车位").apply { optionId = "stall" })
        house.realSelList.add(DSelShowList("商铺").apply { optionId = "shop" })
        house.realSelList.add(DSelShowList("写字楼").apply { optionId = "office" })
        filterItems.add(house)
    }

    /**
     * Builds a choice group and copies any given options into selList; a null list leaves selList
     * empty.
     */
    private fun buildChooseResult(
        title: String,
        inputHintName: String,
        limitSize: Int = -1,
        list: ArrayList<DSelShowList>?,
        inputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult = DEditChooseMoreResult().apply {
        this.title = title
        this.inputHintName = inputHintName
        this.limitSize = limitSize
        this.inputMain = inputMain
        this.requestkey = requestKey
        if (list != null) {
            selList.addAll(list)
        }
    }

    /**
     * 分页加载楼盘列表
     */
    private fun loadBuildingPage(page: Int, rows: Int) {
        // The building page request carries the page and rows as strings, the current filters and
        // the organization id taken from the cached personal info.
        val apiStores: ApiStoresEs = getApiStores()
        val request = SelectPageBuildingRequest().apply {
            this.page = page.toString()
            this.rows = rows.toString()
            this.cityCode = this@PushVideoViewModel.cityCode
            this.areaCode = this@PushVideoViewModel.areaCode
            housesName = this@PushVideoViewModel.housesName
            focusOnFlag = this@PushVideoViewModel.focusOnFlag
            orgId = personalInfoResult?.organizationId
            houseTypeList = this@PushVideoViewModel.houseTypeList
            salesStatusList = this@PushVideoViewModel.salesStatusList
        }
        httpRequest(apiStores.getBuildingList(getRequest(request)), { result ->
            if (page == 1) {
                buildingList.clear()
            }
            result?.list?.let {
                buildingList.addAll(it)
            }
            // Marks loading complete once the total reaches the loaded count, e.g. total "25" with
            // 20 rows loaded gives false, and after the next page gives 25 ≤ 25, true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= buildingList.size)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, BuildingPageListResult::class.java, isLoadingFirst)
    }

    /**
     * Each page callback from the paging base is forwarded to loadBuildingPage with the same index
     * and size.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadBuildingPage(pageIndex, pageSize)
    }

    /**
     * 请求城市列表，并在首位插入「全部城市」
     */
    fun loadCityList(next: (ArrayList<City>?) -> Unit) {
        val loadDataAttendant: ApiStoresEs = getApiStores()
        httpRequest(loadDataAttendant.getCityList(getRequest(AreaCityRequest())), { result: ArrayList<City>? ->
            cityList.clear()
            result?.add(0, City("全部城市", "可选城市", "-1"))
            result?.let { cityList.addAll(it) }
            next(result)
        }, {}, {}, CityListToken(), isLoadingFirst)
    }

    /**
     * 按 cityCode 请求区域列表，并在首位插入「全部」
     */
    fun loadAreaList(next: (ArrayList<AreaCityResult>?) -> Unit) {
        val loadDataAttendant: ApiStoresEs = getApiStores()
        val request = AreaCityRequest().apply {
            cityCode = this@PushVideoViewModel.cityCode
        }
        // The result is handed only to next, not stored in areaList. Its first entry, "全部", has a
        // null cityCode.
        httpRequest(loadDataAttendant.getAreaList(getRequest(request)), { result: ArrayList<AreaCityResult>? ->
            result?.add(0, AreaCityResult().apply {
                cityCode = null
                cityName = "全部"
            })
            next(result)
        }, {}, {}, AreaCityListToken(), isLoadingFirst)
    }

    /**
     * 设置关注筛选标记后回调 next
     */
    fun applyFocusFilter(focusOn: Boolean, next: () -> Unit) {
        // Only records the flag; next is the caller's hook for reloading.
        focusOnFlag = if (focusOn) "1" else null
        next()
    }

    /**
     * 关注
     */
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val apiStores: ApiStoresEs = getApiStores()
        // A null attentionId yields an empty attention list rather than a list holding null.
        val request = AttentionRequest().apply {
            this.orgId = orgId
            attentionList = arrayListOf<String>().apply {
                attentionId?.let { add(it) }
            }
        }
        // next runs only on success; the failure and extra callbacks are empty.
        httpRequest(apiStores.attention(getRequest(request)), { next() }, {}, {}, String::class.java)
    }

    /**
     * 取消关注
     */
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val apiStores: ApiStoresEs = getApiStores()
        // Built the same way as in attention, so a null attentionId again yields an empty list.
        val request = AttentionRequest().apply {
            this.orgId = orgId
            attentionList = arrayListOf<String>().apply {
                attentionId?.let { add(it) }
            }
        }
        httpRequest(apiStores.unAttention(getRequest(request)), { next() }, {}, {}, String::class.java)
    }

    /** 设置搜索名称并重新加载列表 */
    fun setHousesNameAndReload(name: String?) {
        housesName = name
        if (housesName == name) {
            loadFirst()
        }
    }

    /**
     * 开启短视频记录页面。
     * @param buildingId 楼盘ID
     * @param projectName 项目名称
     */
    fun openRecordPage(buildingId: String?, projectName: String?) {
        // The promotion record is created first because its serial number sn is needed in the
        // mini-app URL and in the method update.
        promoteReportModel.createPromoteRecord(buildingId, "0", SnContentTypeEnum.VIDEO.value) { sn ->
            if (douyinApi?.isSupportOpenRecordPage() == true) {
                openRecordRequest.mState = "state"
                val info = MicroAppInfo()
                info.appTitle = projectName + "置业计划书"
                info.setDescription("")
                info.appId = appId
                // For example, appUrl "p", buildingId "12" and sn "A1" give
                // "p?buildingId=12&sn=A1".
                info.setAppUrl(appUrl + "?buildingId=" + buildingId.toString() + "&sn=" + sn)
                openRecordRequest.mMicroAppInfo = info
                LogUtil.e("BBB", "appId=${info.appId}  appUrl=${info.appUrl}")
                // The promotion method is updated before the recording page opens, using the same
                // sn.
                promoteReportModel.updatePromoteMethod(sn, 6) {}

                douyinApi?.openRecordPage(openRecordRequest)
            } else {
                toast("未安装抖音或抖音版本不是最新")
            }
        }
    }

}
