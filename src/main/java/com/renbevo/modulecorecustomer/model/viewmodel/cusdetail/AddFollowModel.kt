/*
 * Collects the ids for a customer follow-up and posts it to the server. setBundle reads the
 * customer ids, view type, intention and type from the bundle, then takes the user and building
 * ids from the personal info. insertFollowUp depends on those values and should run after
 * setBundle. It reads the chosen intention from the embedded dynamic form and sends the request
 * only when the user-customer id is present.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.AddFollowRequest
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

class AddFollowModel : BaseCustomerModuleViewModel() {


    var userId: String? = null
    var buildingId: String? = null
    var customerId: String? = null     //客户id
    var userCustomerId: String? = null //用户id
    /**
     * Picks followUpType in insertFollowUp: 0 sends "3" and 1 sends "4"; for any other value this
     * code does not set followUpType.
     */
    var viewType = 0

    var type: String? = "1"
    var intention: String? = null        //意向度
    var addCustomerViewModel = DTDynamicAddCustomerViewModel()
    var fullReportTool = FullReportTool()


    fun insertFollowUp(remark: String, next: () -> Unit) {

        val request = HashMap<String, Any>()

        // The chosen result writes its own fields into the map. The request then reads
        // "intentionLevel" and "intentionLevelName" from it, so if nothing is chosen both are
        // passed as null.
        addCustomerViewModel.getChooseMoreResult()?.also {

            it.setRequest(request)

            request["intentionLevelName"] = it.getDisplayContent()

        }

        // Only the user-customer id is checked here, so the other ids may still be null when sent.
        if (StringUtls.isNotEmpty(userCustomerId)) {
            // Only the first callback given to httpRequest calls next, and the other two do
            // nothing.
            apiStores.insertFollowUp(
                getRequest(AddFollowRequest(buildingId, customerId, userCustomerId, userId, userId, remark, request["intentionLevel"], request["intentionLevelName"])
                        .apply {
                            when (viewType) {
                                0 -> {
                                    followUpType = "3"
                                }
                                1 -> {
                                    followUpType = "4"
                                }
                            }
                        }
                ))
                    .httpRequest({ next.invoke() }, {}, { }, AddFollowRequest::class.java)
        } else {
            toast("客户id为空，请退出重试")
        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        // Each key is read only when it is present, so missing keys keep their current values,
        // such as type staying "1".
        bundle?.also {
            if (it.containsKey("customerId")) {
                customerId = it.getString("customerId")
            }

            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId")
            }

            if (it.containsKey("view_type")) {
                viewType = it.getInt("view_type")
            }

            if (it.containsKey("intenion")) {
                intention = it.getString("intenion")
            }

            if (it.containsKey("type")) {
                type = it.getString("type")

            }

        }
        // Runs after the bundle keys are read. If the personal info is null, both userId and
        // buildingId become null.
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }

    }
}
