/*
 * Holds what a customer progress screen needs: the customer detail and id handed in through the
 * bundle, and the user and building ids fetched with getPersonalInfo. progressItems starts empty
 * and is not filled here.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.MoreProgressResult

class MoreProgressViewModel : BaseCustomerModuleViewModel() {
    //客户详情信息
    var customerDetail: CustomerDetailResult?=null
    var userId: String? = null
    var buildingId: String? = null
    var customerId: String? = null
    var progressItems: ArrayList<MoreProgressResult> = ArrayList()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let { b ->
            if (b.containsKey("CustomerDetailResult")) {
                // The non-null cast needs a CustomerDetailResult under this key; any other value,
                // null included, throws.
                customerDetail = b.getSerializable("CustomerDetailResult") as CustomerDetailResult
            }

            if(b.containsKey("customerId"))
            customerId = b.getString("customerId")

            getPersonalInfo(this, { c ->
                userId = c?.userId
                buildingId = c?.buildingId

            })
        }
    }
}
