/*
 * Shows the manager's recommended-building list with a search box, an area dropdown, a
 * more-filters popup, a followed-only toggle and a city picker. The starting city comes from the
 * device's last known network location. That location is reverse-geocoded and matched against the
 * view model's city list, with the saved city code and then the first city as fallbacks. Every
 * filter change writes its state into the shared RecommendBuildingViewModel and then calls
 * loadFirst. The view model's pageNext callback pushes results back into the adapter and the
 * empty-state view. Location lookup runs on a worker thread, and all view updates are posted back
 * with runOnUiThread.
 */
package com.renbevo.modulecoreestate.ui.fragment.recommend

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.DATA_RECOMMEND_LOCATION_FAIL
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_BUILDING_DETAIL
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.MoreFilterPopup
import com.lorlatra.commonlibrary.view.pop.SelectAllCityPopWindow
import com.renbevo.citypicker.CityPicker
import com.renbevo.citypicker.adapter.OnPickListener
import com.renbevo.citypicker.model.City
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.RecommendBuildingAdapter
import com.renbevo.modulecoreestate.model.viewmodel.manager.RecommendBuildingViewModel

import java.util.Locale

/**
 * 经理版 - 推荐楼盘
 */
class ManagerOnlyBuildingFragment :
    ViewPagerChildBaseFragment<RecommendBuildingViewModel>() {

    /**
     * Created in initInfo over viewModel.buildingList, so notifyDataSetChanged is enough to show
     * changes made to that list.
     */
    var adapter: RecommendBuildingAdapter? = null

    /**
     * Kept as a field so onRelocation can call refreshLocation on the picker that is still open.
     */
    private var cityPicker: CityPicker? = null

    /**
     * Latest text from the search box; the delayed search task compares against it to drop stale
     * keystrokes.
     */
    var searchText: String? = null

    private var cityCache: String? = null
    /**
     * Followed-only filter flag; the attention click toggles it and passes it to
     * updateFocusOnFlag.
     */
    var attention: Boolean = false

    override fun isPage(): Boolean = true

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recommend_building
    }

    private var locationManager: LocationManager? = null


    override fun canLoading(): Boolean {
        return true
    }

    override fun refreshLoading() {
    }

    override fun fristLoading() {
    }

    /**
     * Selects the first city from the loaded list and loads data. A non-null empty list still
     * triggers loadFirst, but with no city chosen. A null list loads nothing.
     */
    private fun loadCityList() {
        viewModel?.loadCityList { resultList: ArrayList<City>? ->
                if (resultList != null) {
                    if (resultList.size > 0) {
                        viewModel?.selectedCity = resultList[0]
                        viewModel?.cityCode = resultList[0].cityCode
                        view?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = resultList!![0].cityName
                    }
                    viewModel?.loadFirst()
                }
            }

    }

    /**
     * The argument is compared with cityCode, not cityName, because the caller passes the code
     * saved under "d_cache_city_code". A blank value falls through to loadCityList.
     */
    private fun setCacheCity(cityName: String?) {
        if (StringUtls.isNotEmpty(cityName)) {
            viewModel?.loadCityList {
                if (it != null) {
                    // The first city whose code equals the saved code becomes the selection and is
                    // loaded; return@loadCityList skips the first-city fallback below.
                    for (city in it) {
                        if (cityName == city.cityCode) {
                            viewModel?.selectedCity = city
                            viewModel?.cityCode = city.cityCode
                            view?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = city.cityName
                            viewModel?.loadFirst()

                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            return@loadCityList
                        }
                    }
                    // No city matched the saved code, so this behaves like loadCityList: it takes
                    // the first city if there is one and loads either way.
                    if (it.size>0) {
                        viewModel?.selectedCity = it[0]
                        viewModel?.cityCode = it[0].cityCode
                        view?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = it!![0].cityName
                    }
                    viewModel?.loadFirst()
                }
            }

        } else {
            loadCityList()
        }

    }

    /**
     * 设置默认的城市
     * @param cityName 默认城市的名称
     */
    private fun setDefaultCity(cityName: String?, result: (Boolean) -> Unit) {
        if (StringUtls.isNotEmpty(cityName)) {
            viewModel?.loadCityList {
                if (it != null) {
                    for (city in it) {
                        // This is a substring match on the located name. For example, a geocoded
                        // locality of "杭州市" matches a list entry named "杭州", and the first such
                        // entry in list order wins.
                        if (cityName != null && city.cityName?.let { cityName.contains(it) } == true) {
                            // The area filter is cleared only when the city actually changes, so
                            // re-locating into the current city keeps the chosen area.
                            if (viewModel?.cityCode != city.cityCode) resetAreaType()
                            viewModel?.selectedCity = city
                            viewModel?.cityCode = city.cityCode
                            view?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text = city.cityName
                            viewModel?.loadFirst()

                            LogUtil.v("TAG", "设置定位的城市为默认城市")
                            // result(true) is reported only after loadFirst has been called;
                            // onRelocation relies on this to refresh the picker with the new
                            // selectedCity.
                            result(true)
                            return@loadCityList
                        }
                    }
                }
                // This runs both for a null list and for no name match. On false the caller in
                // initInfo falls back to setCacheCity, which performs the load.
                result(false)
            }

        } else {
            // An empty located name reports false at once, without loading the city list.
            result(false)
            // This is a one-shot toast: the shared flag is cleared after it is shown, so a later
            // failure shows nothing until something sets the flag again.
            if (DATA_RECOMMEND_LOCATION_FAIL) {
                mActivity?.let {
                    Toast.makeText(it, "定位失败，已为您选中默认城市", Toast.LENGTH_SHORT).show()
                }
                DATA_RECOMMEND_LOCATION_FAIL = false
            }

        }
    }

    /**
     * Reverse-geocodes to the locality of the single best address. It returns null for a null
     * location, for no results, or for any exception, which is printed and swallowed.
     */
    private fun getCityFromLocation(location: Location?): String? {
        var currentCity: String? = null
        try {
            if (location != null) {
                //获取当前的系统区域和语言
                val geocoder = Geocoder(mActivity, Locale.getDefault())
                // Geocoder.getFromLocation blocks while it resolves the address. Its callers run
                // it inside a Thread in initInfo and onRelocation.
                val result = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                LogUtil.v("TAG", "获取地址信息：$result" + "gc=$geocoder")
                if (result.isNotEmpty()) {
                    val address = result[0]
                    currentCity = address.locality
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentCity
    }

    /**
     * 对城市进行经纬度定位
     */
    @SuppressLint("MissingPermission")
    private fun locateCity(): String? {
        var cityName: String? = null
        // This uses the Activity's system LocationManager. The field assignment below is its only
        // write in this class.
        val client: LocationManager =
            mActivity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = client

        // 获取地理位置
        val nowLocation = client.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (nowLocation != null) {
            LogUtil.v(
                "TAG",
                "获取上次的位置-经纬度：" + nowLocation.longitude + "   " + nowLocation.latitude
            )
            cityName = getCityFromLocation(nowLocation)
        }
        return cityName

    }

    /**
     * 请求位置定位权限
     */
    private fun requestLocationPermission(onSuccess: (success: Boolean) -> Unit) {
        // Before API 23, location permissions are granted at install time, so success is reported
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissions(this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )) { isSuccess ->
                if (isSuccess) onSuccess(true) else onSuccess(false)
            }
        } else {
            onSuccess(true)
        }
    }

    /**
     * Wires the page callback. An empty buildingList shows the no-data root and a non-empty one
     * hides it; in both cases the adapter is refreshed and the header or footer loading state is
     * closed.
     */
    override fun createViewModel(): RecommendBuildingViewModel {
        return RecommendBuildingViewModel().apply {
            pageNext = {
                viewModel?.buildingList?.let {
                    if (it.size > 0) {
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }
                adapter.let {
                    adapter?.notifyDataSetChanged()
                }
                closeHeaderOrFooter()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        view?.findViewById<TitleView>(R.id.titleRecommendBuildList)?.visibility = View.GONE
        // The keyword is taken from the shared permissionType value; the share URL below also
        // embeds it twice.
        viewModel?.keyword = permissionType

        adapter = RecommendBuildingAdapter(
            mActivity!!,
            viewModel?.buildingList,
            {
                // The arguments fill H5_SHARE_BUILDING_DETAIL by position, so their order must
                // follow that template. The stored role values default to "" when no value is
                // saved.
                val url = String.format(
                    H5_SHARE_BUILDING_DETAIL,
                    it.housesId,
                    viewModel?.userId,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_id",
                        ""
                    ).toString(),
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_type",
                        ""
                    ),
                    viewModel?.workNo,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_auth_id",
                        ""
                    ),
                    viewModel?.keyword,
                    viewModel?.keyword,
                    ARTICLE_SHARE,
                    it.housesId,
                    "BUILDING"
                )
                WebLinkActivity.launch(mActivity, getH5Url(url))
            },
            {

                // Any focusOn value other than "0" is handled as already followed and goes to
                // unAttention.
                if (it?.focusOn == "0") {
                    viewModel?.attention(
                        personalInfoResult?.organizationId,
                        it?.housesId
                    ) {
                        // The item's flag is flipped locally inside the completion callback, so
                        // the list redraw happens without reloading the page.
                        it?.focusOn = "1"
                        adapter?.notifyDataSetChanged()
                        mActivity?.let {
                            Toast.makeText(it, "关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    viewModel?.unAttention(
                        personalInfoResult?.organizationId,
                        it?.housesId
                    ) {
                        it?.focusOn = "0"
                        adapter?.notifyDataSetChanged()
                        mActivity?.let {
                            Toast.makeText(it, "取消关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })

        getRvInfo()?.adapter = adapter



        // The saved city code is read before the permission request, so both branches below can
        // fall back to it.
        val cityName =
            SharedPreferenceUtil.getValue(mActivity, "d_cache_city_code", "").toString()
        requestLocationPermission { isRequest ->
            if (isRequest) {
                // Location lookup and geocoding run off the main thread; the city match and the
                // view updates are posted back to the UI thread.
                Thread {
                    val locatedName = locateCity()
                    mActivity?.runOnUiThread {
                        setDefaultCity(locatedName) {
                            // If location produced no matching city, the saved code or the first
                            // city is used instead. In either case exactly one path calls
                            // loadFirst.
                            if (!it) {
                                LogUtil.v("TAG", "定位的城市没有匹配到接口的城市列表")
                                setCacheCity(cityName)
                            }
                        }
                    }
                }.start()
            } else {
                // If permission is denied, the city is chosen only from the saved code or the
                // first city in the list.
                setCacheCity(cityName)
                if (DATA_RECOMMEND_LOCATION_FAIL) {
                    mActivity?.let {
                        Toast.makeText(
                            it,
                            "定位失败，已为您选中默认城市",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    DATA_RECOMMEND_LOCATION_FAIL = false
                }

            }
        }
    }

    override fun initListener() {
        super.initListener()
        view?.findViewById<EditText>(R.id.etChooseSearchInput)?.run {
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // This debounces search by 500 ms. Typing "a" and then "ab" quickly queues two
                // tasks. The "a" task finds searchText equal to "ab" and does nothing, and only
                // the "ab" task calls updateHousesName.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val text = s.toString()
                        searchText = text
                        // The clear icon is shown only while the box has text.
                        if (searchText!!.isNotEmpty()) {
                            view?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.visibility =
                                View.VISIBLE
                        } else {
                            view?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.visibility =
                                View.GONE
                        }
                        // postDelayed here is the EditText's own View.postDelayed, because this
                        // block runs with the EditText as receiver.
                        postDelayed({
                            if (searchText.equals(text)) {
                                viewModel?.updateHousesName(text)
                            }
                        }, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }

        view?.findViewById<ImageView>(R.id.ivChooseSearchClose)?.setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick() returns true; the other
            // click listeners below use the same check.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Clearing the text goes through the watcher above, which hides the clear icon and,
            // after 500 ms, searches with an empty name.
            view?.findViewById<EditText>(R.id.etChooseSearchInput)?.setText("")
            KeyBoardUtil.hideKeyboard(it)
        }

        view?.findViewById<RelativeLayout>(R.id.rlDTAreaType)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The label is highlighted while its popup is open; the dismiss callbacks restore the
            // color.
            view?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = true
            view?.findViewById<TextView>(R.id.tvDTAreaType)
                ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // A cityCode of "-1" opens SelectAllCityPopWindow instead of an area list, even though
            // the area list has already been loaded.
            viewModel?.loadAreaList { resultList ->
                if (viewModel?.cityCode != "-1") {
                    val areaTypePopWindow = ListSelectBuildPopWindow(
                        mActivity!!
                    ) { index, it: com.renbevo.modulecoreestate.model.result.manager.AreaCityResult ->
                        view?.findViewById<TextView>(R.id.tvDTAreaType)
                            .run { if (index == 0) this?.text = "区域" else this?.text = it.displayInfo }
                        viewModel?.run {
                            // The selected index is stored in sortType and passed back to
                            // updateData, so the popup reopens with the same row marked.
                            sortType = index
                            areaCode = it.displayCode
                            loadFirst()
                        }
                    }.updateData(resultList, viewModel?.sortType).setOnDismissCallback {
                        view?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                        view?.findViewById<TextView>(R.id.tvDTAreaType)
                            ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                        // After dismissal the label stays highlighted while a specific area is
                        // selected, that is, while the text is not "区域".
                        if (view?.findViewById<TextView>(R.id.tvDTAreaType)?.text != "区域") {
                            view?.findViewById<TextView>(R.id.tvDTAreaType)
                                ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                        }
                    }
                    areaTypePopWindow.showAsDropDown(it, 0, dp2pxAuto(mActivity!!, 10f))
                } else {
                    SelectAllCityPopWindow(mActivity!!).asSelf().setOnDismissAction {
                        view?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
                        view?.findViewById<TextView>(R.id.tvDTAreaType)
                            ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    }.showAsDropDown(it, 0, 0)
                }
            }

        }

        view?.findViewById<RelativeLayout>(R.id.rlDTChooseType)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.run {
                val popWindow = MoreFilterPopup(mActivity!!) {
                    // Each selected filter item writes its own keys into this map through
                    // setRequest; the map is then read to rebuild the view model's lists.
                    val request = HashMap<String, Any?>()
                    it.map {
                        it.setRequest(request)
                    }
                    LogUtil.e("fff", "ListFilterPopWindow===$request")

                    // Comma-joined codes become list entries; for example, saleStatus "1,3" fills
                    // saleStatusList with "1" and "3". A missing or empty value clears the list,
                    // so a deselected filter does not linger.
                    if (request.containsKey("saleStatus") &&
                        request.getValue("saleStatus").toString().isNotEmpty()
                    ) {
                        viewModel?.saleStatusList?.clear()
                        viewModel?.saleStatusList?.addAll(
                            request.getValue("saleStatus")
                                .toString().split(",")
                        )
                    } else {
                        viewModel?.saleStatusList?.clear()
                    }
                    if (request.containsKey("houseType") &&
                        request.getValue("houseType").toString().isNotEmpty()
                    ) {
                        viewModel?.houseTypeList?.clear()
                        viewModel?.houseTypeList?.addAll(
                            request.getValue("houseType")
                                .toString().split(",")
                        )
                    } else {
                        viewModel?.houseTypeList?.clear()
                    }

                    // The returned items are stored so that bindFilterList can restore them next
                    // time and refreshChooseTypeText can label them.
                    viewModel?.filterItems = it
                    refreshChooseTypeText()
                    viewModel?.loadFirst()
                }.bindFilterList(filterItems)
                // The label is recomputed on dismiss as well as on confirm, so closing without
                // confirming still shows the last confirmed selection.
                popWindow!!.setOnDismissListener {
                    view?.findViewById<TextView>(R.id.tvDTChooseType)?.isSelected = false
                    refreshChooseTypeText()
                }
                popWindow.showAsDropDown(view?.findViewById(R.id.rlDTChooseType))
                LogUtil.e("fff", "filterList=$filterItems")
            }
        }

        view?.findViewById<RelativeLayout>(R.id.rlDTAttention)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The flag is flipped before the request. The checkbox state and the reload are
            // applied only in the updateFocusOnFlag callback.
            attention = !attention
            viewModel?.updateFocusOnFlag(attention) {
                view?.findViewById<TextView>(R.id.tvAttentionSelect)?.isSelected = attention
                viewModel?.loadFirst()
            }
        }

        view?.findViewById<LinearLayout>(R.id.llFilterDrop)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            val cityList = viewModel?.cityList
            // The picker opens only after loadCityList has filled cityList; if it is empty, the
            // click does nothing.
            if (cityList != null && cityList.size > 0) {
                cityPicker =
                    CityPicker.from(this@ManagerOnlyBuildingFragment).setTitle("城市列表")
                        .enableAnimation(false).setCityList(cityList).setPresentCity(viewModel?.selectedCity)
                        .setOnPickListener(object : OnPickListener {
                            override fun onPick(position: Int, data: City) {
                                view?.findViewById<TextView>(R.id.tvSearchFilterDrop)?.text =
                                    data.cityName
                                viewModel?.cityCode = data.cityCode
                                viewModel?.selectedCity = data
                                // The picked code is saved under the key that initInfo reads, and
                                // setCacheCity later compares it against cityCode.
                                SharedPreferenceUtil.setValue(
                                    mActivity,
                                    "d_cache_city_code",
                                    viewModel?.cityCode
                                )
                                // The area selection is cleared before loading the new city.
                                resetAreaType()
                                viewModel?.loadFirst()
                            }

                            override fun onCancel() {

                            }

                            override fun onRelocation() {
                                requestLocationPermission { isRequest ->
                                    if (isRequest) {
                                        // This reuses the startup flow. setDefaultCity already
                                        // loads the matched city, so the callback only updates the
                                        // picker's located-city entry.
                                        Thread {
                                            val located = locateCity()
                                            mActivity?.runOnUiThread {
                                                setDefaultCity(located) { result ->
                                                    if (result) {
                                                        //刷新定位城市
                                                        cityPicker?.refreshLocation(viewModel?.selectedCity)
                                                    }
                                                }
                                            }
                                        }.start()
                                    } else {
                                        // With permission denied the selection does not change;
                                        // only the one-shot failure toast may appear.
                                        if (DATA_RECOMMEND_LOCATION_FAIL) {
                                            mActivity?.let {
                                                Toast.makeText(
                                                    it,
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
                cityPicker?.show()

            }

        }

    }

    /**
     * Restores the area dropdown to its unselected "区域" state and clears sortType and areaCode. It
     * does not reload; callers call loadFirst themselves. Any exception is printed and swallowed.
     */
    fun resetAreaType() {
        try {
            view?.findViewById<TextView>(R.id.tvDTAreaType)?.isSelected = false
            view?.findViewById<TextView>(R.id.tvDTAreaType)
                ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            view?.findViewById<TextView>(R.id.tvDTAreaType)?.text = "区域"
            viewModel?.sortType = 0
            viewModel?.areaCode = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新筛选文字
     */
    fun refreshChooseTypeText() {
        // selectCount adds up every comma-separated code across all filter items. For example,
        // item A with "2,5" and item B with "1" give 3, shown as "已选3个".
        var selectCount = 0
        var selectName = ""

        viewModel?.filterItems?.forEach {
            // Every filter item is treated as DEditChooseMoreResult; its displayCode holds the
            // selected codes joined by commas.
            it as DEditChooseMoreResult
            val code = it.displayCode
            if (!code.isNullOrEmpty()) {//已选中
                val codes = code.split(",")
                selectCount += codes.size

                // Only the first code of each item is looked up. selectName keeps the last match
                // found, which is shown only when exactly one code is selected overall.
                val select = codes[0]
                it.selList.forEach {
                    if (it is DSelShowList) {
                        if (select == it.displayCode) {
                            selectName = it.displayInfo
                        }
                    }
                }
            }
        }

        // Zero selected codes restore the default "筛选" text and color; any selection uses the
        // highlight color.
        if (selectCount != 0) {
            if (selectCount == 1) {
                view?.findViewById<TextView>(R.id.tvDTChooseType)?.text = selectName
                view?.findViewById<TextView>(R.id.tvDTChooseType)
                    ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            } else {
                view?.findViewById<TextView>(R.id.tvDTChooseType)?.text = "已选${selectCount}个"
                view?.findViewById<TextView>(R.id.tvDTChooseType)
                    ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        } else {
            view?.findViewById<TextView>(R.id.tvDTChooseType)?.text = "筛选"
            view?.findViewById<TextView>(R.id.tvDTChooseType)
                ?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        }
    }


}
