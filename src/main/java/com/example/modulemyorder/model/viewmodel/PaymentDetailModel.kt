/*
 * Holds a contract id read from the bundle and the payment details fetched for it. setBundle, or a
 * direct assignment, must set contractId before loadPaymentDetails runs; otherwise the request is
 * built with a null id.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.PaymentDetailRequest
import com.example.modulemyorder.model.result.PaymentDetailBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel

class PaymentDetailModel : MyOrderViewModel() {

    var paymentDetails = arrayListOf<PaymentDetailBean>()
    var contractId: String? = null

    fun loadPaymentDetails(next: () -> Unit) {
        // The list is cleared, not appended to. next runs even when the response list is null,
        // which leaves paymentDetails empty.
        httpRequest(apiStores.paymentDetails(getRequest(PaymentDetailRequest(contractId))),
                { list: ArrayList<PaymentDetailBean>? ->
                    paymentDetails.clear()
                    list?.let { paymentDetails.addAll(it) }
                    next()
                }, {}, {}, PaymentDetailListToken())
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A bundle without this key keeps any earlier contractId.
        if (bundle != null && bundle.containsKey("contractId")) {
            contractId = bundle.getString("contractId")
        }
    }
}
