/*
 * Holds the state for a screen that loads a building's check-in customers for a start date and
 * saves which of them are locked and checked. setBundle must run first, because it sets the start
 * time and building id that both requests send. checkInCustomerLists fills the three lists from
 * the server response, and updateDailyCheckAndLockCustomer posts id strings built by the caller.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.KeyCustomerListRequest
import com.renbevo.modulecoredaily.model.request.UpdateKeyCustomerRequest
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

class AddKeyCustomerModel : DailyViewModel() {

    var buildingId: String? = null
     var startDate: String? = null
    var endDate: String? = null
    var listType: Int = 0
    var allCustomers: ArrayList<KeyCustomerResult> = arrayListOf()
    var lockedCustomers: ArrayList<KeyCustomerResult> = arrayListOf()
    var checkedCustomers: ArrayList<KeyCustomerResult> = arrayListOf()
    /**
     * The lists are only appended to, never cleared, so each call adds to whatever earlier calls
     * loaded.
     */
    fun checkInCustomerLists(next: () -> Unit) {
        val request = KeyCustomerListRequest()
        request.buildingId = buildingId
        request.startDate = DateUtils.getStartTime(startDate)
        httpRequest(
            apiStores.checkInCustomerLists(getRequest(request)),
            {
                // A null response leaves every list unchanged, but next still runs.
                if (it != null) {
                    for (index in it) {
                        // The two checks are independent, so a customer that is both locked and
                        // selected lands in both sublists, and every customer also goes into
                        // allCustomers.
                        if (index.hasLock) {
                            lockedCustomers.add(index)
                        }
                        if (index.hasSelected) {
                            checkedCustomers.add(index)
                        }
                    }
                    allCustomers.addAll(it)
                }
                next()
            }, {}, {}, object : TypeToken<ArrayList<KeyCustomerResult>>() {}
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            if (bundle.containsKey("start_time")) {
                startDate = bundle.getString("start_time")
            }
        }
        getPersonalInfo {
            // A null personal info leaves buildingId null.
            buildingId = it?.buildingId
        }
    }


    fun updateDailyCheckAndLockCustomer(
        mHasLockCustomerIds: String,
        mHasCheckCustomerIds: String,
        next: () -> Unit
    ) {
        val request = UpdateKeyCustomerRequest()
        request.buildingId = buildingId
        request.createDate = DateUtils.getStartTime(startDate)
        request.hasCheckCustomerIds = mHasCheckCustomerIds
        request.hasLockCustomerIds = mHasLockCustomerIds
        httpRequest(
            apiStores.updateDailyCheckAndLockCustomer(getRequest(request)),
            {
                // Only this first callback calls next; the other two are empty.
                next()
            },
            {
            },
            {
            }, String::class.java
        )
    }
}
