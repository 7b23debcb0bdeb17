/*
 * Holds state for one schedule's detail screen. setBundle reads the schedule id and user id first.
 * getScheduleDetail loads the detail from a role-dependent endpoint. updateVisteResult checks the
 * form fields and then posts them. Each network call runs the caller's next only from the first
 * handler passed to httpRequest; the other two handlers do nothing.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.dt

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.modulecoreschedule.model.request.ScheduleDetailRequest
import com.renbevo.modulecoreschedule.model.request.UpdateVisiteResultRequest
import com.renbevo.modulecoreschedule.model.result.ScheduleDetailResult
import com.renbevo.module_base_component.utils.Utils
import app.viewmodel.schedule.BaseScheduleViewModel

class ScheduleDetailDTViewModel : BaseScheduleViewModel() {

    /**
     * Null until getScheduleDetail's first handler assigns it, which happens just before next
     * runs.
     */
    var scheduleDetailResult : ScheduleDetailResult? = null
    var userId: String? = null
    var type = -1
    var scheduleId: String? = ""
    var receptionist: String? = ""//实际接待人
    var actualVisitTime: String? = ""
    var remark: String? = ""
    /**
     * Only the value "2" makes actualVisitTime and receptionist required.
     */
    var visitStatus: String? = ""


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            // scheduleId keeps its "" default when the key is missing.
            if (bundle.containsKey("shedule_id"))
                scheduleId = bundle.getString("shedule_id")
            // userId is taken from the personal info and stays null when that info is null.
            getPersonalInfo {
                userId = it?.userId
            }
        }
    }

    /**
     * Both getRole branches send the same request built from scheduleId and differ only in the
     * endpoint called.
     */
    fun getScheduleDetail(next:()->Unit){
        // 按角色选择详情接口
        getRole(
            {
                apiStores
                    .aggsPlanByScheduleIdDt(getRequest(ScheduleDetailRequest(scheduleId)))
                    .httpRequest({
                        scheduleDetailResult = it
                        next.invoke()
                    } , {} , {} , cls = ScheduleDetailResult::class.java)
            } ,
            { apiStores
                .aggsPlanByScheduleId(getRequest(ScheduleDetailRequest(scheduleId)))
                .httpRequest({
                    scheduleDetailResult = it
                    next.invoke()
                } , {} , {} , cls = ScheduleDetailResult::class.java)
            }
        )
    }

    /**
     * 更新到访结果
     */
    fun updateVisteResult(next: () -> Unit) {
        // Checks stop at the first failure and show a toast, so no request is sent. For example,
        // status "1" with an empty receptionist still passes if remark is set.
        if (visitStatus.isNullOrEmpty()) {
            Utils.ToastMessage(activity?.get()!!, "请选择到访状态", null)
            return
        }
        if (visitStatus == "2") {
            if (actualVisitTime.isNullOrEmpty()) {
                Utils.ToastMessage(activity?.get()!!, "请填写实际到访时间", null)
                return
            }
            if (receptionist.isNullOrEmpty()) {
                Utils.ToastMessage(activity?.get()!!, "请填写实际接待人", null)
                return
            }
        }
        // A remark is required for every status.
        if (remark.isNullOrEmpty()) {
            Utils.ToastMessage(activity?.get()!!, "请填写到访备注", null)
            return
        }
        // userId and scheduleId come from setBundle, and the other four fields come from the form.
        apiStores
            .updateVisiteResult(
                getRequest(
                    UpdateVisiteResultRequest(
                        userId,
                        scheduleId,
                        visitStatus,
                        remark,
                        receptionist,
                        actualVisitTime
                    )
                )
            )
            .httpRequest({
                next()
            }, {}, {}, cls = UpdateVisiteResultRequest::class.java)
    }

}
