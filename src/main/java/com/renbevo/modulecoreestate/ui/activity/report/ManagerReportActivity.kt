/*
 * Shows a searchable, filterable list of buildings, each of which can open report creation or be
 * followed and unfollowed. On start it asks for location permission, reverse-geocodes the last
 * network fix on a background thread and matches the city name against the loaded city list. If
 * that fails it falls back to the cached city code in shared preferences, then to the first city.
 * Every filter handler (city picker, area popup, more-filter popup, attention toggle, debounced
 * search) writes its choice into the view model and then calls loadFirst. The view model's
 * pageNext callback, set in createViewModel, toggles the empty view and refreshes the adapter.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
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
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectAllCityPopWindow
import com.lorlatra.commonlibrary.view.pop.MoreFilterPopup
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
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.viewmodel.report.ManagerReportViewModel

import kotlinx.android.synthetic.main.fragment_recommend_building.*

import java.util.Locale

@Route(path = "/moduleCoreEstate/report/ManagerReportActivity")
class ManagerReportActivity : RefreshBaseActivity<ManagerReportViewModel>() {
    override fun isPage(): Boolean = true
    override fun getLayoutRes(): Int = R.layout.fragment_recommend_building

    /**
     * Created in initInfo over the view model's buildingList; pageNext and the attention callbacks
     * refresh it in place with notifyDataSetChanged instead of rebuilding it.
     */
    var adapter: RecommendBuildingAdapter? = null
    /**
     * Latest text of the search box; the delayed check in afterTextChanged compares against it to
     * drop stale searches.
     */
    var searchKey: String? = null
    /**
     * Flipped on each attention click and passed to applyFocusFilter; the view's selected state
     * follows it only after that call's callback runs.
     */
    var attentionSelected = false

    /**
     * Kept as a field so onRelocation can push the newly matched city back into the picker that is
     * still open.
     */
    private var cityPicker: CityPicker? = null
    private var locationManager: LocationManager? = null

    /**
     * 选择第一个城市
     */
    private fun selectFirstCity() {
        // If the callback gets a null list, nothing happens and loadFirst is not called; an empty
        // list still calls loadFirst, with no city set.
        viewModel?.loadCityList {
            it?.let {
                if (it.size > 0) {
                    viewModel?.selectedCity = it[0]
                    viewModel?.cityCode = it[0].cityCode
                    tvSearchFilterDrop.text = it[0].cityName
                }
                viewModel?.loadFirst()
            }
        }
    }

    /**
     * Exact match on city code; when the code is empty, the list is null, or no city matches, it
     * falls through to the same first-city choice as selectFirstCity.
     */
    private fun setCacheCity(_cityCode: String?) {
        if (StringUtls.isNotEmpty(_cityCode)) {
            viewModel?.loadCityList {
                it?.let {
                    for (change in it) {
                        if (_cityCode == change.cityCode) {
                            viewModel?.selectedCity = change
                            viewModel?.cityCode = change.cityCode
                            tvSearchFilterDrop.text = change.cityName
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            // Leaving the lambda here skips the first-city fallback below, so
                            // loadFirst runs once per call.
                            return@loadCityList
                        }
                    }
                }
                // Reached only when no city code matched or the list was null; a null list loads
                // nothing.
                it?.let {
                    if (it.size > 0) {
                        viewModel?.selectedCity = it[0]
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
     * Matches when the geocoded name contains a list entry's name, e.g. locality "杭州市" contains
     * "杭州", so the first such entry in list order wins; the callback reports whether any city was
     * applied so callers can fall back.
     */
    private fun setDefaultCity(_cityName: String?, callback: ((Boolean) -> Unit)) {
        if (StringUtls.isNotEmpty(_cityName)) {
            viewModel?.loadCityList {
                it?.let {
                    for (change in it) {
                        val b = _cityName != null && change.cityName?.let { _cityName.contains(it) } == true
                        if (b) {
                            // The area filter is cleared only when the city actually changes, so
                            // relocating to the current city keeps the chosen area.
                            if (viewModel?.cityCode != change.cityCode) resetAreaType()
                            viewModel?.selectedCity = change
                            viewModel?.cityCode = change.cityCode
                            tvSearchFilterDrop.text = change.cityName
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            // Reported after loadFirst has been started; the callers use true to
                            // skip the cache fallback or to refresh the picker.
                            callback.invoke(true)
                            return@loadCityList
                        }
                    }
                }
                // Runs for a null list or when no name matched; in initInfo this leads to
                // setCacheCity.
                callback.invoke(false)
            }
        } else {
            // The callback fires before the toast, so the caller's fallback starts first; the
            // toast is shown at most once because the flag is cleared right after.
            callback.invoke(false)
            if (DATA_RECOMMEND_LOCATION_FAIL) {
                Toast.makeText(this@ManagerReportActivity, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                DATA_RECOMMEND_LOCATION_FAIL = false
            }
        }
    }

    /**
     * Takes at most one geocoder result and returns its locality; a null location, an empty result
     * or any exception thrown by the geocoder yields null.
     */
    private fun getCityByLocation(location: Location?): String? {
        if (location != null) {
            try {
                val geocoder = Geocoder(this, Locale.getDefault())
                // This call can block on a network lookup, which is why both callers run
                // getLastKnownCity on a new Thread.
                val result = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                LogUtil.v("TAG", "获取地址信息：$result")
                if (result.size > 0) {
                    val address: Address? = result[0]
                    return address?.locality
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * In the shown code it is only called after requestLocationPermission reported success.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownCity(): String? {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Uses only the network provider's cached fix and requests no fresh one, so with no
        // earlier fix the city is null and setDefaultCity reports false.
        val lastKnownLocation = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (lastKnownLocation != null) {
            LogUtil.v(
                "TAG",
                "获取上次的位置-经纬度：" + lastKnownLocation.longitude + "   " + lastKnownLocation.latitude
            )
            return getCityByLocation(lastKnownLocation)
        }
        return null
    }

    private fun requestLocationPermission(callback: ((Boolean) -> Unit)) {
        // Below API 23 permissions are granted at install time, so success is reported directly
        // without prompting.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionHelper.requestPermissionsFromActivity(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) { callback.invoke(it) }
        } else {
            callback.invoke(true)
        }
    }

    override fun initInfo() {
        super.initInfo()

        titleRecommendBuildList.tvTitle?.text = "置业计划书"

        // Set before any loadFirst call below, so the first page request already carries this
        // filter.
        viewModel?.extraFilter = permissionType

        val modelList = viewModel?.buildingList
        // The first lambda opens report creation prefilled with the building's name and id, with
        // request code 273; the second toggles following that building.
        adapter = RecommendBuildingAdapter(mActivity!!, modelList, { model ->
            RoutePaths.instance.openEsCreateReport(
                "",
                "",
                "",
                StringUtls.getFitString(model.housesName),
                StringUtls.getFitString(model.housesId),
                "",
                mActivity!!, 273
            )
        }, { model ->
            if (model?.focusOn == "0") {
                // focusOn "0" means not followed; any other value, null included, takes the cancel
                // branch. The local flag is flipped only in the success callback.
                viewModel?.addAttention(personalInfoResult?.organizationId, model?.housesId, {
                    model?.focusOn = "1"
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this@ManagerReportActivity, "关注成功", Toast.LENGTH_SHORT).show()
                })
            } else {
                viewModel?.cancelAttention(personalInfoResult?.organizationId, model?.housesId, {
                    model?.focusOn = "0"
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this@ManagerReportActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                })
            }
        })

        rvInfo?.adapter = adapter

        //定位的城市会优先按照经纬度匹配获取的城市列表
        //如果没有匹配到对应的城市列表，则使用缓存地址
        val _cacheCity = SharedPreferenceUtil.getValue(this@ManagerReportActivity, "d_cache_city_code", "").toString()
        requestLocationPermission { success ->
            if (success) {
                // Geocoding runs off the main thread; runOnUiThread brings the result back because
                // setDefaultCity touches views.
                Thread {
                    val city = getLastKnownCity()
                    runOnUiThread {
                        // Fallback order is located city, then cached city code, then first city
                        // in the list.
                        setDefaultCity(city) { success1 ->
                            if (!success1) {
                                LogUtil.v("TAG", "定位的城市没有匹配到接口的城市列表")
                                setCacheCity(_cacheCity)
                            }
                        }
                    }
                }.start()
            } else {
                // Permission denied skips location entirely and goes straight to the cached city.
                setCacheCity(_cacheCity)
                if (DATA_RECOMMEND_LOCATION_FAIL) {
                    Toast.makeText(this@ManagerReportActivity, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                    DATA_RECOMMEND_LOCATION_FAIL = false
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Debounce: every change posts a check 500 ms later that searches only if the text is
            // still the same. Typing "a" then "ab" within 500 ms skips the "a" check because
            // searchKey is "ab", and searches once for "ab". Clearing the box also searches with
            // "".
            override fun afterTextChanged(s: Editable?) {
                try {
                    val _searchKey = s.toString()
                    searchKey = _searchKey
                    if (_searchKey.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    // only search when the input has not changed during the delay
                    etChooseSearchInput.postDelayed({
                        if (searchKey.equals(_searchKey)) {
                            viewModel?.updateHousesName(_searchKey)
                        }
                    }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        ivChooseSearchClose.setOnClickListener { onSearchClearClick(it) }

        rlDTAreaType.setOnClickListener { onAreaTypeClick(it) }
        rlDTChooseType.setOnClickListener { onChooseTypeClick(it) }
        rlDTAttention.setOnClickListener { onAttentionClick(it) }
        llFilterDrop.setOnClickListener { onFilterDropClick(it) }
    }

    private fun onFilterDropClick(view: View) {
        // The handler continues only when isFastDoubleClick returns true; the same guard starts
        // the other click handlers here.
        if (!Utils.isFastDoubleClick()) return

        val cityList = viewModel?.cityList
        // The picker cannot open until loadCityList has filled the view model's list.
        if (cityList == null || cityList.size <= 0) {
            return
        }
        cityPicker = CityPicker.from(this)
            .setTitle("城市列表")
            .enableAnimation(false)
            .setCityList(cityList)
            .setPresentCity(viewModel?.selectedCity)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City) {
                    tvSearchFilterDrop.text = data.cityName
                    viewModel?.cityCode = data.cityCode
                    viewModel?.selectedCity = data
                    // The manual pick is stored under the key initInfo reads, so the next launch
                    // falls back to this city when location matching fails.
                    SharedPreferenceUtil.setValue(this@ManagerReportActivity, "d_cache_city_code", viewModel?.cityCode)

                    // Unlike setDefaultCity, a manual pick always clears the area filter, even
                    // when the same city is picked again.
                    resetAreaType()
                    viewModel?.loadFirst()
                }

                // Runs the same locate-and-match path as startup, but on success it only refreshes
                // the picker's location entry, since setDefaultCity has already reloaded the list;
                // a failed match does not fall back to the cache.
                override fun onRelocation() {
                    requestLocationPermission { success ->
                        if (success) {
                            Thread {
                                val city = getLastKnownCity()
                                runOnUiThread {
                                    setDefaultCity(city) { success1 ->
                                        if (success1) {
                                            cityPicker?.refreshLocation(viewModel?.selectedCity)
                                        }
                                    }
                                }
                            }.start()
                        } else {
                            if (DATA_RECOMMEND_LOCATION_FAIL) {
                                Toast.makeText(this@ManagerReportActivity, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                                DATA_RECOMMEND_LOCATION_FAIL = false
                            }
                        }
                    }
                }

                override fun onCancel() {

                }
            })
        cityPicker?.show()
    }

    private fun onSearchClearClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Setting empty text goes through the TextWatcher, which hides the clear icon and runs the
        // debounced search with "".
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    /**
     * Restores the area filter to its default: sortType 0 matches the index-0 row that the area
     * popup labels "区域", and areaCode becomes null. Any exception, such as one from mActivity!!,
     * is caught and printed.
     */
    fun resetAreaType() {
        try {
            tvDTAreaType.isSelected = false
            tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            tvDTAreaType.text = "区域"
            viewModel?.sortType = 0
            viewModel?.areaCode = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onAreaTypeClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Highlighted before the area list loads; the popup's dismiss callback restores the
        // colour.
        tvDTAreaType.isSelected = true
        tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))

        viewModel?.loadAreaList { _list ->
            if (viewModel?.cityCode != "-1") {
                ListSelectBuildPopWindow(mActivity!!) { index: Int, t: AreaCityResult ->
                    if (index == 0) {
                        tvDTAreaType.text = "区域"
                    } else {
                        tvDTAreaType.text = t.displayInfo
                    }

                    // sortType holds the picked row index and is passed back to updateData the
                    // next time the popup opens; areaCode takes that row's displayCode.
                    viewModel?.sortType = index
                    viewModel?.areaCode = t.displayCode
                    viewModel?.loadFirst()
                }.updateData(_list, viewModel?.sortType).setOnDismissCallback {
                    tvDTAreaType.isSelected = false
                    tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    if (tvDTAreaType.text != "区域") {
                        tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }.showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f).toInt())
            } else {
                SelectAllCityPopWindow(mActivity!!).asSelf()
                    .setOnDismissAction {
                        tvDTAreaType.isSelected = false
                        tvDTAreaType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))

                    }.showAsDropDown(view, 0, 0)
            }
        }
    }

    private fun onChooseTypeClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        viewModel?.let { model ->
            MoreFilterPopup(this@ManagerReportActivity, {
                val list: ArrayList<DEditInterface> = it
                val hashMap = HashMap<String, Any>()
                list.iterator().forEach { dt -> dt.setRequest(hashMap) }
                if (hashMap.containsKey("saleStatus") && !hashMap.getValue("saleStatus").toString().isNullOrEmpty()) {
                    viewModel?.salesStatusList?.clear()
                    viewModel?.salesStatusList?.addAll(hashMap.getValue("saleStatus").toString().split(","))
                } else {
                    viewModel?.salesStatusList?.clear()
                }
                if (hashMap.containsKey("houseType") && !hashMap.getValue("houseType").toString().isNullOrEmpty()) {
                    viewModel?.houseTypeList?.clear()
                    viewModel?.houseTypeList?.addAll(hashMap.getValue("houseType").toString().split(","))
                } else {
                    viewModel?.houseTypeList?.clear()
                }
                // Stored so the next popup opens with these selections bound, and so
                // updateChooseTypeText can read them.
                viewModel?.chooseList = list
                updateChooseTypeText()
                viewModel?.loadFirst()
            }).bindFilterList(model.chooseList).apply {
                setOnDismissListener {
                    // The label is recomputed on every dismiss, including dismissals that happen
                    // without confirming.
                    onChooseTypeDismiss()
                }
                showAsDropDown(rlDTChooseType)
                LogUtil.e("fff", "filterList=${model.chooseList}")
            }
        }
    }

    private fun onChooseTypeDismiss() {
        tvDTChooseType.isSelected = false
        updateChooseTypeText()
    }

    private fun onAttentionClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // Flipped before the request; the view's selected state and the reload follow only in
        // applyFocusFilter's callback.
        attentionSelected = !attentionSelected

        viewModel?.applyFocusFilter(attentionSelected) {
            tvAttentionSelect.isSelected = attentionSelected
            viewModel?.loadFirst()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateChooseTypeText() {
        var allCount = 0
        var singleString = ""
        viewModel?.chooseList?.forEachIndexed { index, change ->
            change as DEditChooseMoreResult
            val currentValue = change.displayCode
            if (!currentValue.isNullOrEmpty()) {
                val currentValues = currentValue.split(",")
                allCount += currentValues.size

                // Only the first value of each filter is looked up; singleString is used only when
                // allCount is 1, so the one value present is the one shown.
                val tempString = currentValues[0]
                change.selList.forEachIndexed { index, sequence ->
                    if (sequence is DSelShowList) {
                        if (tempString == sequence.displayCode) {
                            singleString = sequence.displayInfo
                        }
                    }
                }
            }
        }

        if (allCount == 0) {
            tvDTChooseType.text = "筛选"
            tvDTChooseType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else if (allCount == 1) {
            tvDTChooseType.text = singleString
            tvDTChooseType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        } else {
            tvDTChooseType.text = "已选$allCount" + "个"
            tvDTChooseType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    override fun createViewModel(): ManagerReportViewModel {
        return ManagerReportViewModel().apply {

            // Hides the empty view when buildingList has items and shows it when empty; a null
            // list leaves it untouched. It then refreshes the whole adapter and closes the refresh
            // header or footer.
            pageNext = {
                viewModel?.buildingList?.size?.let {
                    if (it > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                //全部刷新
                adapter?.notifyDataSetChanged()

                closeHeaderOrFooter()
            }
        }
    }
}
