/*
 * Tracks picked images for a photo form item, type 261. When isPostPhoto is false, it tracks a
 * text value in showStr instead. getCanPostMaxPhotoSize and isFill compare selList against
 * maxPhotos to limit further picks. setRequest has two shapes. With isArrayList true, it builds a
 * JSON array of url entries and adds backup fields chosen by viewType. Otherwise it sends the urls
 * as one comma-joined string.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

class SuscriptPostPhotoChooseInterface(
    var selList: ArrayList<ImageItem> = arrayListOf(),
    var maxPhotos: Int = 30,//最大张数
    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null,
    var viewType: Int = 1,//对应的Item类型
    var isPostPhoto: Boolean = true,//判断是否是选择照片
    var operateType: Int = 1,
    var attachId: String? = null,
    var mAttachType: String? = null,//文件类型
    var isArrayList :Boolean = true ,
) : SuscriptChooseInterface() {

    //获取最大可选的照片数
    fun getCanPostMaxPhotoSize(): Int {
        // For example, maxPhotos 30 with 12 picked gives 18. The result goes negative if selList
        // ever holds more than maxPhotos.
        return maxPhotos - selList.size
    }

    fun isFill(): Boolean {
        // True only at exactly maxPhotos, so an overfull list is not reported as full.
        return maxPhotos == selList.size
    }

    override fun getDisplayContent(): String {
        // In text mode only showStr matters, in both display and the filled check.
        return if (isPostPhoto) {
            GsonUtils().toJson(selList)
        } else {
            showStr
        }

    }

    override fun isAlreadyInput(): Boolean {
        return if (isPostPhoto) {
            selList.isNotEmpty()
        } else {
            !showStr.isNullOrBlank()
        }

    }

    override fun setRequest(map: HashMap<String, Any>) {
        if (isArrayList) {
            // Each image becomes an object holding its url and an empty date.
            val array = JSONArray()
            selList.forEach {
                val obj = JSONObject()
                obj.put("url", it.url)
                obj.put("date", "")
                array.add(obj)
            }
            // attachId and mAttachType are added only when they are non-null.
            attachId?.let {
                map["attachId"] = attachId!!
            }
            // With viewType 1 the output depends on isPostPhoto. viewType 2 always sends the
            // images. Any other viewType adds neither backupStatus nor the image key.
            when (viewType) {
                1 -> {
                    if (isPostPhoto) {
                        requestkey?.let {
                            map[requestkey!!] = array
                        }
                        //备份状态：1 是选择日期 2是直接选择照片
                        map["backupStatus"] = "2"
                    } else {
                        //备份状态：1 是选择日期 2是直接选择照片
                        map["backupStatus"] = "1"
                        // In date mode the date text is sent and the image key gets an empty
                        // array, so selList is not sent.
                        map["backupDate"] = StringUtls.getFitString(showStr)
                        requestkey?.let {
                            map[requestkey!!] = JSONArray()
                        }

                    }

                }
                2 -> {
                    map["backupStatus"] = "2"
                    requestkey?.let {
                        map[requestkey!!] = array
                    }
                }
            }

            mAttachType?.let {
                map["attachType"] = it
            }
        } else {
            // Writes nothing when requestkey is empty. For example, urls a, b, c give "a,b,c", and
            // an empty list gives an empty string.
            if (StringUtls.isNotEmpty(requestkey)) {
                val sb = StringBuilder()
                if (selList.isNotEmpty()) {
                    selList.forEachIndexed { index, imageItem ->
                        sb.append(imageItem.url)
                        if (index != selList.size - 1) {
                            sb.append(",")
                        }
                    }
                }
                map[requestkey!!] = sb.toString()

            }
        }
    }

    override fun getItemType(): Int {
        return 261
    }

}
