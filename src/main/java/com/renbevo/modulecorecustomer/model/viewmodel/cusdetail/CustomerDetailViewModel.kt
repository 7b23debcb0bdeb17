/*
 * Holds data for a customer detail screen: setBundle reads a serialized CustomerDetailResult from
 * the incoming Bundle, and tabTitles supplies three fixed tab labels.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

class CustomerDetailViewModel : BaseCustomerModuleViewModel() {

    var detailResult: CustomerDetailResult? = null
    var tabTitles: Array<String> = arrayOf("置业需求", "客户画像", "基本信息")

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("customerDetailResult")) {
                // Left unchanged when the key is absent; the cast accepts a stored null.
                detailResult = getSerializable("customerDetailResult") as CustomerDetailResult?
            }
        }
    }

}
