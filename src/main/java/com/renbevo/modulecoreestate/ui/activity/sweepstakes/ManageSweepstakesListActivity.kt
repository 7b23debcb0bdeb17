/*
 * Shows a paged list of buildings with sweepstakes activities, filtered by city, area, sale status
 * and house type, a followed-only flag and a debounced search keyword. On start it asks for
 * location permission. When it is granted, it reads the last known network location on a
 * background thread and reverse-geocodes it to a locality. It then matches that locality against
 * the city list fetched by the view model, falling back to the city code cached under
 * "d_cache_city_code" and then to the first city. Every filter change writes its state into the
 * view model and calls loadFirst, and the view model's pageNext callback toggles the empty view
 * and redraws the shared adapter.
 */
package com.renbevo.modulecoreestate.ui.activity.sweepstakes

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.DATA_RECOMMEND_LOCATION_FAIL
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.pop.MoreFilterPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectAllCityPopWindow
import com.renbevo.citypicker.CityPicker
import com.renbevo.citypicker.adapter.OnPickListener
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RecommendBuildingAdapter
import com.renbevo.modulecoreestate.model.viewmodel.sweepstakes.ManagerSweepstakesModel

import kotlinx.android.synthetic.main.activity_manager_case_list_sweepstakes.*

import java.util.HashMap
import java.util.Locale

/**
 * 管辖-抽奖-列表
 */
@Route(path = "/moduleCoreEstate/activity/sweepstakes/ManageSweepstakesListActivity")
class ManageSweepstakesListActivity : RefreshBaseActivity<ManagerSweepstakesModel>() {

    /**
     * Built on viewModel.buildingList, so it is redrawn with notifyDataSetChanged after follow
     * toggles and after each page arrives in pageNext.
     */
    var adapter: RecommendBuildingAdapter? = null
    /**
     * Latest text of the search box; SearchRefreshTask compares its captured keyword against this
     * to drop stale delayed searches.
     */
    var searchKeyword: String? = null
    /**
     * Followed-only filter, flipped on each accepted click and passed to updateFocusFlag.
     */
    var isAttentionOnly = false
    /**
     * Kept so that onRelocation can call refreshLocation on the same picker that is showing.
     */
    private var cityPicker: CityPicker? = null
    private var locationManager: LocationManager? = null

    override fun getLayoutRes() = R.layout.activity_manager_case_list_sweepstakes

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()

        // Seeds the view model's keyword with the shared permissionType value before any load is
        // started.
        viewModel?.keyword = permissionType

