/*
 * Manages a product type choice field: initMap seeds the saved and current choices from
 * comma-separated codes, chooseChild edits the current choice, and the overrides turn either
 * choice into codes, labels or a request entry. While isChange is false they read oldCode,
 * oldChooseMap and selList; once true they read chooseMap and realSelList.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

// 产品类型
class ProductTypeBaseResult : DBaseResult() {
    // 数据集
    var selList = arrayListOf<ListShowInterface>()

    // 实际展示数据集
    var realSelList = arrayListOf<ListShowInterface>()

    /**
     * Holds the codes from the last initMap that were found in selList, and is read only while
     * isChange is false.
     */
    var oldChooseMap = HashMap<String, ListShowInterface>()

    /**
     * Holds the current selection keyed by display code. initMap fills it from realSelList, and
     * chooseChild edits it.
     */
    var chooseMap = HashMap<String, ListShowInterface>()

    var mChannelNext: (ListShowInterface.() -> Unit)? = null

    var showStr: String = ""

    var isChange = false
    var isDefault = false

    var oldCode = ""

    /**
     * A value of -1 means no limit, and 1 switches chooseChild to single-choice mode. Any other
     * value caps the size of chooseMap.
     */
    var limitSize = -1

    // 是否可以继续添加
    fun isCanAdd(): Boolean {
        return limitSize == -1 || chooseMap.size < limitSize
    }

    /**
     * Both lists must be filled before this call, because codes are matched exactly against them
     * without trimming, so "2, 5" matches only "2" and " 5".
     */
    fun initMap(ids: String) {
        isChange = false
        isDefault = false

        oldChooseMap.clear()
        chooseMap.clear()
        oldCode = ids
        var idList = ids.split(",")
        for (child in selList) {
            if (idList.contains(child.getDisplayCode()))
                oldChooseMap[child.getDisplayCode()] = child
        }
        for (child in realSelList) {
            if (idList.contains(child.getDisplayCode()))
                chooseMap[child.getDisplayCode()] = child
        }
    }

    fun chooseChild(child: ListShowInterface, next: () -> Unit) {
        isChange = true
        isDefault = false
        // In single-choice mode, tapping the chosen code clears it and tapping another code
        // replaces it; the limit and special codes are not checked here.
        if (limitSize == 1) {// 如果是单选模式
            if (chooseMap.containsKey(child.getDisplayCode())) {
                chooseMap.remove(child.getDisplayCode())
            } else {
                chooseMap.clear()
                chooseMap[child.getDisplayCode()] = child
            }
            next.invoke()
            return
        }

        if (chooseMap.containsKey(child.getDisplayCode())) {
            chooseMap.remove(child.getDisplayCode())
            next.invoke()
        } else {
            // At the limit the addition is refused silently, and next is not called.
            if (!isCanAdd()) {
                return
            }
            // Code "7" clears every other choice before it is added, and adding any other code
            // drops "3".
            if ("7" == child.getDisplayCode()) {
                chooseMap.clear()
            } else if (chooseMap.containsKey("3")) {
                chooseMap.remove("3")
            }
            chooseMap[child.getDisplayCode()] = child
            next.invoke()
        }
    }

    override fun getDisplayCode(): String {
        if (isChange) {
            val idsBuilder = StringBuilder("")
            // Codes come out in realSelList order, not in choice order: chooseMap {5, 2} with
            // realSelList 2, 5 gives "2,5". Chosen codes missing from realSelList are left out.
            if (!chooseMap.isEmpty()) {
                for (child in realSelList) {
                    if (chooseMap.containsKey(child.getDisplayCode())) {
                        idsBuilder.append(child.getDisplayCode()).append(",")
                    }
                }
                if (idsBuilder.isNotEmpty()) {
                    idsBuilder.deleteCharAt(idsBuilder.length - 1)
                }
            }
            return idsBuilder.toString()
        } else {
            return oldCode
        }
    }

    override fun getDisplayContent(): String {
        var content = StringBuilder("")
        if (isChange) {
            // initMap and chooseChild both clear isDefault, so showStr is shown only if some other
            // caller sets it after a change.
            if (isDefault) {
                content.append(showStr)
            } else {
                if (!chooseMap.isEmpty()) {
                    for (child in realSelList) {
                        if (chooseMap.containsKey(child.getDisplayCode())) {
                            content.append(child.getDisplayInfo()).append("，")
                        }
                    }
                }
            }
        } else {
            if (!oldChooseMap.isEmpty()) {
                for (child in selList) {
                    if (oldChooseMap.containsKey(child.getDisplayCode())) {
                        content.append(child.getDisplayInfo()).append("，")
                    }
                }
            }
        }
        // Removes the trailing full-width comma, so labels A and B give "A，B".
        if (content.isNotEmpty()) {
            content.deleteCharAt(content.length - 1)
        }
        return content.toString()
    }

    override fun getItemType(): Int {
        return 1
    }

    /**
     * In the unchanged state this depends only on oldCode, so a non-empty initMap string counts as
     * input even when no option matched it.
     */
    override fun isAlreadyInput(): Boolean {
        return getDisplayCode().isNotEmpty()
    }

    /**
     * Nothing is written without requestkey. Otherwise it puts the rebuilt codes, the unchanged
     * oldCode, or an empty string when nothing is chosen.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            if (isAlreadyInput()) {
                if (isChange) {
                    val idsBuilder = StringBuilder("")
                    if (!chooseMap.isEmpty()) {
                        for (child in realSelList) {
                            if (chooseMap.containsKey(child.getDisplayCode())) {
                                idsBuilder.append(child.getDisplayCode()).append(",")
                            }
                        }
                        if (idsBuilder.isNotEmpty()) {
                            idsBuilder.deleteCharAt(idsBuilder.length - 1)
                        }
                    }
                    if (idsBuilder.isNotEmpty())
                        map.put(requestkey!!, idsBuilder.toString())
                } else {
                    map.put(requestkey!!, oldCode)
                }
            } else {
                map.put(requestkey!!, "")
            }
        }
    }
}
