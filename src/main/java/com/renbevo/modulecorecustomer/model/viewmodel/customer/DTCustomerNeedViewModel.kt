/*
 * Builds the input items of a customer-needs form, seeds them from saved request values and
 * display texts, checks that they are filled, and collects them back into two maps. setBundle runs
 * first: it restores requestParams and selectedValues, sets the city, and pushes saved values into
 * the loop-line and subway items. postLineAndWay then loads those two lists one after the other
 * and only afterwards calls initDataList, which appends every item to editItems. checkInput and
 * collectRequest walk editItems in the order initDataList added them.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle
import android.text.InputFilter

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.model.edit.ChooseResult
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalTwoResult
import com.lorlatra.commonlibrary.model.result.SelectTagResult
import com.lorlatra.commonlibrary.model.viewmodel.AreaViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class DTCustomerNeedViewModel : BaseAddCustomerViewModel() {
    /**
     * One instance is shared by the loop-line, subway, budget, area and focus items, which all
     * fetch their options through it.
     */
    var cityFilterViewModel = CityFilterViewModel(this)
    var areaViewModel = AreaViewModel(this)
    /**
     * Request values keyed by each item's requestKey. They are restored from the bundle key
     * "info", written by setRequest in collectRequest, and read by markTagSelected to preselect
     * tags.
     */
    var requestParams: HashMap<String, Any>? = null
    /**
     * Display text per requestKey, restored from the bundle key "name" and handed to each item's
     * setValue so that saved choices show again.
     */
    var selectedValues: HashMap<String, String>? = null

    /**
     * "环线"
     */
    var loopLineResult: ChooseMultiResult = createMultiResult("环线", "intentionLoopLine").apply {
        this.isMain = true
        this.errorInfo = "请选择环线"
        // At construction selectedValues is still null, so setBundle repeats this call once saved
        // values exist. The "不限" default below applies only when nothing was restored.
        this.setValue(selectedValues)
        if (showStr.isEmpty()) {
            showStr = "不限"
        }
        this.dialogTitle = "环线"
        // The next callback fetches loop lines for the current cityCode and then passes this item
        // to multiCallback.
        next = {
            getLoopLine(cityCode, cityFilterViewModel, requestParams) {
                multiCallback?.invoke(this)
            }
        }
    }
    /**
     * 地铁
     */
    var metroResult: ChooseMultiResult = createMultiResult("地铁", "intentionSubway").apply {
        this.isMain = true
        this.dialogTitle = "地铁"
        this.errorInfo = "请选择地铁"
        this.setValue(selectedValues)
        if (showStr.isEmpty()) {
            showStr = "不限"
        }
        // Same flow as the loop line, but it fetches subway lines.
        next = {
            getMetroList(cityCode, cityFilterViewModel, requestParams) {
                multiCallback?.invoke(this)
            }
        }
    }

    /**
     * 获取环线 地铁
     */
    fun postLineAndWay(next: () -> Unit) {
        // Subway loading starts only after loop lines finish, and initDataList runs after both, so
        // the two items' loadStatus and chooseList are settled when it checks them. initDataList
        // appends without clearing, so each call of this method adds a full set of items.
        loopLineResult.getLoopLine(cityCode, cityFilterViewModel, requestParams) {
            metroResult.getMetroList(cityCode, cityFilterViewModel, requestParams) {
                initDataList()
                next()
            }
        }
    }

    /**
     * Shows a toast and fails if no items were built. Only ChooseMultiResult and NormalResult
     * items are checked, and items matching neither type are skipped.
     */
    fun checkInput(): Boolean {
        if (editItems.isEmpty()) {
            toast("数据错误")
            return false
        }
        for (baseInputResult in editItems) {
            when (baseInputResult) {
                is ChooseMultiResult -> {
                    // Returns at the first item that is not filled, so later items are not
                    // checked.
                    if (!baseInputResult.isInputAlready {
                            toast(baseInputResult.errorInfo)
                        }) {
                        return false
                    }
                }

                is NormalResult -> {
                    if (!baseInputResult.isInputAlready { toast(baseInputResult.errorInfo) }) {
                        return false
                    }
                }
            }
        }
        return true
    }

    fun collectRequest(next: (HashMap<String, Any>, HashMap<String, String>) -> Unit) {
        // The maps are created only when missing and reused on later calls, so keys from earlier
        // calls or from the bundle remain unless an item overwrites them.
        if (requestParams == null) {
            requestParams = hashMapOf()
        }
        if (selectedValues == null) {
            selectedValues = hashMapOf()
        }
        editItems.forEach {
            // Every item writes its request value, including items with no requestKey, which then
            // record no display text.
            it.setRequest(requestParams!!)
            val requestKey = it.requestKey ?: return@forEach
            when (it) {
                is ChooseResult -> {
                    selectedValues?.put(requestKey, it.showStr)
                }

                is NormalResult -> {
                    val value = it.showInputListener?.getText() ?: return@forEach
                    selectedValues?.put(requestKey, value)
                }

                is NormalTwoResult -> {
                    // Both listeners must exist, or nothing is stored. Non-empty parts are joined
                    // with "-": "50" and "80" give "50-80", "" and "80" give "80", and two empty
                    // parts store nothing, leaving any older value in place.
                    val value1 = it.showInputListener?.getText() ?: return@forEach
                    val value2 = it.otherShowInputListener?.getText() ?: return@forEach
                    val result = StringBuilder("")
                    if (value1.isNotEmpty()) {
                        result.append(value1)
                    }
                    if (value2.isNotEmpty()) {
                        if (result.isNotEmpty()) {
                            result.append("-")
                        }
                        result.append(value2)
                    }
                    if (result.isNotEmpty()) {
                        selectedValues?.put(requestKey, result.toString())
                    }
                }
            }
        }
        // Both maps were created at the top of this method, so the non-null assertions hold.
        next(requestParams!!, selectedValues!!)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // A missing key keeps the current map. A key that is present replaces the map, even
            // with null.
            if (bundle.containsKey("info")) {
                requestParams = it.getSerializable("info") as HashMap<String, Any>?
            }
            if (bundle.containsKey("name")) {
                selectedValues = it.getSerializable("name") as HashMap<String, String>?
            }
        }
        // extraText becomes the city name, or an empty string when it is absent, and is later used
        // as the region dialog's title.
        getPersonalInfo {
            cityCode = it?.getCityCode()
            extraText = it?.getCityName()?.toString() ?: ""
        }

        loopLineResult.setValue(selectedValues)
        metroResult.setValue(selectedValues)
    }

    /**
     * The order of the calls below sets the order in which checkInput and collectRequest visit the
     * items.
     */
    fun initDataList() {
        editItems.add(createMultiResult("意向区域", "intentionCityRegion").apply {
            this.dialogTitle = extraText
            this.errorInfo = "请选择意向区域"
            this.isMain = true
            this.setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            // Areas are fetched only while chooseList is null or empty. Later calls reuse the
            // stored list and go straight to multiCallback.
            next = { result ->
                if (result.chooseList.isNullOrEmpty()) {
                    areaViewModel.postAreaList(cityCode, type) {
                        if (it != null) {
                            result.chooseList = Utils.depCopy(it)
                        }
                        setCode(requestParams)
                        multiCallback?.invoke(result)
                    }
                } else {
                    multiCallback?.invoke(result)
                }
            }
        })

        // The loop-line row appears only when loadStatus is set and at least one option arrived.
        // Otherwise checkInput never requires it.
        if (loopLineResult.loadStatus
            && !loopLineResult.chooseList.isNullOrEmpty()
        ) {
            editItems.add(loopLineResult)
        }

        if (metroResult.loadStatus
            && !metroResult.chooseList.isNullOrEmpty()
        ) {
            editItems.add(metroResult)
        }

        editItems.add(createMultiResult("意向总价", "totalBudget").apply {
            dialogTitle = "意向总价"
            isArray = true
            errorInfo = "请选择意向总价"
            setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            // The total budget, unit price and area items share one getCriterias call and differ
            // in searchType: "2" here, "1" for unit price and "3" for area.
            searchType = "2"
            isMain = true
            next = { result ->
                getCriterias(cityCode, cityFilterViewModel, requestParams) {
                    multiCallback?.invoke(result)
                }
            }
        })



        editItems.add(createMultiResult("单价预算", "unitPriceBudget").apply {
            dialogTitle = "单价预算"
            isArray = true
            errorInfo = "请选择单价预算"
            setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            searchType = "1"
            isMain = true
            next = { result ->
                getCriterias(cityCode, cityFilterViewModel, requestParams) {
                    multiCallback?.invoke(result)
                }
            }
        })


        editItems.add(createNormalTwoResult("首付区间", "downPaymentBudget", "", "万元").apply {
            this.isMain = true
            hint = ""
            // Both sides of the range get the same pair of StringUtls filters, the second one
            // created with 12.
            filterLeft = arrayOf<InputFilter>(
                StringUtls.createNum2Filter(),
                StringUtls.createSizeFilter(12)
            )
            filterRight = arrayOf<InputFilter>(
                StringUtls.createNum2Filter(),
                StringUtls.createSizeFilter(12)
            )
            // Without requestParams, setValue is not called and both fields start empty.
            requestParams?.let {
                this.setValue(selectedValues, it)
            }
            errorInfo = "请输入首付区间"
            unit = "万元"
        })
        editItems.add(createMultiResult("意向户型", "intentionHouseType").apply {
            this.isMain = true
            this.setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            this.errorInfo = "请选择意向户型"
            this.dialogTitle = "意向户型"
            // The five house-type options are built here rather than fetched, with codes "1" to
            // "5", and each one is checked against saved values as it is created.
            val list = arrayListOf<TagChooseInterface>()
            SelectTagResult("一室", "1").apply {
                list.add(this)
                markTagSelected(requestKey, this)
            }
            SelectTagResult("二室", "2").apply {
                list.add(this)
                markTagSelected(requestKey, this)
            }
            SelectTagResult("三室", "3").apply {
                list.add(this)
                markTagSelected(requestKey, this)
            }
            SelectTagResult("四室", "4").apply {
                list.add(this)
                markTagSelected(requestKey, this)
            }
            SelectTagResult("五室及以上", "5").apply {
                list.add(this)
                markTagSelected(requestKey, this)
            }

            this.chooseList = list
        })
        editItems.add(createMultiResult("意向面积", "intentionArea").apply {
            dialogTitle = "意向面积"
            isMain = true
            isArray = true
            setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            errorInfo = "请选择意向面积"
            searchType = "3"
            next = { result ->
                getCriterias(cityCode, cityFilterViewModel, requestParams) {
                    multiCallback?.invoke(result)
                }
            }
        })

        // The options for this item come from getLabelCategory, which, unlike the other fetches,
        // is not given cityCode.
        editItems.add(createMultiResult("关注重点", "customerFocus").apply {
            this.isMain = true
            this.setValue(selectedValues)
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            if (showStr.isEmpty()) {
                showStr = "不限"
            }
            this.errorInfo = "请选择关注重点"
            this.dialogTitle = "关注重点"
            next = { result ->
                getLabelCategory(cityFilterViewModel, requestParams) {
                    multiCallback?.invoke(result)
                }
            }
        })
    }

    /**
     * The saved value under key is turned into a string and split on commas. For example, "1,3"
     * marks the tags whose display code is "1" or "3". This only ever sets isSelect to true, never
     * back to false, and does nothing when key, requestParams or the saved value is null.
     */
    fun markTagSelected(key: String?, result: SelectTagResult) {
        requestParams?.let {
            if (key != null) {
                if (it.containsKey(key) && it[key] != null) {
                    val list = it[key].toString()
                        .split(",")
                    if (list.contains(result.getDisplayCode())) {
                        result.isSelect = true
                    }
                }
            }
        }

    }

}