        // Detail clicks open the sweepstakes list for the item's housesId; the follow button calls
        // attention when focusOn is "0" and unAttention in every other case, including a null
        // item.
        adapter = RecommendBuildingAdapter(
            mActivity!!, viewModel?.buildingList,
            detailOnClick = {
                RoutePaths.openSweepstakesList(it.housesId)
            }, attentionNext = {
                if (it?.focusOn == "0") {
                    // focusOn is changed locally only inside the request callback, and the whole
                    // list is then redrawn, so the button reflects the new state without reloading
                    // the page.
                    viewModel?.attention(personalInfoResult?.organizationId, it.housesId) {
                        it.focusOn = "1"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Mirrors the follow branch and sets focusOn back to "0" once unAttention
                    // reports back.
                    viewModel?.unAttention(personalInfoResult?.organizationId, it?.housesId) {
                        it?.focusOn = "0"
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        rvInfo?.adapter = adapter

        // Read once, before the permission result, and used as the fallback in both the granted
        // and the denied branch.
        val chacheCode = SharedPreferenceUtil.getValue(
            this,
            "d_cache_city_code",
            ""
        ).toString()

        // 如果定位没有权限，那么选中缓存的城市列表
        requestLocationPermission {
            // The location lookup and the geocoding run on a plain Thread, and the result is
            // handed back with runOnUiThread because setDefaultCity updates views.
            if (it) {
                Thread {
                    val city = getLastKnownCity()
                    runOnUiThread {
                        setDefaultCity(city) {
                            // Reached when the located city is null or matches no city in the
                            // list; the cached code is then tried instead.
                            if (!it) {
                                LogUtil.v(
                                    "TAG",
                                    "定位的城市没有匹配到接口的城市列表")
                                setCacheCity(chacheCode)
                            }
                        }
                    }
                }.start()
            } else {
                // Without permission, only the cached city is used. DATA_RECOMMEND_LOCATION_FAIL
                // is shared and is cleared after the toast, so the toast is not repeated while the
                // flag stays false.
                setCacheCity(chacheCode)
                // 定位失败时候的提示
                if (DATA_RECOMMEND_LOCATION_FAIL) {
                    Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                    DATA_RECOMMEND_LOCATION_FAIL = false
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit posts its own SearchRefreshTask 500 ms later, and only a task whose
            // keyword still equals searchKeyword reloads. For example, when "a" then "ab" are
            // typed quickly, the "a" task finds "ab" and does nothing, and the "ab" task loads.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val newCode = s.toString()
                    searchKeyword = newCode
                    if (newCode.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    etChooseSearchInput.postDelayed(
                        SearchRefreshTask(this@ManageSweepstakesListActivity, newCode), 500
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Every click handler below first passes the same Utils.isFastDoubleClick() guard and
        // returns early when it is false.
        ivChooseSearchClose.setOnClickListener { onSearchCloseClick(it) }
        rlDTAreaType.setOnClickListener { onAreaTypeClick(it) }
        rlDTChooseType.setOnClickListener { onChooseTypeClick(it) }
        rlDTAttention.setOnClickListener { onAttentionClick(it) }
        llFilterDrop.setOnClickListener { onFilterDropClick(it) }
    }

    /**
     * Picks index 0 when the list is non-empty. loadFirst still runs for an empty list, but it
     * does not run when the list is null.
     */
    private fun selectFirstCity() {
        viewModel?.fetchCityList {
            if (it != null) {
                if (it.size > 0) {
                    viewModel?.city = it[0]
                    viewModel?.cityCode = it[0].cityCode
                    tvSearchFilterDrop.text = it[0].cityName
                }
                viewModel?.loadFirst()
            }
        }
    }

    /**
     * Matches the cached code exactly against each cityCode; the first match is applied and
     * loaded, and fetchCityList returns early. With no match, the first city is used, and an empty
     * code goes straight to selectFirstCity. Unlike setDefaultCity, it does not reset the area
     * filter.
     */
    private fun setCacheCity(guanyuanCode: String?) {
        if (StringUtls.isNotEmpty(guanyuanCode)) {
            viewModel?.fetchCityList {
                if (it != null) {
                    for (i in it) {
                        if (guanyuanCode == i.cityCode) {
                            viewModel?.city = i
                            viewModel?.cityCode = i.cityCode
                            tvSearchFilterDrop.text = i.cityName
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            return@fetchCityList
                        }
                    }
                    if (it.size > 0) {
                        viewModel?.city = it[0]
                        viewModel?.cityCode = it[0].cityCode
                        tvSearchFilterDrop.text = it[0].cityName
                    }
                    viewModel?.loadFirst()
                }
            }
        } else {
            selectFirstCity()
        }
    }

    /**
     * Reports through success(true) only when a city from the list was applied and loaded. It
     * reports success(false) for a null list, for no match and for an empty name, and only the
     * empty-name case shows the location-failure toast.
     */
    private fun setDefaultCity(cityName: String?, success: (Boolean) -> Unit) {
        // 定位到默认城市
        if (StringUtls.isNotEmpty(cityName)) {
            viewModel?.fetchCityList {
                if (it != null) {
                    for (i in it) {
                        // Matches when the located name contains the list entry's name, e.g.
                        // located "Hangzhou City" matches entry "Hangzhou"; the first such entry
                        // in list order wins and entries with a null name are skipped.
                        if (i.cityName?.let { cityName?.contains(it) } == true) {
                            // The area filter is cleared only when the city code actually changes,
                            // since the selected area belongs to the previous city.
                            if (viewModel?.cityCode != i.cityCode) resetAreaType()
                            viewModel?.city = i
                            viewModel?.cityCode = i.cityCode
                            tvSearchFilterDrop.text = i.cityName
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            success(true)
                            return@fetchCityList
                        }
                    }
                }
                success(false)
            }
        } else {
            success(false)
            // 定位失败时候的提示
            if (DATA_RECOMMEND_LOCATION_FAIL) {
                Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                DATA_RECOMMEND_LOCATION_FAIL = false
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address and returns its locality. It returns null for a
     * null location and for an empty result, and any exception thrown along the way also ends in
     * null.
     */
    private fun getCityFromLocation(location: Location?): String? {
        if (location != null) {
            try {
                // Geocoder lookups can block, so this is only reached from the background thread
                // started in initInfo and onRelocation.
                val gc = Geocoder(this, Locale.getDefault())
                val lstAddress = gc.getFromLocation(location.latitude, location.longitude, 1)
                LogUtil.v("TAG", "获取地址信息：" + lstAddress + "gc=" + gc)
                if (!lstAddress.isEmpty()) {
                    return lstAddress[0]?.locality
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Uses only the network provider's cached fix and never requests a new one, so it returns null
     * when no fix is cached. The permission lint is suppressed because both callers run it only
     * after requestLocationPermission reported true.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownCity(): String? {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location =
            locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) {
            LogUtil.v(
                "TAG", "获取上次的位置-经纬度：" + location.longitude.toString() + "   " +
                        location.latitude
            )
            return getCityFromLocation(location)
        }
        return null
    }

    /**
     * Below API 23 location permissions are granted at install time, so it reports true directly.
     * Otherwise it asks PermissionHelper for fine and coarse location and passes its result
     * through unchanged.
     */
    private fun requestLocationPermission(success: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissionsFromActivity(this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                success(it)
            }
        } else {
            success(true)
        }
    }

    /**
     * 顶部城市列表
     */
    private fun onFilterDropClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        val cityL = viewModel?.cityList
        // The picker opens only after fetchCityList has filled a non-empty cityList; otherwise the
        // click does nothing.
        if (cityL != null && cityL.size > 0) {
            cityPicker = CityPicker.from(this)
                .setTitle("城市列表")
                .enableAnimation(false)
                .setCityList(cityL)
                .setPresentCity(viewModel?.city)
                .setOnPickListener(object : OnPickListener {
                    // Stores the chosen code under the same key that initInfo reads, so the next
                    // launch falls back to this city. It also clears the area filter, because
                    // areas belong to the old city, before reloading.
                    override fun onPick(position: Int, data: City) {
                        tvSearchFilterDrop.text = data.cityName
                        viewModel?.cityCode = data.cityCode
                        viewModel?.city = data
                        SharedPreferenceUtil.setValue(
                            this@ManageSweepstakesListActivity,
                            "d_cache_city_code",
                            viewModel?.cityCode
                        )
                        resetAreaType()
                        viewModel?.loadFirst()
                    }

                    // Runs the same locate-and-match flow as initInfo but has no cached-city
                    // fallback. On a match, it refreshes the picker's location entry with the city
                    // that setDefaultCity just stored in the view model.
                    override fun onRelocation() {
                        requestLocationPermission {
                            if (it) {
                                Thread {
                                    val city = getLastKnownCity()
                                    runOnUiThread {
                                        setDefaultCity(city) {
                                            if (it) { // 这里是刷新的逻辑
                                                cityPicker?.refreshLocation(viewModel?.city)
                                            }
                                        }
                                    }
                                }.start()
                            } else {
                                // 定位失败时候的提示
                                if (DATA_RECOMMEND_LOCATION_FAIL) {
                                    Toast.makeText(this@ManageSweepstakesListActivity, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                                    DATA_RECOMMEND_LOCATION_FAIL = false
                                }
                            }
                        }
                    }

                    // Cancelling keeps the current city and filters unchanged.
                    override fun onCancel() {
                    }
                })
            cityPicker?.show()
        }
    }

    /**
     * 抽奖列表搜索关闭
     */
    private fun onSearchCloseClick(view: View?) {
        // Clearing the text fires afterTextChanged with an empty string, which hides this icon and
        // schedules a search with an empty keyword.
        if (!Utils.isFastDoubleClick()) return
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    /**
     * 地区类型
     */
    private fun onAreaTypeClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // The label stays highlighted while the area list is being fetched and while the popup is
        // open.
        tvDTAreaType.isSelected = true
        tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        viewModel?.fetchAreaList {
            // When cityCode is "-1", a SelectAllCityPopWindow is shown instead of the area list.
            if (viewModel?.cityCode != "-1") {
                val m = ListSelectBuildPopWindow(mActivity!!,
                    selectListener = { position: Int, item: com.renbevo.modulecoreestate.model.result.manager.AreaCityResult ->
                        if (position == 0) {
                            tvDTAreaType.text = "区域"
                        } else {
                            tvDTAreaType.text = item.displayInfo
                        }
                        viewModel?.filterType = position
                        viewModel?.areaCode = item.displayCode
                        viewModel?.loadFirst()
                    }
                )
                    .updateData(it, viewModel?.filterType)
                    .setOnDismissCallback {
                        // The default colour is restored first and then replaced with the
                        // highlight when a specific area is still chosen, i.e. when the label is
                        // no longer "区域".
                        tvDTAreaType.isSelected = false
                        tvDTAreaType.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.color_text_important
                            )
                        )

                        // 已选中具体区域时保持高亮
                        if (tvDTAreaType.text != "区域") {
                            tvDTAreaType.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }
                    }
                // Opens below the clicked row with a 10 dp vertical offset.
                m.showAsDropDown(view, 0, mActivity!!.dp2pxAuto(10f))
            } else {
                SelectAllCityPopWindow(mActivity!!).asSelf()
                    .setOnDismissAction {
                        tvDTAreaType.isSelected = false
                        tvDTAreaType.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.color_text_important
                            )
                        )
                    }
                    .showAsDropDown(view, 0, 0)
            }
        }

    }


    /**
     * Returns the area filter to position 0 with a null areaCode and restores the default label
     * and colour. It is called when the city changes, and any exception is only printed.
     */
    fun resetAreaType() {
        try {
            tvDTAreaType.isSelected = false
            tvDTAreaType.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.color_text_important
                )
            )
            tvDTAreaType.text = "区域"
            viewModel?.filterType = 0
            viewModel?.areaCode = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 筛选：销售状态、户型
     */
    private fun onChooseTypeClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        viewModel?.apply {
            // Each returned item writes its parameters into one map through setRequest. The
            // comma-separated saleStatus and houseType values then replace the view model lists,
            // e.g. "1,3" becomes ["1","3"], and an absent or empty value clears the list.
            val m = MoreFilterPopup(this@ManageSweepstakesListActivity, {
                val request = HashMap<String, Any>()
                for (i in it) {
                    i.setRequest(request)
                }
                val containsSalesStatus = request.containsKey("saleStatus")
                if (containsSalesStatus
                    && request["saleStatus"].toString().isNotEmpty()
                ) {
                    viewModel?.salesStatusList?.clear()
                    viewModel?.salesStatusList?.addAll(
                        request["saleStatus"].toString().split(",")
                    )
                } else {
                    viewModel?.salesStatusList?.clear()
                }
                val containsHouseType = request.containsKey("houseType")
                if (containsHouseType
                    && request["houseType"].toString().isNotEmpty()
                ) {
                    viewModel?.houseTypeList?.clear()
                    viewModel?.houseTypeList?.addAll(
                        request["houseType"].toString().split(",")
                    )
                } else {
                    viewModel?.houseTypeList?.clear()
                }
                // The returned items are stored so that bindFilterList can restore the same
                // selection the next time the popup opens.
                viewModel?.filterItems = it
                updateChooseTypeText()
                viewModel?.loadFirst()
            }).bindFilterList(filterItems)

            m.setOnDismissListener {
                // Refreshes the label on every dismissal, whether or not a selection was
                // confirmed.
                onChooseTypeDismiss()
            }
            m.showAsDropDown(rlDTChooseType)
        }
    }

    private fun onChooseTypeDismiss() {
        tvDTChooseType.isSelected = false
        updateChooseTypeText()
    }

    @SuppressLint("SetTextI18n")
    fun updateChooseTypeText() {
        var chooseNum = 0
        var chooseName = ""
        viewModel?.apply {
            this.filterItems?.apply {
                for (i in this) {
                    val f = i as DEditChooseMoreResult
                    val sel = i.displayCode
                    if (sel.isNotEmpty()) {
                        val chooseList = sel.split(",")
                        chooseNum += chooseList.size
                        val checkFirst = chooseList[0]
                        for (check in f.selList) {
                            if (check is DSelShowList) {
                                if (checkFirst == check.displayCode) {
                                    chooseName = check.displayInfo
                                }
                            }
                        }
                    }
                }
            }
        }
        // Zero selections show the default "筛选" label in the normal colour; one selection shows
        // its name and more show a count, both highlighted.
        if (chooseNum == 0) {
            tvDTChooseType.text = "筛选"
            tvDTChooseType.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.color_text_important
                )
            )
        } else if (chooseNum == 1) {
            tvDTChooseType.text = chooseName
            tvDTChooseType.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        } else {
            tvDTChooseType.text = "已选${chooseNum}个"
            tvDTChooseType.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        }
    }

    /**
     * 关注
     */
    private fun onAttentionClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // The flag is flipped at once, while the checkbox state and the reload wait for
        // updateFocusFlag's callback.
        isAttentionOnly = !isAttentionOnly
        viewModel?.updateFocusFlag(isAttentionOnly) {
            tvAttentionSelect.isSelected = isAttentionOnly
            viewModel?.loadFirst()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): ManagerSweepstakesModel {
        val m = ManagerSweepstakesModel()
        // After a page arrives, the empty view is shown only when buildingList is non-null and
        // empty. The shared list is then redrawn and the header or footer refresh indicator is
        // closed.
        m.pageNext = {
            tv_tip_empty.text = "该区域内无营销活动"
            vs_empty.visibility =
                if (viewModel?.buildingList != null && viewModel?.buildingList?.size == 0) View.VISIBLE else View.GONE
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
        }
        return m
    }

    override fun isPage() = true

}
