/*
 * Shows a list of buildings and lets the user open the record page for one of them, follow or
 * unfollow it, and narrow the list by city, area, extra filters, followed-only and a name search.
 * Each filter writes its state into the view model and then calls loadFirst. The pageNext callback
 * set in createViewModel shows or hides the empty view and refreshes the adapter. At start the
 * city comes from the device: after the location permission result, a worker thread reads the last
 * network fix and geocodes it to a locality, which is matched against the view model's city list.
 * If that fails, the city code cached in SharedPreferences under "d_cache_city_code" is used, and
 * failing that the first city in the list. Typing in the search box is debounced by
 * SearchCityTask, which reloads only if searchKeyword still equals the text it was posted with.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.lorlatra.commonlibrary.model.constant.DATA_RECOMMEND_LOCATION_FAIL
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.MoreFilterPopup
import com.lorlatra.commonlibrary.view.pop.SelectAllCityPopWindow
import com.renbevo.citypicker.CityPicker
import com.renbevo.citypicker.adapter.OnPickListener
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RecommendBuildingAdapter
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.viewmodel.manager.PushVideoViewModel

import java.util.Locale

@Route(path = "/moduleCoreEstate/activity/manager/ManagerPushVideoActivity")
class ManagerPushVideoActivity : RefreshBaseActivity<PushVideoViewModel>() {
    /**
     * Created in initInfo. The follow callbacks and pageNext both call notifyDataSetChanged on it,
     * because they change items in place rather than replacing the list.
     */
    var adapter: RecommendBuildingAdapter? = null
    private var cityPicker: CityPicker? = null
    /**
     * Holds the latest search text. SearchCityTask compares its own captured keyword against this,
     * so only the last text typed within a 500 ms window reaches setHousesNameAndReload.
     */
    var searchKeyword: String? = null //搜索关键字
    /**
     * Assigned in findLastLocationCity, which runs on a worker thread.
     */
    private var locationManager: LocationManager? = null
    /**
     * Flipped on each click of rlDTAttention. It is then passed to applyFocusFilter and mirrored
     * into the selected state of tvAttentionSelect.
     */
    var attentionOnly: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_manager_case_list_sweepstakes
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.esTvCreateReportTitle).tvTitle?.text = "请选择需推广的楼盘"
        val empty = findViewById<View>(R.id.vs_empty)
        empty.visibility = View.GONE
        // Copies the shared permissionType constant into the view model's buildingName before any
        // list load starts.
        viewModel?.buildingName = permissionType
        viewModel?.douyinApi = DouYinOpenApiFactory.create(this)

        // The first lambda handles a row click: it opens the record page only when housesId is
        // non-empty, and otherwise shows a toast. The trailing lambda handles the follow button.
        adapter = RecommendBuildingAdapter(mActivity!!, viewModel?.buildingList, {
            if (StringUtls.isNotEmpty(it.housesId)) viewModel?.openRecordPage(it.housesId, it.housesName) else Toast.makeText(
                this,
                "楼盘id为空，请重试",
                Toast.LENGTH_SHORT
            ).show()

        }) {
            // Only focusOn equal to "0" takes the follow branch. Any other value, including null
            // or a null item, goes to unAttention. On success the item is flipped in place to "1"
            // or "0".
            if (it?.focusOn == "0") {//关注
                viewModel?.attention(personalInfoResult?.organizationId, it.housesId) {
                    it.focusOn = "1"
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                }
            } else {//取消关注
                viewModel?.unAttention(personalInfoResult?.organizationId, it?.housesId) {
                    it?.focusOn = "0"
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
        getRvInfo()?.adapter = adapter

        // Read once before the permission request so the located path and the denied path fall
        // back to the same cached code.
        val cacheCityCode =
            SharedPreferenceUtil.getValue(this, "d_cache_city_code", "").toString()
        requestLocationPermission {
            // Geocoder lookups block, so the city lookup runs on a plain thread. Its result goes
            // back through runOnUiThread because setDefaultCity updates views.
            if (it) Thread {
                val city = findLastLocationCity()
                runOnUiThread {
                    // The callback argument is true only when the located city matched an entry in
                    // the city list. When it is false, the cached or first city is used instead.
                    setDefaultCity(city) { ignore ->
                        if (!ignore) {
                            LogUtil.v("TAG", "定位的城市没有匹配到接口的城市列表")
                            setCacheCity(cacheCityCode)
                        }
                    }
                }
            }.start()
            else {
                setCacheCity(cacheCityCode)
                // A shared flag. The toast is shown once and the flag is cleared, so this message
                // does not repeat while the flag stays false.
                if (DATA_RECOMMEND_LOCATION_FAIL) {
                    Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT)
                        .show()
                    DATA_RECOMMEND_LOCATION_FAIL = false
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //不用
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //不用
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    val key = s.toString()
                    // Stored before the delayed task is posted, so every task already in flight
                    // compares against the newest text.
                    searchKeyword = key
                    if (key.isNotEmpty()) findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                        View.VISIBLE
                    else findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                    // Debounce. Typing "a" then "ab" quickly posts two tasks. When the "a" task
                    // runs, searchKeyword is already "ab", so it does nothing. Only the "ab" task
                    // reloads.
                    findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(
                        SearchCityTask(
                            this@ManagerPushVideoActivity,
                            key
                        ), 500
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            // The click goes ahead only when isFastDoubleClick returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Clearing the text runs afterTextChanged with an empty key. That hides this icon and
            // schedules a search with the empty keyword.
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
        }

        findViewById<RelativeLayout>(R.id.rlDTAreaType).setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Highlighted while a popup is open. The dismiss callbacks below restore the normal
            // colour.
            findViewById<TextView>(R.id.tvDTAreaType).isSelected = true
            findViewById<TextView>(R.id.tvDTAreaType).setTextColor(
                ContextCompat.getColor(
                    mActivity!!, R.color.clib_color_4A6DDB
                )
            )
            viewModel?.loadAreaList {
                // A city code of "-1" opens the all-city popup instead of the area list that was
                // loaded.
                if (viewModel?.cityCode != "-1") {
                    // Position 0 resets the label to "区域". Any other position shows the chosen
                    // displayInfo. openType stores the position so updateData can mark it when the
                    // popup opens again.
                    ListSelectBuildPopWindow(mActivity!!) { showPosition, detailResult: AreaCityResult ->
                        // detailResult 为点击的实体
                        if (showPosition == 0) findViewById<TextView>(R.id.tvDTAreaType).text =
                            "区域" else findViewById<TextView>(R.id.tvDTAreaType).text =
                            detailResult.displayInfo
                        viewModel?.openType = showPosition
                        viewModel?.areaCode = detailResult.displayCode
                        viewModel?.loadFirst()
                    }
                        .updateData(it, viewModel?.openType)
                        .setOnDismissCallback {
                            // 取消筛选点击事件
                            findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                            // On dismiss the colour is reset first, then highlighted again if an
                            // area other than the default label is still chosen.
                            findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!, R.color.color_text_important
                                )
                            )
                            if ( findViewById<TextView>(R.id.tvDTAreaType).text != "区域") {
                                findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!, R.color.clib_color_4A6DDB
                                    )
                                )
                            }
                        }.showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f))
                } else {
                    SelectAllCityPopWindow(mActivity!!).asSelf()
                        .setOnDismissAction {
                            findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                            findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!, R.color.color_text_important
                                )
                            )
                        }.showAsDropDown(view, 0, 0)

                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlDTChooseType).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.also { viewModel ->
                MoreFilterPopup(this@ManagerPushVideoActivity) { filterList ->
                    val mDEditRequest = HashMap<String, Any>()
                    for (item in filterList) item.setRequest(mDEditRequest)
                    // 销售状态
                    val salesStatus = mDEditRequest["saleStatus"] as String?
                    viewModel.salesStatusList?.clear()
                    if (!salesStatus.isNullOrEmpty()) {
                        viewModel.salesStatusList?.addAll(salesStatus.split(","))
                    }
                    // 物业类型
                    val houseType = mDEditRequest["houseType"] as String?
                    viewModel.houseTypeList?.clear()
                    if (!houseType.isNullOrEmpty()) {
                        viewModel.houseTypeList?.addAll(houseType.split(","))
                    }
                    // Kept so the next popup is bound to the same selections and
                    // updateChooseTypeText can count them.
                    viewModel.filterItems = filterList
                    updateChooseTypeText()
                    viewModel.loadFirst()
                }.bindFilterList(viewModel.filterItems)
                    .also { popup ->
                        popup.setOnDismissListener { resetChooseTypeState() }
                    }
                    .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTChooseType))
            }
        }

        findViewById<RelativeLayout>(R.id.rlDTAttention).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Flipped before the call. The applyFocusFilter callback then syncs the indicator and
            // reloads with the new value.
            attentionOnly = !attentionOnly
            viewModel?.applyFocusFilter(attentionOnly) {
                findViewById<TextView>(R.id.tvAttentionSelect).isSelected = attentionOnly
                viewModel?.loadFirst()
            }
        }

        findViewById<LinearLayout>(R.id.llFilterDrop).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.also { viewModel ->
                val cityList = viewModel.cityList
                // The picker opens only once cityList is loaded and non-empty. Otherwise the click
                // does nothing.
                if (cityList != null && cityList.size > 0) {
                    cityPicker =
                        CityPicker.from(this).setTitle("城市列表").enableAnimation(false)
                            .setCityList(cityList).setPresentCity(viewModel.currentCity)
                            .setOnPickListener(object : OnPickListener {
                                override fun onPick(position: Int, data: City) {
                                    findViewById<TextView>(R.id.tvSearchFilterDrop).text =
                                        data.cityName
                                    viewModel.cityCode = data.cityCode
                                    viewModel.currentCity = data
                                    // Persisted so that setCacheCity can restore this choice on
                                    // the next start when location fails.
                                    SharedPreferenceUtil.setValue(
                                        this@ManagerPushVideoActivity,
                                        "d_cache_city_code",
                                        viewModel.cityCode
                                    )
                                    // Clears the area selection, since the area code chosen
                                    // belonged to the previous city.
                                    resetAreaType()
                                    viewModel.loadFirst()
                                }

                                override fun onCancel() {

                                }

                                override fun onRelocation() {
                                    requestLocationPermission {
                                        if (it) {
                                            Thread {
                                                val city = findLastLocationCity()
                                                runOnUiThread {
                                                    setDefaultCity(city) { ignore ->
                                                        if (ignore) {
                                                            // The picker's location entry is refreshed only when
                                                            // the relocated city matched the list. On a miss the
                                                            // picker is left unchanged.
                                                            cityPicker?.refreshLocation(viewModel.currentCity)
                                                        }
                                                    }
                                                }
                                            }.start()
                                        } else if (DATA_RECOMMEND_LOCATION_FAIL) {
                                            Toast.makeText(
                                                this@ManagerPushVideoActivity,
                                                "定位失败，已为您选中默认城市",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            DATA_RECOMMEND_LOCATION_FAIL = false
                                        }
                                    }
                                }
                            })
                    cityPicker?.show()
                }
            }
        }
    }

    /**
     * Matches by substring: a city is taken when the located locality contains its name, so
     * "Hangzhou City" matches "Hangzhou". The first match in list order wins. The area is reset
     * only if the city code actually changes. action(false) is called when nothing matches or the
     * location is empty. If viewModel is null, the list is never loaded and action is not called
     * at all.
     */
    private fun setDefaultCity(
        locationCity: String?,
        action: (ignore: Boolean) -> Unit
    ) {
        if (StringUtls.isNotEmpty(locationCity)) viewModel?.loadCityList { list ->
            list?.forEach { westCity ->
                if (westCity.cityName?.let { locationCity?.contains(it) } == true) {
                    if (viewModel?.cityCode != westCity.cityCode) resetAreaType()
                    viewModel?.currentCity = westCity
                    viewModel?.cityCode = westCity.cityCode
                    findViewById<TextView>(R.id.tvSearchFilterDrop).text = westCity.cityName
                    viewModel?.loadFirst()
                    LogUtil.v("TAG", "设置定位的城市为默认城市")
                    action.invoke(true)
                    return@loadCityList
                }
            }
            action.invoke(false)
        } else {
            action.invoke(false)
            if (DATA_RECOMMEND_LOCATION_FAIL) {
                Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT)
                    .show()
                DATA_RECOMMEND_LOCATION_FAIL = false
            }
        }
    }

    /**
     * Restores the area label, its colour and the view model's area state to their defaults.
     * Callers run it before loading with a new city.
     */
    fun resetAreaType() {
        try {
            findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
            findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(
                ContextCompat.getColor(
                    mActivity!!, R.color.color_text_important
                )
            )
            findViewById<TextView>(R.id.tvDTAreaType).text = "区域"
            viewModel?.openType = 0
            viewModel?.areaCode = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list loads nothing. An empty list still calls loadFirst, keeping whatever cityCode
     * was already set.
     */
    private fun selectFirstCity() {
        viewModel?.loadCityList { list ->
            if (list != null) {
                if (list.size > 0) {
                    viewModel?.currentCity = list[0]
                    viewModel?.cityCode = list[0].cityCode
                    findViewById<TextView>(R.id.tvSearchFilterDrop).text = list[0].cityName
                }
                viewModel?.loadFirst()
            }
        }
    }

    /**
     * Asks for at most one address and returns its locality. It returns null for a null location,
     * an empty result or any exception.
     */
    private fun getCityFromLocation(location: Location?): String? {
        if (location != null) try {
            val gc = Geocoder(this, Locale.getDefault())
            val locationList =
                gc.getFromLocation(location.latitude, location.longitude, 1)
            LogUtil.v("TAG", "获取地址信息：$locationList" + "gc=" + gc)
            if (locationList.size > 0) return locationList[0]?.locality
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("MissingPermission")
    private fun findLastLocationCity(): String? {
        // Reads only the cached network-provider fix and requests no new one. With no cached fix
        // it returns null, and setDefaultCity then reports no match.
        locationManager = getSystemService(Service.LOCATION_SERVICE) as LocationManager
        val lastLocation = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (lastLocation != null) {
            LogUtil.v(
                "TAG",
                "获取上次的位置-经纬度：" + lastLocation.longitude + "   " + lastLocation.latitude
            )
            return getCityFromLocation(lastLocation)
        }
        return null
    }

    private fun requestLocationPermission(action: (isPermitted: Boolean) -> Unit) {

        // Below API 23 location permission is granted at install time, so the action runs at once
        // with true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissionsFromActivity(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                action
            )
        } else action.invoke(true)
    }

    /**
     * Looks for an exact cityCode match in the loaded list. Without a match it falls back to the
     * first city, like selectFirstCity but reusing the list already loaded. An empty code goes
     * straight to selectFirstCity, which loads the list itself.
     */
    private fun setCacheCity(cacheCityCode: String) {
        if (StringUtls.isNotEmpty(cacheCityCode)) viewModel?.loadCityList { list ->
            list?.forEach { westCity ->
                if (cacheCityCode == westCity.cityCode) {
                    viewModel?.currentCity = westCity
                    viewModel?.cityCode = westCity.cityCode
                    findViewById<TextView>(R.id.tvSearchFilterDrop).text = westCity.cityName
                    viewModel?.loadFirst()
                    LogUtil.v("TAG", "设置定位的城市为默认城市")
                    return@loadCityList
                }
            }
            if (list != null) {
                if (list.size > 0) {
                    viewModel?.currentCity = list[0]
                    viewModel?.cityCode = list[0].cityCode
                    findViewById<TextView>(R.id.tvSearchFilterDrop).text = list[0].cityName
                }
                viewModel?.loadFirst()
            }
        } else selectFirstCity()
    }

    @SuppressLint("SetTextI18n")
    fun updateChooseTypeText() {
        var displayCount = 0
        var displayText = ""
        // Counts every comma-separated code across all filter items. The label comes from the
        // option whose displayCode equals the first code of an item, and a later item overwrites
        // an earlier one. For example, codes "2,5" and "1" give a count of 3 and the label "已选3个".
        viewModel?.filterItems?.forEach { pick ->
            val eCheck = pick as DEditChooseMoreResult
            val display = pick.displayCode
            if (!display.isNullOrEmpty()) {
                val displayArr = display.split(",")
                displayCount += displayArr.size
                val checkCode = displayArr[0]
                eCheck.selList.forEach { select ->
                    if (select is DSelShowList && checkCode == select.displayCode) {
                        displayText = select.displayInfo
                    }
                }
            }
        }
        when (displayCount) {
            0 -> {
                findViewById<TextView>(R.id.tvDTChooseType).text = "筛选"
                findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.color_text_important
                    )
                )
            }
            // With exactly one code selected, the label shows that option's displayInfo instead of
            // a count.
            1 -> {
                findViewById<TextView>(R.id.tvDTChooseType).text = displayText
                findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_4A6DDB
                    )
                )
            }
            else -> {
                findViewById<TextView>(R.id.tvDTChooseType).text = "已选${displayCount}个"
                findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_4A6DDB
                    )
                )
            }
        }
    }

    /**
     * Runs when the more-filter popup is dismissed. It clears the selected state and recomputes
     * the label from filterItems.
     */
    private fun resetChooseTypeState() {
        findViewById<TextView>(R.id.tvDTChooseType)?.isSelected = false
        updateChooseTypeText()
    }

    override fun isPage(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): PushVideoViewModel {
        return PushVideoViewModel().apply {
            // Shows the empty view when buildingList is empty and hides it otherwise; a null list
            // leaves it unchanged. It then refreshes the adapter and closes the header or footer.
            pageNext = {
                viewModel?.buildingList?.also {
                    if (it.size > 0) getNoDataRoot()?.visibility = View.GONE
                    else getNoDataRoot()?.visibility = View.VISIBLE
                }
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }
    }
}
