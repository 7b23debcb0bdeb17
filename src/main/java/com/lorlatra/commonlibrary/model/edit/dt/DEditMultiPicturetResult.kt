/*
 * Multi-picture field with the same request building as the preview variant. It adds a toggled
 * single-image selection keyed by url. chooseChild updates chooseMap and isChange, which
 * getDisplayCode and isAlreadyInput then read. The item type is 12 while isEdit holds and 1
 * otherwise.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 多图选择
 */
class DEditMultiPicturetResult : DBaseResult() {
    var oldKey: String? = null
    var oldName: String? = null
    var selList = ArrayList<ImageItem>()
    /**
     * Keys are nullable urls, so all images without a url share one key.
     */
    var chooseMap = HashMap<String?, ImageItem>()
    var isShowTitle = true
    /**
     * 是否有更改
     */
    var isChange = false
    var maxPic = 30
    /**
     * 图片 名字
     */
    var sourceTitle: String? = null
    /**
     * 选中的二级
     */
    var chooseChild: ImageItem? = null
    /**
     * 默认代表处图隐藏数据
     */
    var isFeaturePhoto = false
    /**
     * 默认隐藏
     */
    var isVisible = false
    var pickNext: ((s: DEditMultiPicturetResult, index: Int, maxCount: Int) -> Unit)? = null


    /**
     * Toggle keyed by url: tapping the current image clears the selection, and any other image
     * replaces it. Two images with the same url count as the same pick.
     */
    fun chooseChild(child: ImageItem) {
        isChange = true
        if (chooseMap.containsKey(child.url)) {
            chooseMap.clear()
            chooseChild = null
        } else {
            chooseMap.clear()
            chooseMap[child.url] = child
            chooseChild = child
        }
    }


    /**
     * After a change, this yields the chosen image's url, or "" when nothing is selected.
     */
    override fun getDisplayCode(): String {
        return if (isChange) {
            val code = StringBuilder("")
            val t = chooseMap.values
            if (t.isNotEmpty()) {
                t.forEach {
                    code.append(it.url)
                }
            }
            code.toString()
        } else {
            StringUtls.getFitString(oldKey)
        }
    }

    override fun getDisplayContent(): String {
        return ""
    }

    override fun isAlreadyInput(): Boolean {
        return chooseMap.isNotEmpty()
    }

    override fun getItemType(): Int {
        return if (isEdit()) 12 else 1
    }

    /**
     * Sends a comma-joined url string for feature photos, or a {url, date} array otherwise. Both
     * are built from selList, not the single selection.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        if (isFeaturePhoto) {
            if (StringUtls.isNotEmpty(requestkey)) {
                val builder = StringBuilder()
                if (selList.isNotEmpty()) {
                    selList.forEachIndexed { index, chooseData ->
                        builder.append(chooseData.url)
                        if (index != selList.size - 1) {
                            builder.append(",")
                        }
                    }
                }
                map[requestkey!!] = builder.toString()
            }
        } else {
            if (StringUtls.isNotEmpty(requestkey)) {
                val jsonArray = JSONArray()
                if (selList.isNotEmpty()) {
                    selList.forEach {
                        jsonArray.add(JSONObject().apply {
                            put("url", it.url)
                            put("date", it.date)
                        })
                    }
                }
                map[requestkey!!] = jsonArray.toArray()
            }
        }
    }

    /**
     * True only when the selected image is in list, by ImageItem's equals.
     */
    fun isShowChildItem(list: ArrayList<ImageItem>): Boolean {
        if (chooseChild == null) return false
        return list.contains(chooseChild!!)
    }
}
