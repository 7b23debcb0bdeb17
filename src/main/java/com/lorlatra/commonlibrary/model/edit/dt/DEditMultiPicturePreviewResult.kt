/*
 * Holds a list of picked images for a preview field and turns it into one request value. The
 * display code comes from the chooseMap urls once isChange is set, and from oldKey before that.
 * Display content is always empty and the item type is fixed at 16. setRequest reads selList
 * rather than chooseMap, so the request carries every listed image.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.utils.StringUtls

class DEditMultiPicturePreviewResult : DBaseResult() {
    var oldKey: String? = null
    var selList = ArrayList<ImageItem>()
    var chooseMap = HashMap<String, ImageItem>()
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
     * Callback taking this result, an index and a maximum count; this class only stores it.
     */
    var pickNext: ((s: DEditMultiPicturePreviewResult, index: Int, maxCount: Int) -> Unit)? = null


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
        return 16
    }

    /**
     * With isFeaturePhoto set, the urls are joined by commas, so urls a and b give "a,b" and an
     * empty list gives "". Otherwise each image becomes a {url, date} object. Nothing is written
     * when requestkey is empty.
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
                // toArray passes a plain array of the JSONObjects rather than the JSONArray
                // itself, and an empty list yields an empty array.
                map[requestkey!!] = jsonArray.toArray()
            }
        }
    }
}
