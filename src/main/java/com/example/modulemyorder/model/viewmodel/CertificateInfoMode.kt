/*
 * Loads the certificate list for one order. setBundle reads the "order_id" bundle entry into
 * orderId, and getCertificateInfo then sends it in a ContractDetailsRequest, refills
 * certificateList from the response and calls next. setBundle has to run before the request, or
 * orderId is still null when it is sent.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.result.initsubsript.ContractCertificateCustomer
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap

class CertificateInfoMode : MyOrderViewModel() {

    var certificateList: ArrayList<ContractCertificateCustomer> = ArrayList()

    var orderId: String? = null

    fun getCertificateInfo(next:()->Unit) {
        // The list is emptied before the request is sent, so old entries are gone even if no
        // response arrives.
        certificateList.clear()
        httpRequest(
            getApiStores().getContractInfoForPro(toFieldMap(ContractDetailsRequest(orderId))),
            {
                certificateList.addAll(it!!)
                next.invoke()
            },
            {},
            {},
            object : TypeToken<ArrayList<ContractCertificateCustomer>>() {})
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("order_id"))
                orderId = it.getString("order_id")
        }
    }
}
