/*
 * Loads a customer's paged order list. setBundle fills customerId, userCustomerId, userId and
 * buildingId from the Bundle and personal info. onPageLoader then calls getTransactionInfo, which
 * sends those fields with the page index and size to getOrderListForApp and replaces orderList
 * with the returned page. listMode picks the request type.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.CustomerMessageRequest

class OrderMessageViewModel : BaseCustomerModuleViewModel() {

    var orderList: ArrayList<OrderBean> = arrayListOf()
    var listMode: String? = null
    var customerId: String? = ""
    var userCustomerId: String? = ""
    var userId: String? = ""
    var buildingId: String? = null


    /**
     * Keeps the generic ArrayList<OrderBean> type at runtime so the response can be parsed despite
     * type erasure.
     */
    class OrderListTypeToken : TypeToken<ArrayList<OrderBean>>()


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("customerId")) {
                customerId = getString("customerId", "")
            }
            if (containsKey("user_customerId")) {
                userCustomerId = getString("user_customerId")
            }
            getPersonalInfo(this@OrderMessageViewModel) { result ->
                userId = result?.userId
                buildingId = result?.buildingId
            }
            // When permissionType is "3" and the Bundle has d_build_id, that value is assigned to
            // buildingId.
            if (permissionType == "3") {
                if (containsKey("d_build_id")) {
                    buildingId = getString("d_build_id")
                }
            }
        }
    }

    fun getTransactionInfo(pageIndex: Int, pageSize: Int) {
        httpRequest(apiStores.getOrderListForApp(
            getRequest(CustomerMessageRequest(
                customerId,
                userCustomerId,
                userId,
                buildingId,
                pageIndex.toString(),
                pageSize.toString()
            ).apply {
                // listMode "1" sends type "2"; any other value, including null, sends type "1".
                if ("1" == listMode) {
                    this.type = "2"
                } else {
                    this.type = "1"
                }
            })
        ), {
            // Clearing before adding means orderList holds only the latest page; a null response
            // leaves it empty.
            orderList.clear()
            it?.let {
                orderList.addAll(it)
            }
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, OrderListTypeToken(), isLoadingFirst)
    }

    override fun isPage(): Boolean = true

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getTransactionInfo(pageIndex, pageSize)
    }
}
