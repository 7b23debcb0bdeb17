/*
 * Form item for an attachment filing that works in one of two modes chosen by isPostPhoto: picked
 * images in selList, or text in the inherited showStr. Display text, the entered check and the
 * request fields all branch on that flag. viewType then picks which fields setRequest writes, and
 * maxPhotos caps further picks.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

/**
 * @desc 图片上传(抽取编辑页图片备案)
 */
class AnnexPostPhotoChooseInterface : SuscriptChooseInterface() {
    var attachId: String? = null

    /**
     * 备案文件类型
     */
    var mAttachType: String? = null

    /**
     * true:表示上传图片;false:表示非水电  需要提供备案号
     */
    var isPostPhoto: Boolean = true

    /**
     * 1：为编辑（默认）  2 为查看
     */
    var viewType = 1

    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null
    var selList: ArrayList<ImageItem> = arrayListOf()

    var maxPhotos = 30

    /**
     *  1：为编辑（默认）  2 为查看
     */
    var operateType = 1

    /**
     * In photo mode the display content is the picked images as a JSON string; otherwise it is the
     * entered text.
     */
    override fun getDisplayContent(): String {
        return if (isPostPhoto) {
            GsonUtils().toJson(selList)
        } else {
            showStr
        }
    }

    /**
     * The item counts as entered once it has at least one image in photo mode, or non-blank text
     * otherwise.
     */
    override fun isAlreadyInput(): Boolean {
        return if (isPostPhoto) {
            selList.size != 0
        } else {
            !showStr.isNullOrBlank()
        }
    }

    override fun getItemType(): Int {
        return 261
    }

    fun isFill(): Boolean {
        return maxPhotos == selList.size
    }

    /**
     * Remaining slots: with maxPhotos 30 and 12 picked, 18 are left. isFill is true only when the
     * count equals maxPhotos exactly.
     */
    fun getCanPostMaxPhotoSize(): Int = maxPhotos - selList.size

    /**
     * Each image entry gets the current date at request time, not a stored pick date. attachId and
     * annexType are written only when non-null, whatever the mode.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        val imgArray = JSONArray()
        for (item in this.selList.withIndex()) {
            val jsonObject = JSONObject()
            jsonObject.put("url", item.value.url)
            jsonObject.put("date", DateUtils.getNowDate())
            imgArray.add(jsonObject)
        }
        attachId?.let {
            map["attachId"] = it
        }
        // In viewType 1, photo mode sends the image array and backupFlag "2", while text mode
        // sends backupFlag "1" and the text as backupDate, without the images. viewType 2 sends
        // only the image array. Any other value writes neither, and with requestkey null the array
        // is never written.
        when (viewType) {
            1 -> {
                if (isPostPhoto) {
                    requestkey?.let {
                        map[it] = imgArray.toString()
                    }
                    map["backupFlag"] = "2"
                } else {
                    map["backupFlag"] = "1"
                    map["backupDate"] = StringUtls.getFitString(this.showStr)
                }
            }
            2 -> {
                requestkey?.let {
                    map[it] = imgArray.toString()
                }
            }
        }
        //添加备案文件类型
        mAttachType?.let {
            map["annexType"] = it
        }
    }

}
