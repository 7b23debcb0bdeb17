/*
 * Backs a multi-line text field paired with picked images: text comes from inputData and images
 * from selList. setRequest writes the text under requestkey and, separately, the images under
 * requestImagerKey as an array of url and date objects.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class DEditInputMoreAndPickPictureResult : DBaseResult() {
    //输入长度大小
    var inputSize: Int = 300
    var maxPic: Int = 30
    var inputData: InputListenerResult = InputListenerResult()
    var requestImagerKey: String? = null
    var selList: ArrayList<ImageItem> = ArrayList()
    var filters: Array<InputFilter>? = null
    var pickNext: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null

    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_MORE else DEditConstant.D_TYPE_SHOW_MORE
    }

    override fun isAlreadyInput(): Boolean {
        return !inputData.textValue.isNullOrEmpty()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            if (isAlreadyInput()) {
                map[requestkey!!] = inputData.textValue!!
            } else {
                map[requestkey!!] = ""
            }
        }

        if (StringUtls.isNotEmpty(requestImagerKey)) {
            // An empty selList still produces an empty array, so the image key is present whenever
            // requestImagerKey is set.
            val array = JSONArray()
            if (selList.isNotEmpty()) {
                selList.forEach {
                    val obj = JSONObject()
                    obj["url"] = it.url
                    obj["date"] = it.date
                    array.add(obj)
                }
            }
            // The JSON array is turned into a plain Array before it goes into the map.
            val os: Array<Any> = array.toArray()
            map[requestImagerKey!!] = os
        }
    }

    override fun getDisplayContent(): String {
        return StringUtls.getFitString(inputData.textValue)!!
    }


}
