/*
 * Shows a paged list of buildings that the user can narrow by city, area, typed name, a
 * multi-option filter and a follow-only toggle, and lets them follow or unfollow a building or
 * open report creation for it. Each filter handler writes its choice into the view model and calls
 * loadFirst, and the pageNext callback set in createViewModel then updates the empty view and
 * redraws the adapter. On refresh the city comes from the device's last known network location,
 * geocoded to a locality on a plain background thread and posted back to the view. If that fails,
 * the city code cached in shared preferences is used, then the first city in the view model's
 * list.
 */
package com.renbevo.modulecoreestate.ui.fragment.report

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.model.constant.DATA_RECOMMEND_LOCATION_FAIL
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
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
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RecommendBuildingAdapter
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult
import com.renbevo.modulecoreestate.model.viewmodel.report.ManagerReportViewModel

import java.util.HashMap
import java.util.Locale

class ManagerReportFragment : ViewPagerChildBaseFragment<ManagerReportViewModel>() {

    /**
     * Built in fristLoading and null before it runs, which is why pageNext and the follow
     * callbacks reach it through ?.
     */
    var adapter: RecommendBuildingAdapter? = null

    /**
     * Holds the latest text from afterTextChanged; the delayed search check compares its captured
     * text against this field.
     */
    var searchText: String? = null// textView中的文字。

    /**
     * Set when the city picker is shown, so that the relocation callback can refresh the location
     * the picker displays.
     */
    private var cityPicker: CityPicker? = null

    /**
     * Reassigned on every getLastLocationCity call.
     */
    private var locationManager: LocationManager? = null

