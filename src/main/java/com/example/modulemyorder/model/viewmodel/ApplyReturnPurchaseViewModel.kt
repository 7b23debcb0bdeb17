/*
 * Sends a return request for one order, made of the picked images and a reason. setBundle reads
 * the order id and type from the bundle and takes buildingId from the personal-info callback. Both
 * submit methods build the same BackPurchase body, turning each ImageItem into a JSON object with
 * its url and an empty date, and differ only in the API endpoint they call.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.example.modulemyorder.model.request.BackPurchase
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel

class ApplyReturnPurchaseViewModel : MyOrderViewModel() {

    var orderId: String? = null
    var orderType: String? = null
    var buildingId: String? = null
    var imageList = arrayListOf<ImageItem>()
    var commonViewModel = CommonViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (containsKey("orderId")) orderId = getString("orderId")
            if (containsKey("order_type")) orderType = getString("order_type")
        }
        // buildingId is set only inside this callback, so a submit made before the callback runs
        // sends a null building id.
        getPersonalInfo { it: PersonalInfoResult? ->
            this@ApplyReturnPurchaseViewModel.buildingId = it?.buildingId
        }
    }


    /**
     * 提交退购申请
     */
    fun submitBackPurchase(backReason: String, next: () -> Unit) {
        val array = JSONArray()
        // An empty imageList still sends an empty array rather than leaving the field out.
        imageList.forEach {
            val json = JSONObject()
            json["url"] = it.url
            json["date"] = ""
            array.add(json)
        }
        httpRequest(
            getApiStores().backPurchase(
                getRequest(
                    BackPurchase(
                        array, backReason, buildingId,
                        orderId
                    )
                )
            ),
            { next() }, { }, { }, String::class.java
        )
    }

    /**
     * Builds the same body as submitBackPurchase from imageList, backReason, buildingId and
     * orderId, but posts it to insertOrBack.
     */
    fun submitInsertOrBack(backReason: String, next: () -> Unit) {
        val array = JSONArray()
        imageList.forEach {
            val json = JSONObject()
            json["url"] = it.url
            json["date"] = ""
            array.add(json)
        }
        httpRequest(
            getApiStores().insertOrBack(
                getRequest(
                    BackPurchase(
                        array, backReason, buildingId,
                        orderId
                    )
                )
            ),
            { next() }, { }, { }, String::class.java
        )
    }
}
