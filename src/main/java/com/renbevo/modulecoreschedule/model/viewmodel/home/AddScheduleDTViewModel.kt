/*
 * Checks a customer id, follow type and follow time, then posts an AddScheduleDTRequest through
 * httpRequest. The supplied callback runs through httpRequest's first handler. setBundle loads
 * userId and buildingId from getPersonalInfo, and both should be set before addDtSchedule runs.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import android.os.Bundle
import app.viewmodel.schedule.BaseScheduleViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreschedule.model.request.AddScheduleDTRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleBean

class AddScheduleDTViewModel : BaseScheduleViewModel() {
    var status = 0

    var userId: String? = null
    var buildingId: String? = null
    var followTime: String = ""
    var followType = "1"
    /**
     * The customer is held as a plain string, not a CustomerBean, and is passed straight into the
     * request.
     */
    var customer: String? = ""
    var remark: String? = ""

    /**
     * Validation stops at the first empty field with a toast. followType starts as "1", so its
     * check fails only if it was cleared.
     */
    fun addDtSchedule(next: () -> Unit) {
        if (customer.isNullOrEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请选择客户", null)
            return
        }
        if (followType.isEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请选择跟进类型", null)
            return
        }

        if (followTime.isEmpty()) {
            Utils.ToastMessage(activity!!.get()!!, "请选择跟进时间", null)
            return
        }
        // The remark is not validated, so it may be empty or null here. userId fills two
        // positions.
        val request = AddScheduleDTRequest(
            buildingId,
            userId,
            userId,
            customer,
            remark,
            followTime,
            followType
        )
        httpRequest(
            apiStores.addScheduleDt(getRequest(request)),
            { next.invoke() },
            { },
            { },
            ScheduleBean::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Both ids are set only when this callback runs, and a null result leaves them null.
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }
}