    /**
     * Flipped on each click of the follow filter and passed to applyFocusFilter; the
     * tvAttentionSelect indicator only mirrors it once that call's callback runs.
     */
    var attentionSelected = false// 是否点击关注

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recommend_building
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): ManagerReportViewModel {
        return ManagerReportViewModel().apply {
            // Runs after a page load. A non-empty buildingList hides the no-data view and an empty
            // one shows it; a null list leaves the view as it was, but the adapter is still
            // redrawn.
            pageNext = {
                viewModel?.buildingList?.apply {
                    if (size > 0) {
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }
    }

    /**
     * Looks up every view through getView() at the moment each event fires, so an event after the
     * view is gone does nothing.
     */
    override fun initListener() {
        super.initListener()

        // 搜索
        getView()?.findViewById<EditText>(R.id.etChooseSearchInput)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Debounces the search: every change shows or hides the clear button and schedules its
            // own check 500 ms later.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    searchText = text
                    if (text.isNotEmpty()) {
                        getView()?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.visibility = View.VISIBLE
                    } else {
                        getView()?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.visibility = View.GONE
                    }
                    // 输入停止500毫秒且内容未变化时才搜索
                    getView()?.findViewById<EditText>(R.id.etChooseSearchInput)?.postDelayed({
                        // Only the newest keystroke searches. Typing "a" then "b" quickly
                        // schedules checks for "a" and "ab"; when the "a" check fires searchText
                        // is already "ab", so only updateHousesName("ab") runs. Emptied text also
                        // searches, with "".
                        if (searchText.equals(text)) {
                            viewModel?.updateHousesName(text)
                        }
                    }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // 搜索输入框X号
        getView()?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.setOnClickListener {
            // The handler carries on only when Utils.isFastDoubleClick() returns true; the same
            // guard opens each click handler here.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Clearing the text fires afterTextChanged, which hides this button and schedules a
            // search for the empty string.
            getView()?.findViewById<EditText>(R.id.etChooseSearchInput)?.setText("")
            KeyBoardUtil.hideKeyboard(getView()?.findViewById<ImageView>(R.id.ivChooseSearchClose)!!)
        }

        // 搜索筛选
        //区域
        getView()?.findViewById<RelativeLayout>(R.id.rlDTAreaType)?.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Highlights the area tab while the popup is open; the dismiss callbacks undo this.
            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = true
            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The area popup is built inside the loadAreaList callback, so it appears only after
            // the view model hands back the list.
            viewModel?.loadAreaList {
                // A cityCode of "-1" shows the all-city popup instead of an area list.
                if (viewModel?.cityCode != "-1") {
                    ListSelectBuildPopWindow(mActivity!!, { i: Int, item: AreaCityResult ->
                        if (i == 0) {
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.text = "区域"
                        } else {
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.text = item.displayInfo
                        }
                        viewModel?.sortType = i
                        viewModel?.areaCode = item.displayCode
                        viewModel?.loadFirst()
                    }).updateData(it, viewModel?.sortType)
                        .setOnDismissCallback {
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                            // On dismiss the highlight colour stays while an area other than the
                            // default label is chosen.
                            if (getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.text != "区域") {
                                getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                            }
                        }.showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f))
                } else {
                    // Dismissing the all-city popup only resets the tab's styling and does not
                    // trigger a load.
                    SelectAllCityPopWindow(mActivity!!).asSelf()
                        .setOnDismissAction {
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))

                        }.showAsDropDown(view, 0, 0)
                }
            }
        }

        //筛选
        getView()?.findViewById<RelativeLayout>(R.id.rlDTChooseType)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.let { model ->
                val dropWindow = MoreFilterPopup(
                    mActivity!!,
                    { it ->
                        val map = HashMap<String, Any>()
                        // Each chosen filter item writes its own request parameters into map.
                        // saleStatus and houseType are then split on commas, so "1,3" becomes
                        // ["1", "3"]. A missing or empty key clears the matching list.
                        it.forEach { item ->
                            item.setRequest(map)
                        }
                        if (map.containsKey("saleStatus") && map.getValue("saleStatus").toString().isNotEmpty())
                            viewModel?.salesStatusList?.apply {
                                clear()
                                addAll(map.getValue("saleStatus").toString().split(","))
                            } else {
                            viewModel?.salesStatusList?.clear()
                        }
                        if (map.containsKey("houseType") && map.getValue("houseType").toString().isNotEmpty()) {
                            viewModel?.houseTypeList?.apply {
                                clear()
                                addAll(map.getValue("houseType").toString().split(","))
                            }
                        } else {
                            viewModel?.houseTypeList?.clear()
                        }
                        // Storing the popup's result lets bindFilterList reopen it with the same
                        // selections, and updateFilterText reads the label from it.
                        viewModel?.chooseList = it
                        updateFilterText()
                        viewModel?.loadFirst()
                    }
                ).bindFilterList(model.chooseList)
                // Dismissing without confirming also refreshes the label, so it always reflects
                // model.chooseList.
                dropWindow.setOnDismissListener {
                    getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.isSelected = false
                    updateFilterText()
                }
                dropWindow.showAsDropDown(getView()?.findViewById<View>(R.id.rlDTChooseType))
                LogUtil.e("fff", "filterList=" + model.chooseList)
            }
        }

        // 我的关注
        getView()?.findViewById<RelativeLayout>(R.id.rlDTAttention)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The flag flips before the request, and loadFirst runs only inside applyFocusFilter's
            // callback.
            attentionSelected = !attentionSelected
            viewModel?.applyFocusFilter(attentionSelected) {
                getView()?.findViewById<TextView>(R.id.tvAttentionSelect)?.isSelected = attentionSelected
                viewModel?.loadFirst()
            }
        }

        //城市
        getView()?.findViewById<LinearLayout>(R.id.llFilterDrop)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.let { model ->
                val localCities = model.cityList
                // The picker opens only when the view model already holds a non-empty city list;
                // otherwise the click has no effect.
                if (localCities != null && localCities.size > 0) {
                    val picker = CityPicker.from(this)
                        .setTitle("城市列表")
                        .enableAnimation(false)
                        .setCityList(localCities)
                        .setPresentCity(viewModel?.selectedCity)
                        .setOnPickListener(object : OnPickListener {
                            // Caches the picked code under "d_cache_city_code", the key
                            // refreshLoading reads back. The area filter is then reset before
                            // reloading, because the old area belonged to the previous city.
                            override fun onPick(position: Int, data: City) {
                                getView()?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = data.getCityName()
                                viewModel?.cityCode = data.getCityCode()
                                viewModel?.selectedCity = data
                                SharedPreferenceUtil.setValue(mActivity, "d_cache_city_code", viewModel?.cityCode)
                                resetAreaFilter()
                                viewModel?.loadFirst()
                            }

                            override fun onCancel() {}

                            // With permission granted, reads the location off the main thread and
                            // posts the result back. The picker's location line is refreshed only
                            // when setDefaultCity matched a city.
                            override fun onRelocation() {
                                checkLocationPermission { permission ->
                                    if (permission) {
                                        Thread {
                                            var cacheCity = getLastLocationCity()//获取上次的位置

                                            getView()?.post {
                                                setDefaultCity(cacheCity) {
                                                    if (it) {
                                                        cityPicker?.refreshLocation(viewModel?.selectedCity)
                                                    }
                                                }
                                            }
                                        }.start()
                                    } else {
                                        //定位失败时提示
                                        if (DATA_RECOMMEND_LOCATION_FAIL) {
                                            // DATA_RECOMMEND_LOCATION_FAIL is a one-shot flag
                                            // shared with refreshLoading and setDefaultCity. The
                                            // toast shows once, and the flag is then cleared so
                                            // later failures stay silent.
                                            mActivity?.apply {
                                                Toast.makeText(
                                                    this,
                                                    "定位失败，已为您选中默认城市",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            DATA_RECOMMEND_LOCATION_FAIL = false
                                        }
                                    }
                                }
                            }
                        })
                    // Kept in the field so onRelocation can call refreshLocation on this picker.
                    this.cityPicker = picker
                    picker?.show()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun fristLoading() {
        val headerTitle = getView()?.findViewById<TitleView>(R.id.titleRecommendBuildList)
        headerTitle?.tvTitle?.text = "置业计划书"
        // extraFilter is set before the adapter is built and before any load.
        viewModel?.extraFilter = permissionType
        adapter = RecommendBuildingAdapter(
            mActivity!!,
            viewModel?.buildingList, {
                // Opens report creation with the building's name and id, passed through
                // StringUtls.getFitString, and request code 0x111; the other arguments are empty
                // strings.
                RoutePaths.openEsCreateReport(
                    "", "",
                    "",
                    StringUtls.getFitString(it.housesName),
                    StringUtls.getFitString(it.housesId), "", mActivity!!, 0x111
                )
            },
            {
                // 关注/取消关注
                if (it?.focusOn == "0") {
                    // 关注
                    viewModel?.addAttention(
                        personalInfoResult?.organizationId,
                        it.housesId
                    ) {
                        // focusOn "0" means not followed. After a successful follow the item is
                        // marked "1" in place and the list is redrawn. Any other value, or a null
                        // item, takes the unfollow path.
                        it.focusOn = "1"
                        adapter?.notifyDataSetChanged()
                        mActivity?.apply {
                            Toast.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // 取消关注
                    viewModel?.cancelAttention(
                        personalInfoResult?.organizationId,
                        it?.housesId
                    ) {
                        // A successful unfollow marks the item "0", so the next tap follows it
                        // again.
                        it?.focusOn = "0"
                        adapter?.notifyDataSetChanged()
                        mActivity?.apply {
                            Toast.makeText(mActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            })
        getRvInfo()?.adapter = adapter
    }

    override fun refreshLoading() {
        // The cached code is read before the permission request, so both branches below can fall
        // back to it.
        var cacheCity = SharedPreferenceUtil.getValue(mActivity, "d_cache_city_code", "").toString()//上次选择的城市
        checkLocationPermission { permission ->
            if (permission) {
                // Location lookup and geocoding block, so they run on a new thread, and only the
                // result is posted to the view.
                Thread {
                    var nowCity = getLastLocationCity()//获取当前位置
                    getView()?.post {
                        setDefaultCity(nowCity) {
                            // setDefaultCity reports false both when no location string was found
                            // and when no listed city matches it; either way the cached city is
                            // used.
                            if (!it) {
                                LogUtil.v("TAG", "定位的城市没有匹配到接口的城市列表")
                                setCacheCity(cacheCity)
                            }
                        }
                    }
                }.start()
            } else {
                //如果定位失败，则使用缓存的城市,并提示
                setCacheCity(cacheCity)
                if (DATA_RECOMMEND_LOCATION_FAIL) {
                    mActivity?.apply {
                        Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT)
                            .show()
                    }
                    DATA_RECOMMEND_LOCATION_FAIL = false
                }
            }
        }
    }

    override fun canLoading(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    // 选择第一个城市
    private fun selectFirstCity() {
        // Takes the first city from the loaded list when there is one. loadFirst still runs for an
        // empty list, but nothing runs if the list is null.
        viewModel?.loadCityList {
            if (it != null) {
                if (it.size > 0) {
                    viewModel?.selectedCity = it[0]
                    viewModel?.cityCode = it[0].getCityCode()
                    getView()?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = it[0].getCityName()
                }
                viewModel?.loadFirst()
            }
        }
    }

    // 根据缓存中的城市信息选择城市
    private fun setCacheCity(cacheCity: String) {
        // An empty cached code goes straight to selectFirstCity. Otherwise the cached code must
        // equal a city's code exactly.
        if (StringUtls.isNotEmpty(cacheCity)) {
            viewModel?.loadCityList {
                if (it != null) {
                    for (city in it) {
                        if (cacheCity == city.getCityCode()) {
                            viewModel?.selectedCity = city
                            viewModel?.cityCode = city.getCityCode()
                            getView()?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = city.getCityName()
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            // Returning from the lambda skips the first-city fallback below once a
                            // match has been applied.
                            return@loadCityList
                        }
                    }
                }
                //没有匹配到缓存的城市时选中第一个城市
                if (it != null) {
                    // If nothing matches, the same first-city choice as selectFirstCity is made
                    // inline. Unlike setDefaultCity, this path never resets the area filter.
                    if (it.size > 0) {
                        viewModel?.selectedCity = it[0]
                        viewModel?.cityCode = it[0].getCityCode()
                        getView()?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = it[0].getCityName()
                    }
                    viewModel?.loadFirst()
                }
            }
        } else {
            selectFirstCity()
        }
    }

    //根据定位的城市选择城市
    private fun setDefaultCity(located: String?, callback: (Boolean) -> Unit) {
        // Selects the first listed city whose name is contained in the located text; for example,
        // the name "杭州" matches the locality "杭州市". The callback reports true on a match and false
        // otherwise.
        if (StringUtls.isNotEmpty(located)) {
            viewModel?.loadCityList {
                if (it != null) {
                    for (city in it) {
                        if (city.getCityName()?.let { located?.contains(it) } == true) {
                            // The area filter is reset only when the city actually changes, so
                            // relocating to the same city keeps the chosen area.
                            if (viewModel?.cityCode != city.getCityCode()) resetAreaFilter()
                            viewModel?.selectedCity = city
                            viewModel?.cityCode = city.getCityCode()
                            getView()?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = city.getCityName()
                            viewModel?.loadFirst()
                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            callback(true)
                            return@loadCityList
                        }
                    }
                }
                // Reached when the list is null or no city name is contained in the located text.
                callback(false)
            }
        } else {
            // No location text: the caller is told there was no match, then the failure toast
            // shows once.
            callback(false)
            //定位失败时提示
            if (DATA_RECOMMEND_LOCATION_FAIL) {
                mActivity?.apply {
                    Toast.makeText(this, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT)
                        .show()
                }
                DATA_RECOMMEND_LOCATION_FAIL = false
            }
        }
    }

    // 将经纬度置换为地址信息
    private fun getAddressFromLocation(location: Location?): String? {
        // Reverse-geocodes with the device locale, asks for at most one address and returns its
        // locality. It returns null for a null location, no results, or any exception.
        // Geocoder.getFromLocation blocks, so callers run this off the main thread.
        try {
            location?.apply {
                val geoCoder = Geocoder(mActivity, Locale.getDefault())
                val addressInfos: MutableList<Address>? =
                    geoCoder.getFromLocation(latitude, longitude, 1)
                LogUtil.v("TAG", "获取地址信息：$addressInfos")
                if (addressInfos?.isNotEmpty() == true) {
                    val address = addressInfos[0]
                    return address?.locality
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    //获取上次的位置信息
    @SuppressLint("MissingPermission")
    private fun getLastLocationCity(): String? {
        // Uses only the network provider's last known fix and does not request a new one. If there
        // is no cached fix, it returns null.
        locationManager =
            mActivity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager?.apply {
            val lastKnownLocation =
                getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            lastKnownLocation?.apply {
                LogUtil.v(
                    "TAG",
                    "获取上次的位置-经纬度：" + lastKnownLocation.longitude + "   " + lastKnownLocation.latitude
                )
                return getAddressFromLocation(lastKnownLocation)
            }
        }
        return null
    }

    // 权限判断
    private fun checkLocationPermission(callback: (Boolean) -> Unit) {
        // Runtime permissions start at API 23, so older devices report granted at once. Otherwise
        // the callback gets PermissionHelper's result for both fine and coarse location.
        if (Build.VERSION.SDK_INT >= 23) {
            val writePermission = Manifest.permission.ACCESS_FINE_LOCATION
            val readPermission = Manifest.permission.ACCESS_COARSE_LOCATION
            PermissionHelper.requestPermissions(this, arrayOf(writePermission, readPermission)) {
                callback(it)
            }
        } else {
            callback(true)
        }
    }

    // 重置区域筛选
    fun resetAreaFilter() {
        // Restores the area tab's label and colour and clears sortType and areaCode. It does not
        // reload, so callers call loadFirst afterwards.
        try {
            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            getView()?.findViewById<TextView>(R.id.tvDTAreaType)?.text = "区域"
            viewModel?.sortType = 0
            viewModel?.areaCode = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 设置筛选文字
    @SuppressLint("SetTextI18n")
    fun updateFilterText() {
        // Counts the selected codes across all filter items. A count of 0 shows "筛选", 1 shows that
        // option's display text, and more shows "已选N个". For example, item codes "2" and "1,4" give
        // size 3, so the label reads "已选3个".
        var size = 0
        var priceName = ""
        val list = viewModel?.chooseList
        list?.forEach its@{
            // Each entry is treated as DEditChooseMoreResult to reach its selList.
            val item = it as DEditChooseMoreResult
            // True when the display code is null or empty; such items add nothing to the count.
            if (it.getDisplayCode()?.isEmpty() != false) {
                return@its
            }
            val displayCode = it.getDisplayCode()?.split(",")
            size += displayCode?.size ?: 0
            displayCode?.apply {
                if (this.isNotEmpty()) {
                    // Only the first code of each item is looked up. The last item whose code
                    // matches an option sets priceName, which is shown only when the total count
                    // is 1.
                    val code = it.getDisplayCode()?.split(",")?.get(0)
                    item.selList?.forEach es@{ result ->
                        if (result is DSelShowList) {
                            if (code == result.displayCode) {
                                priceName = result.displayInfo
                            }
                        }
                    }
                }
            }

        }
        if (size == 0) {
            getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.text = "筛选"
            getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else {
            if (size == 1) {
                getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.text = priceName
                getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            } else {
                getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.text = "已选" + size + "个"
                getView()?.findViewById<TextView>(R.id.tvDTChooseType)?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
    }
}
