/*
 * Holds the state of a multi-choice field: the option list, the display text in showStr and the
 * code string sent with a request. Each of the four loaders fetches options at most once through
 * CityFilterViewModel, guarded by loadStatus and isLoading. On success it stores a copy of the
 * result, pre-marks options from codeMap with setCode and then calls next. changeList rebuilds
 * showStr and requestCode from the isSelect flags. setRequest only writes the current requestCode,
 * so changeList has to run after selections change for the request to match them.
 */
package com.lorlatra.commonlibrary.model.edit

import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class ChooseMultiResult(
    title: String, hint: String, key: String, var next: ((ChooseMultiResult) -> Unit)? = null
) : ChooseResult(title, key, hint) {

    /**
     * Wraps the joined codes in brackets, for example "1,2" becomes "[1,2]".
     */
    var isArray = false
    var requestCode: String? = null
    var chooseList: ArrayList<TagChooseInterface>? = null

    /**
     * Becomes true only after a loader returns a non-null list; from then on the loaders skip the
     * request and call next at once.
     */
    var loadStatus = false
    /**
     * Set true while a request is in flight and reset by both the success and failure callbacks,
     * so a failed load can be retried.
     */
    var isLoading = false

    var searchType: String? = null

    var dialogTitle = ""

    var limitNum = -1


    // Joins the selected items into the display text and the request code
    fun changeList(list: ArrayList<TagChooseInterface>?) {
        chooseList = list
        val showStr = StringBuilder("")
        val codeStr = StringBuilder("")
        chooseList?.run {
            forEach {
                // A selected option with an empty code is left out of both strings.
                if (it.isSelect && it.getDisplayCode().isNotEmpty()) {
                    // Example: selected options ("North", "1") and ("South", "2") give showStr
                    // "North、South" and codes "1,2".
                    showStr.append(it.getDisplayInfo()).append("、")
                    codeStr.append(it.getDisplayCode()).append(",")
                }
            }

            // Each separator is one character, so deleting the last character drops the trailing
            // separator.
            if (showStr.isNotEmpty())
                showStr.deleteCharAt(showStr.length - 1)
            if (codeStr.isNotEmpty())
                codeStr.deleteCharAt(codeStr.length - 1)
        }

        this.showStr = showStr.toString()

        // With a null list or nothing selected, codeStr stays empty and requestCode becomes "" or
        // "[]".
        requestCode = if (isArray) {
            "[$codeStr]"
        } else {
            codeStr.toString()
        }
    }

    // Marks items whose code occurs in the value stored under the request key
    fun setCode(codeMap: HashMap<String, Any>?) {
        if (codeMap == null) return
        val key = requestKey
        // A missing key or null value returns early and leaves every existing isSelect flag
        // unchanged.
        if (key == null || !codeMap.containsKey(key) || codeMap[key] == null) return
        val codes = (codeMap[key]!!).toString().trim().removePrefix("[").removeSuffix("]")
            .split(",").map { c -> c.trim() }
        chooseList?.forEach {
            // The stored value is turned into a string and split into whole codes, so both "a,b"
            // and "[a,b]" forms match. This only sets isSelect, never clears it, and leaves
            // showStr and requestCode alone until changeList runs.
            if (codes.contains(it.getDisplayCode())) {
                it.isSelect = true
            }
        }
    }


    fun getMetroList(searchType: String?, vm: CityFilterViewModel, codeMap: HashMap<String, Any>?, next: () -> Unit) {
        // A second call during a load only shows a toast and does not queue next.
        if (loadStatus) {
            next.invoke()
            return
        } else if (isLoading) {
            vm.viewModelRef.get()?.toast("数据加载中...")
            return
        }
        isLoading = true
        vm.loadMetroList(
            searchType,
            {
                isLoading = false
                // A null result keeps the old list and leaves loadStatus false, so the next call
                // fetches again; setCode and next still run.
                it?.run {
                    loadStatus = true
                    this@ChooseMultiResult.chooseList = Utils.depCopy(it)
                }
                // setCode marks the freshly stored copy but does not call changeList, so showStr
                // and requestCode stay stale until the caller does.
                setCode(codeMap)
                next.invoke()
            }
        ) {
            isLoading = false
        }
    }

    fun getCriterias(searchType: String?, vm: CityFilterViewModel, codeMap: HashMap<String, Any>?, next: () -> Unit) {
        if (loadStatus) {
            next.invoke()
            return
        } else if (isLoading) {
            vm.viewModelRef.get()?.toast("数据加载中...")
            return
        }
        isLoading = true
        // Passes both the caller's searchType and this object's own searchType field.
        vm.loadCriterias(
            searchType,
            this.searchType,
            {
                isLoading = false
                it?.run {
                    loadStatus = true
                    this@ChooseMultiResult.chooseList = Utils.depCopy(it)
                }
                setCode(codeMap)
                next.invoke()
            }
        ) {
            isLoading = false
        }
    }

    fun getLabelCategory(vm: CityFilterViewModel, codeMap: HashMap<String, Any>?, next: () -> Unit) {
        if (loadStatus) {
            next.invoke()
            return
        } else if (isLoading) {
            vm.viewModelRef.get()?.toast("数据加载中...")
            return
        }
        isLoading = true
        // Takes no search type; otherwise it follows the same load-once pattern.
        vm.loadLabelCategory(
            {
                isLoading = false
                it?.run {
                    loadStatus = true
                    this@ChooseMultiResult.chooseList = Utils.depCopy(it)
                }
                setCode(codeMap)
                next.invoke()
            }
        ) {
            isLoading = false
        }
    }


    fun getLoopLine(searchType: String?, vm: CityFilterViewModel, codeMap: HashMap<String, Any>?, next: () -> Unit) {
        if (loadStatus) {
            next.invoke()
            return
        } else if (isLoading) {
            vm.viewModelRef.get()?.toast("数据加载中...")
            return
        }
        isLoading = true
        vm.loadLoopLine(
            searchType,
            {
                isLoading = false
                it?.run {
                    loadStatus = true
                    this@ChooseMultiResult.chooseList = Utils.depCopy(it)
                }
                setCode(codeMap)
                next.invoke()
            }
        ) {
            isLoading = false
        }
    }


    /**
     * Nothing is written when requestKey is null or empty; otherwise requestCode is stored as
     * changeList last built it.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        if (!requestKey.isNullOrEmpty()) {
            map[requestKey!!] = StringUtls.getFitString(requestCode)
            LogUtil.w("123", "requestCode = $requestCode")
        }
    }

    fun setValue(searchMap: HashMap<String, String>?) {
        searchMap?.run {
            val key = requestKey
            if (key != null && searchMap.containsKey(key)) {
                // Only the display text is restored; requestCode and the isSelect flags are left
                // untouched.
                showStr = searchMap[key].toString()
            }
        }
    }

}
