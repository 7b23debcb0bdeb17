/*
 * Posts a remark for a subscription. setBundle must supply subscriptionId and contractId, and
 * addNote then sends both ids with the remark text.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.OrderAddNoteRequest
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

/**
 * 添加认购备注
 */
class OrderAddNoteModel : BaseCustomerModuleViewModel() {

    var subscriptionId: String? = null
    var contractId: String? = null

    /**
     * 添加备注
     * @param remark 备注内容
     * @param next 回调
     */
    fun addNote(remark: String, next: () -> Unit) {
        // Either id may still be null if the bundle lacked it. The error is ignored, so next runs
        // only on success.
        httpRequest(apiStores.createSubscriptionRemark(getRequest(
                OrderAddNoteRequest(subscriptionId, contractId, remark))),
                next = {
                    next()
                }, error = {}, completed = {}, cls = String::class.java)
    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        bundle?.let { b ->
            if (b.containsKey("subscriptionId")) {
                subscriptionId = b.getString("subscriptionId")
            }

            if (b.containsKey("contractId")) {
                contractId = b.getString("contractId")
            }
        }
    }
}
