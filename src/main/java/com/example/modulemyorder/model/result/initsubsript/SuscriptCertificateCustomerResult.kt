/*
 * A form row result that carries CertificateCustomer entries. It returns the same item type, 263,
 * as ContractCertificateCustomerResult. It is filled in once the list is non-empty and writes the
 * list into the request map under requestkey.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.json.GsonUtils

import java.util.ArrayList
import java.util.HashMap

class SuscriptCertificateCustomerResult : DBaseResult() {
    var customerPhone: String? = null
    var certificates: ArrayList<CertificateCustomer> = arrayListOf()
    var addCertificateNext: ((DEditInterface, ListShowInterface?, Int) -> Unit)? = null

    override fun getItemType(): Int {
        return 263
    }

    /**
     * Prefixes the class name to a GsonUtils JSON dump of this whole object, certificates
     * included.
     */
    override fun getDisplayContent(): String {
        return "SuscriptCertificateCustomerResult=" + GsonUtils().toJson(this)
    }

    override fun isAlreadyInput(): Boolean {
        if (certificates.size > 0) return true
        return false
    }

    /**
     * super writes its entries first, then this list is added under requestkey when that key is
     * non-null.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        requestkey?.apply {
            map[this] = certificates
        }
    }

}
