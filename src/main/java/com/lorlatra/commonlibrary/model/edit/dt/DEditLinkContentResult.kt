/*
 * Holds a two-level link choice for an edit form: one picked second-level entry (chooseChild /
 * chooseChildMap) and one picked item under it (chooseMap), plus the stored oldKey/oldName.
 * chooseChild and chooseChildItem both set isChange and keep each map at one entry at most.
 * Picking or clearing a second-level entry also empties chooseMap. getDisplayCode,
 * getDisplayContent and setRequest read isChange first: untouched fields report oldKey/oldName,
 * and changed ones report the current picks.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 类——选择 index 1
 */
class DEditLinkContentResult : DBaseResult() {
    /**
     * Reported by the display and request methods only while isChange is still false.
     */
    var oldKey: String? = null
    var oldName: String? = null

    /**
     * 是否有更改
     */
    var isChange = false

    /**
     * 二级列表选择的数据
     */
    var chooseChildMap = HashMap<String, ChannelResult>()

    /**
     * 选择的列表的数据
     */
    var chooseMap = HashMap<String, ListShowInterface>()

    /**
     * 二级级数据
     */
    var selList = arrayListOf<ChannelResult>()

    /**
     * portType = 3 时显示的具体内容
     */
    var detailsInfo: String? = null

    /**
     * 当 portType = 3时需要判断的事件
     */
    var mPortType: String? = null

    /**
     * 选中的二级
     */
    var chooseChild: ChannelResult? = null

    /**
     * Toggles the second-level pick: tapping the current entry clears it, and tapping another
     * replaces it. Either way chooseMap is emptied, because an item chosen under the previous
     * entry no longer applies.
     */
    fun chooseChild(child: ChannelResult) {
        isChange = true
        if (chooseChildMap.containsKey(child.displayCode)) {
            chooseChildMap.clear()
            chooseChild = null
        } else {
            chooseChildMap.clear()
            chooseChildMap[child.displayCode] = child
            chooseChild = child
        }
        chooseMap.clear()
    }

    /**
     * Same toggle for the item under the second level. chooseChild and chooseChildMap are left as
     * they are.
     */
    fun chooseChildItem(child: ListShowInterface) {
        isChange = true
        if (chooseMap.containsKey(child.displayCode)) {
            chooseMap.clear()
        } else {
            chooseMap.clear()
            chooseMap[child.displayCode] = child
        }
    }

    /**
     * After a change, this joins the displayCode of the chooseMap entries. Because the map holds
     * at most one entry, the result is that code, or "" after deselecting.
     */
    override fun getDisplayCode(): String {
        return if (isChange) {
            val code = StringBuilder("")
            val t = chooseMap.values
            if (t.isNotEmpty()) {
                t.forEach {
                    code.append(it.displayCode)
                }
            }
            code.toString()
        } else {
            StringUtls.getFitString(oldKey)
        }
    }

    /**
     * mPortType "3" is checked before isChange, so detailsInfo wins even after edits. When
     * changed, the result reads like "A-B" for entry A with item B, "A" with no item, and "" with
     * nothing picked.
     */
    override fun getDisplayContent(): String {
        return if (mPortType == "3") {
            val tvRight = StringBuilder("")
            tvRight.append(StringUtls.getFitString(detailsInfo))
            tvRight.toString()
        } else if (!isChange) {
            StringUtls.getFitString(oldName)!!
        } else {
            val tvRight = StringBuilder("")
            if (chooseChildMap.isNotEmpty()) {
                chooseChildMap.values.forEach group@{ t ->
                    tvRight.append(t.displayInfo)
                    val values = chooseMap.values
                    if (values.isNotEmpty()) {
                        // 只拼接第一个子项
                        values.forEach {
                            tvRight.append("-").append(it.displayInfo)
                            // Leaves the current outer iteration after the first item, so only one
                            // "-item" part is appended.
                            return@group
                        }
                    }
                }
            }
            tvRight.toString()
        }
    }

    /**
     * Only chooseMap counts, so a second-level pick alone is not treated as input.
     */
    override fun isAlreadyInput(): Boolean {
        return chooseMap.isNotEmpty()
    }

    override fun getItemType(): Int {
        return if (isEdit()) 11 else 1
    }

    /**
     * An empty requestkey leaves map untouched. An unchanged field sends oldKey. A changed one
     * sends the single chosen code, or "" once cleared, so a deselection overwrites any earlier
     * value.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            if (!isChange) {
                map[requestkey!!] = StringUtls.getFitString(oldKey)!!
                return
            }

            if (isAlreadyInput()) {
                chooseMap.values.forEach {
                    map[requestkey!!] = it.displayCode
                    return
                }
            } else {
                map[requestkey!!] = ""
            }
        }
    }

    /**
     * True only when the current second-level pick is in list, compared with ChannelResult's
     * equals.
     */
    fun isShowChildItem(list: ArrayList<ChannelResult>): Boolean {
        if (chooseChild == null) return false
        return list.contains(chooseChild!!)
    }

}
