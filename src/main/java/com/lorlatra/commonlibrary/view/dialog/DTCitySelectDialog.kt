/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks a province,
 * then a city, then a county from three RecyclerViews. Callers chain the with* setters and then
 * call build(). build() attaches adapters to the shared lists and selected codes, and it reloads
 * any preset choice. Choosing a higher level clears the lower levels and loads the next level
 * through getChildList, using a view model taken from viewModelProvider. Each load callback checks
 * that the selection has not changed before it fills a list, so late results are dropped. The
 * enter button calls onConfirmListener only when a province code is set, then closes the dialog.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.CityShowAdapter
import com.lorlatra.commonlibrary.adapter.CityCountyShowAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DChooseCityResult
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class DTCitySelectDialog(context: Context) :
    DisplayDialog(context, R.style.AlertDialogStyle_Animation) {
    /**
     * A null code means nothing is chosen at that level. A city or county whose code is "1" is
     * treated as the "未知" placeholder, so its name is kept as "".
     */
    var selectedProvinceCode: String? = null
    var selectedCityCode: String? = null
    var selectedCountyCode: String? = null
    /**
     * build() hands these lists to the adapters by reference, and later updates change them in
     * place and then call notifyDataSetChanged(). Assigning a new list after build() would leave
     * the adapters showing the old one.
     */
    var provinceList = ArrayList<CityShowResult>()
    var cityList = ArrayList<CityShowResult>()
    var countyList = ArrayList<CityShowResult>()
    var onConfirmListener: ((DTCitySelectDialog) -> Unit)? = null
    var provinceName = ""
    var cityName = ""
    var countyName = ""
    /**
     * When true, a placeholder row labelled "未知" is put at the top of the city list and of each
     * county list that gets filled. A county list is filled only when the chosen city's code is
     * not "1".
     */
    var isShowUnknownOption = true
    /**
     * The provider is called again at every use. While it is null, clicks on a province or city
     * change no selection, but tabIndex still moves forward.
     */
    var viewModelProvider: (() -> ChooseCityViewModel)? = null
    /**
     * Set to 1 after any province click and to 2 after any city click, including repeat clicks on
     * the current item.
     */
    var tabIndex = 0
    var lastTab = 0

    /**
     * Calls the provider on every read, so it may return a different instance each time.
     */
    val viewModel: ChooseCityViewModel?
        get() = viewModelProvider?.invoke()

    init {
        setAlignment(DisplayDialog.ALIGN_FILL).addCustomView(layoutInflater.inflate(R.layout.clib_dialog_dt_city_select, null))
        window?.setGravity(Gravity.BOTTOM)
        // Both cancel views only close the dialog and take no other action.
        bindClickToDismiss(findViewById<View>(R.id.tvDialogDTCitySelectCancel), null)
        bindClickToDismiss(findViewById<TextView>(R.id.tvDialogDTCitySelectCancel2), null)
    }

    fun withViewModelProvider(provider: () -> ChooseCityViewModel): DTCitySelectDialog {
        viewModelProvider = provider
        return this
    }

    /**
     * Copies the items into the existing list instead of replacing it, because the province
     * adapter is built later on this same list. A null argument leaves the list empty.
     */
    fun withProvinceList(pList: ArrayList<CityShowResult>?): DTCitySelectDialog {
        provinceList.clear()
        pList?.let { provinceList.addAll(it) }
        return this
    }

    fun withTitle(title: String?): DTCitySelectDialog {
        // A null title keeps the title text that comes from the layout.
        title?.let { findViewById<TextView>(R.id.tvDialogDTCitySelectTitle).text = it }
        return this
    }

    fun withOnConfirmListener(listener: ((DTCitySelectDialog) -> Unit)?): DTCitySelectDialog {
        onConfirmListener = listener
        return this
    }

    /**
     * Only the three codes are copied. The matching display names are looked up in build() once
     * the lists have loaded.
     */
    fun withCityResult(result: DChooseCityResult?): DTCitySelectDialog {
        result?.let {
            selectedProvinceCode = it.pCode
            selectedCityCode = it.cityCode
            selectedCountyCode = it.countyCode
        }
        return this
    }

    /**
     * Must run after the with* setters, because it reads provinceList and the selected codes only
     * once, here.
     */
    fun build(): DTCitySelectDialog {
        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)
            .setupProvinceAdapter(provinceList, object : BaseRecycleViewHolder.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val vm = viewModelProvider?.invoke()
                    if (vm != null) {
                        // Clicking the province that is already selected does nothing, so the
                        // cities already loaded are kept.
                        if (selectedProvinceCode != provinceList[position].code) {
                            selectedProvinceCode = provinceList[position].code
                            selectedCityCode = null
                            selectedCountyCode = null
                            cityName = ""
                            countyName = ""
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1)
                                .updateProvinceAdapter(selectedProvinceCode)
                            cityList.clear()
                            // The county RecyclerView also holds a CityCountyShowAdapter, which is
                            // why the county list is reset with updateCityAdapter(null).
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)
                                .updateCityAdapter(null)
                            // Clear county list
                            countyList.clear()
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)
                                .updateCityAdapter(null)
                            provinceName =
                                StringUtls.getFitString(provinceList[position].displayInfo)!!
                            // getChildList may answer later, after the user has picked another
                            // province. The check inside the callback throws away results for any
                            // province that is no longer selected.
                            provinceList[position].getChildList(vm, false) { cities ->
                                if (selectedProvinceCode == provinceList[position].code) {
                                    cityList.clear()
                                    if (isShowUnknownOption) {
                                        // The placeholder is added on every fill, before the
                                        // loaded cities, so the real cities start at position 1
                                        // when it is shown.
                                        cityList.add(CityShowResult("", "1").apply {
                                            this.cityName = "未知"
                                        })
                                    }
                                    cities?.let { cityList.addAll(it) }
                                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2).adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    tabIndex = 1
                }
            })

        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)
            .setupCityAdapter(cityList, R.drawable.clib_sel_bg_city_two, object : BaseRecycleViewHolder.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val vm = viewModelProvider?.invoke()
                    if (vm != null) {
                        if (selectedCityCode != cityList[position].code) {
                            selectedCityCode = cityList[position].code
                            selectedCountyCode = null
                            countyName = ""
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2)
                                .updateCityAdapter(cityList[position].code)
                            countyList.clear()
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)
                                .updateCityAdapter(null)
                            // Choosing the placeholder city (code "1") leaves cityName empty, but
                            // selectedCityCode becomes "1".
                            cityName = if (cityList[position].code == "1") "" else
                                StringUtls.getFitString(cityList[position].displayInfo)!!
                            // The code is captured at request time so the callback can tell
                            // whether the user has since picked another city.
                            val cCode = selectedCityCode
                            cityList[position].getChildList(vm, false) { counties ->
                                if (selectedCityCode == cCode) {
                                    countyList.clear()
                                    // For the placeholder city, the county list stays empty, with
                                    // no placeholder row and no loaded counties.
                                    if (selectedCityCode != "1") {
                                        if (isShowUnknownOption) {
                                            countyList.add(CityShowResult("", "1").apply {
                                                this.cityName = "未知"
                                            })
                                        }
                                        counties?.let { countyList.addAll(it) }
                                    }
                                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3).adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    tabIndex = 2
                }
            })

        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)
            .setupCityAdapter(countyList, R.color.transparent, object : BaseRecycleViewHolder.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Needs no view model and has no same-item check, so clicking the current
                    // county again just sets the same values again.
                    selectedCountyCode = countyList[position].code
                    findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3)
                        .updateCityAdapter(selectedCountyCode)
                    countyName = if (countyList[position].code == "1") "" else
                        StringUtls.getFitString(countyList[position].displayInfo)!!
                }
            })

        findViewById<TextView>(R.id.tvDialogDTCitySelectEnter).setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the
            // click is ignored.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // If no province is chosen, the dialog closes without calling the listener.
            if (!selectedProvinceCode.isNullOrEmpty()) {
                onConfirmListener?.invoke(this)
            }
            dismiss()
        }

        // Sends the preset codes to the adapters first, so the highlighted rows match the preset
        // once each list fills in.
        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo1).updateProvinceAdapter(selectedProvinceCode)
        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2).updateCityAdapter(selectedCityCode)
        findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3).updateCityAdapter(selectedCountyCode)

        // Reloads a preset selection. Here provinceName takes displayInfo directly, while a
        // province click passes it through StringUtls.getFitString.
        if (selectedProvinceCode != null) {
            for (province in provinceList) {
                if (province.code == selectedProvinceCode) {
                    provinceName = province.displayInfo
                    // Without a provider the city list is not loaded, and the loop goes on to the
                    // next province.
                    val vm = viewModelProvider?.invoke() ?: continue
                    province.getChildList(vm, false) { cities ->
                        if (selectedProvinceCode == province.code) {
                            cityList.clear()
                            if (isShowUnknownOption) {
                                cityList.add(CityShowResult("", "1").apply {
                                    this.cityName = "未知"
                                })
                            }
                            cities?.let { cityList.addAll(it) }
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo2).adapter?.notifyDataSetChanged()
                            // Counties are loaded only after the city list has arrived, because
                            // loadCounties looks up selectedCityCode in cityList.
                            loadCounties()
                        }
                    }
                }
            }
        }
        return this
    }

    /**
     * These RecyclerView extensions are members of the dialog so that they can use the dialog's
     * context when building adapters.
     */
    fun RecyclerView.setupProvinceAdapter(
        dataList: ArrayList<CityShowResult>,
        listener: BaseRecycleViewHolder.OnItemClickListener
    ) {
        val adapter = CityShowAdapter(this@DTCitySelectDialog.context, dataList)
        adapter.mOnItemClickListener = (listener)
        this.adapter = adapter
        layoutManager = LinearLayoutManager(this@DTCitySelectDialog.context)
    }

    fun RecyclerView.setupCityAdapter(
        dataList: ArrayList<CityShowResult>,
        bgRes: Int,
        listener: BaseRecycleViewHolder.OnItemClickListener
    ) {
        val adapter = CityCountyShowAdapter(this@DTCitySelectDialog.context, dataList)
        adapter.mOnItemClickListener = (listener)
        adapter.backgroundRes = bgRes
        this.adapter = adapter
        layoutManager = LinearLayoutManager(this@DTCitySelectDialog.context)
    }

    /**
     * The argument is a selected code, not a count. This requires the RecyclerView's adapter to be
     * a CityCountyShowAdapter; any other adapter type makes the cast throw.
     */
    fun RecyclerView.updateCityAdapter(count: String?) {
        // A RecyclerView with no adapter yet is left unchanged.
        val adapter = adapter ?: return
        (adapter as CityCountyShowAdapter).selectedCode = count
        adapter.notifyDataSetChanged()
    }

    /**
     * Requires a CityShowAdapter. The code is stored as that adapter's cityCode, and the whole
     * list is then redrawn.
     */
    fun RecyclerView.updateProvinceAdapter(count: String?) {
        val adapter = adapter ?: return
        (adapter as CityShowAdapter).cityCode = count
        adapter.notifyDataSetChanged()
    }

    // Load counties for current city
    fun loadCounties() {
        // Does nothing while no city is selected. It finds the selected city in cityList, sets
        // cityName from that city's displayInfo, and loads its counties.
        selectedCityCode?.let { cCode ->
            for (city in cityList) {
                if (city.code == cCode) {
                    cityName = city.displayInfo
                    val vm = viewModelProvider?.invoke() ?: continue
                    city.getChildList(vm, false) { counties ->
                        if (selectedCityCode == city.code) {
                            countyList.clear()
                            if (selectedCityCode != "1") {
                                if (isShowUnknownOption) {
                                    countyList.add(CityShowResult("", "1").apply {
                                        this.cityName = "未知"
                                    })
                                }
                                counties?.let { countyList.addAll(it) }
                            }
                            findViewById<RecyclerView>(R.id.rvDialogDTCitySelectInfo3).adapter?.notifyDataSetChanged()
                            // Restores countyName from the entry that matches the preset county
                            // code. If no entry matches, countyName keeps its earlier value.
                            for (county in countyList) {
                                if (county.code == selectedCountyCode) {
                                    countyName = county.displayInfo
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
