/*
 * Checks that a customer, visit time, receiver and remark have been chosen, then builds an
 * AddScheduleBpRequest and posts it through httpRequest. The supplied callback runs through
 * httpRequest's first handler. The screen fills the mutable fields before the call. setBundle
 * fills userId, buildingId and buildingName from getPersonalInfo, so it should run first or the
 * request carries nulls.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import android.os.Bundle
import app.viewmodel.schedule.BaseScheduleViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.CustomerBean
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreschedule.model.request.AddScheduleBpRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleBean

class AddScheduleBPlusViewModel: BaseScheduleViewModel() {
    var status = 0

    var customer: CustomerBean? = null
    var userId: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var type = "1"
    var receiver: String? = ""
    var remark: String? = ""
    var visitTime: String = ""

    var commonViewModel = CommonViewModel(this)

    /**
     * The checks run in a fixed order and return at the first one that fails, so each call shows
     * at most one toast. activity and its referent are unwrapped with !!, so both must be set.
     */
    fun addBPlusSchedule(next: () -> Unit) {
        if (customer == null) {
            Utils.ToastMessage(activity!!.get()!!, "请选择客户", null)
            return
        }
        if (visitTime.isEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请选择预约到访时间", null)
            return
        }
        if (receiver.isNullOrEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请选择接待人", null)
            return
        }
        if (remark.isNullOrEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请填写要点备注", null)
            return
        }

        // userId goes into both the second and third positions, and both customer ids are read
        // from the selected CustomerBean.
        val request = AddScheduleBpRequest(
            buildingId,
            userId,
            userId,
            customer?.customerId,
            customer?.userCustomerId,
            receiver,
            visitTime
        )
        // The remark is not a constructor argument and is set afterwards as content.
        request.content = remark

        // Only the first handler does anything, and the other two lambdas are empty.
        httpRequest(
            apiStores.addScheduleBplus(getRequest(request)),
            { next.invoke() },
            { },
            { },
            ScheduleBean::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The fields are assigned only when this callback runs, and a null result sets all three
        // to null.
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
            buildingName = it?.buildingName
        }
    }
}
