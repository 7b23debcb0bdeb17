/*
 * Holds one choose-type form field in three modes selected by type: a date kept as text, a city
 * delegated to a DChooseCityResult, or an index into a list of options. initMap loads a saved
 * value, changeList records a new pick and sets isChange, and getDisplayContent and getDisplayCode
 * then read back the label and code for the matching mode. setRequest writes that code under
 * requestkey, or an empty string when nothing is chosen.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls

class DEditChooseResult : DBaseResult() {
    var result: DChooseCityResult?=null
    /**
     * Defaults to the date mode; set it before initMap, because initMap and both getters branch on
     * it.
     */
    var type: Int = DEditConstant.D_CHOOSE_TYPE_TIME
    var selList: ArrayList<ListShowInterface> = ArrayList()
    /**
     * initMap matches the saved id against selList to set oldChooseIndex and against realSelList
     * to set chooseIndex, so the two lists are searched separately.
     */
    var realSelList: ArrayList<ListShowInterface> = ArrayList()
    /**
     * -1 means no pick; getDisplayContent shows an empty label for it and getDisplayCode returns
     * an empty code once isChange is set.
     */
    var chooseIndex: Int = -1
    var oldChooseIndex: Int = -1
    var showText = ""
    var isCanClick = true
    var defaultShow: String = ""
    var mPortType: String? = null

    /**
     * Code passed to initMap in list mode; getDisplayCode returns it until changeList sets
     * isChange.
     */
    var oldCode = ""

    //基本判断依据
    var isChange: Boolean = false
    var saveBtn: DEditSaveResult? = null
    fun changeData(it: DTCitySelectDialog) {
        result?.changeDataDT(it)
    }

    var chooseNext: ((DEditChooseResult) -> Unit)? = null
    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_CHOOSE else DEditConstant.D_TYPE_SHOW_SIGN
    }

    /**
     * 外部触发进行数据改变
     */
    fun changeList(chooseList: ArrayList<ListShowInterface>, position: Int) {
        isChange = true
        selList = chooseList
        chooseIndex = position
        // The label stays empty when position is -1; any other position must lie inside
        // chooseList.
        showText = "" + StringBuilder().apply {
            if (position != -1) {
                this.append(chooseList[position].getDisplayInfo())
            }
        }


    }

    /**
     * 传id的
     */
    fun initMap(id: String) {

        when (type) {
            DEditConstant.D_CHOOSE_TYPE_TIME -> {
                showText = StringUtls.getFitString(id)
            }
            DEditConstant.D_CHOOSE_TYPE_CITY -> {
                result?.let {
                    it.oldRequestCode = id
                    it.requestCode = id
                    it.initCode(id.split(","))
                }
            }
            else -> {
                oldCode = id
                // The loop never stops early, so when several entries share the id the last match
                // wins; with no match the index keeps its earlier value.
                selList.forEachIndexed { index, result ->
                    if (id == result.getDisplayCode()) {
                        oldChooseIndex = index
                    }
                }

                realSelList.forEachIndexed { index, result ->
                    if (id == result.getDisplayCode()) {
                        chooseIndex = index
                    }
                }
            }
        }
    }

    //必须重写，这里使用只是为了展示而已
    override fun getDisplayContent(): String {
        return when (type) {
            DEditConstant.D_CHOOSE_TYPE_TIME -> {
                StringUtls.getFitString(DateUtils.formatTime("yyyy-MM-dd", showText))
            }

            DEditConstant.D_CHOOSE_TYPE_CITY -> {
                // Falls back to defaultShow when the city text is null or empty.
                if (result?.showStr.isNullOrEmpty()) defaultShow
                else {
                    StringUtls.getFitString(result?.showStr)!!
                }
            }

            else -> {
                // For the no-limit port type the free text in showText is shown instead of an
                // option label.
                if (mPortType == DEditConstant.D_TYPE_CHOOSE_NO_LIMIT) {
                    showText
                } else
                    "" + StringBuilder().apply {
                        if (chooseIndex != -1) {
                            // The bound check means a chooseIndex left over after selList shrinks
                            // yields an empty label instead of an exception.
                            if (chooseIndex < selList.size) {
                                this.append(selList[chooseIndex].getDisplayInfo())
                            }
                        }
                    }.toString()
            }
        }

    }

    /**
     * 传入选中的code
     */
    override fun getDisplayCode(): String {
        return when (type) {
            DEditConstant.D_CHOOSE_TYPE_TIME -> showText
            DEditConstant.D_CHOOSE_TYPE_CITY -> {
                StringUtls.getFitString(result?.code)
            }
            else -> if (isChange) (if (chooseIndex != -1) selList[chooseIndex].getDisplayCode() else "") else oldCode
        }
    }

    override fun isAlreadyInput(): Boolean {
        // displayCode is the value from getDisplayCode above, so list mode counts as filled only
        // when the picked or saved code is non-empty.
        return displayCode.isNotEmpty()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        // Without a requestkey the field adds nothing to the map.
        if (StringUtls.isNotEmpty(requestkey)) {
            if (isAlreadyInput()) {
                map[requestkey!!] = displayCode
            } else {
                map[requestkey!!] = ""
            }
        }
    }
}
