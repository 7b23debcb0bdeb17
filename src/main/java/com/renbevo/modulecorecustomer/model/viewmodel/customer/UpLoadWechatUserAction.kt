/*
 * Collects field values from the form items into one map, adds ids from the logged-in user and the
 * view model, and marks the record as not visited. It then sends the map through the view model's
 * customer-edit request. Only a successful response runs the supplied callback, because the error
 * and completion handlers do nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer

class UpLoadWechatUserAction(
        private val list: ArrayList<DEditInterface>?,
        private val model: DTDynamicAddCustomerViewModel,
        private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val map = HashMap<String, Any>()
        // A null list contributes no fields. Because the items write first, the id keys set below
        // replace any same-named entries they added.
        val iterator = list?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.setRequest(map)
            }
        }

        val user = loginUesr
        val userId = user?.userId
        // Without a logged-in user id, no user, creator, updater or building id is sent, even when
        // the model has a building.
        if (userId != null) {
            map["userId"] = userId
            map["createrId"] = userId
            map["updaterId"] = userId
            val buildingId2 = model.currentBuildingId
            if (buildingId2 != null) {
                map["buildingId"] = buildingId2
            }
        }
        val customerUserId = model.getCustomerUserId()
        if (customerUserId != null) {
            map["userCustomerId"] = customerUserId
        }
        val customerId = model.getCustomerId()
        if (customerId != null) {
            map["customerId"] = customerId
        }

        map["didNotVisit"] = true

        // The response is parsed as a String, and its value is ignored.
        model.httpRequest(
                model.apiStores.editDtCustomer(model.getRequest(map)),
                UpLoadWechatUserOnResult(callback),
                UpLoadWechatUserOnError,
                UpLoadWechatUserOnDone,
                String::class.java
        )
    }
}
