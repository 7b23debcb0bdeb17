/*
 * A form row result that carries a list of ContractCertificateCustomer entries. It counts as
 * filled in once the list is non-empty and writes the list into the request map.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface

import java.util.ArrayList
import java.util.HashMap

class ContractCertificateCustomerResult : DBaseResult() {
    var customerPhone: String? = null
    var certificates: ArrayList<ContractCertificateCustomer> = arrayListOf()
    /**
     * Takes a non-null ListShowInterface, unlike the nullable one in
     * SuscriptCertificateCustomerResult. It is stored here and never called here.
     */
    var addCertificateNext: ((DEditInterface, ListShowInterface, Int) -> Unit)? = null

    override fun getItemType(): Int {
        return 263
    }

    override fun isAlreadyInput(): Boolean {
        if (certificates.size > 0) return true
        return false
    }

    /**
     * super runs first, then the list is written under requestkey. If requestkey is null, only
     * super's entries remain.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        requestkey?.apply {
            map[this] = certificates
        }
    }

}
