package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.lorlatra.commonlibrary.model.result.TaskOrgResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.net.ApiStoresBplus
import com.renbevo.modulecorebplus.model.request.HomeMarkRequest
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult
import com.renbevo.modulecorebplus.model.result.HomeConsultantMarkResult
import com.renbevo.modulecorebplus.model.result.PlanPaymentTaskResult
import kotlin.jvm.internal.Ref

class TodoTaskViewModel : CoreViewModel<ApiStoresBplus>() {

    /**
     * These TypeToken subclasses keep the list's element type at runtime so Gson can parse JSON
     * arrays into these lists.
     */
    class TaskOrgListTypeToken : TypeToken<ArrayList<TaskOrgResult>>() {}
    class ClueTaskListTypeToken : TypeToken<ArrayList<ClueTaskListResult>>() {}

    class FirstTitleLabelCallback(private val model: TodoTaskViewModel, private val callback: () -> Unit) : (HomeTaskLabelResult?) -> Unit {
        override fun invoke(result: HomeTaskLabelResult?) {
            // callback is not run here; it is passed on, wrapped, with the result.
            model.onFirstTitleLabelResult(result, FirstTitleDone(callback))
        }
    }

    class FirstTitleDone(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }

    class SecondTitleLabelCallback(private val model: TodoTaskViewModel, private val callback: () -> Unit) : (HomeTaskLabelResult?) -> Unit {
        override fun invoke(result: HomeTaskLabelResult?) {
            // This uses the same handler as the first title label; only the wrapper around
            // callback differs.
            model.onFirstTitleLabelResult(result, SecondTitleDone(callback))
        }
    }

    class SecondTitleDone(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }
    class PcTaskListDone(): ()-> Unit{
        override fun invoke() {

        }
    }
    class BuildingListError(): ((Throwable?) -> Unit) {
        override fun invoke(p1: Throwable?) {
        }
    }
    class BuildingListDone(): ()-> Unit{
        override fun invoke() {

        }
    }

    class ClueTaskListDone(): ()-> Unit{
        override fun invoke() {

        }
    }
    class ConsultantMarkResultCallback(private val model: TodoTaskViewModel, private val onResult: (HomeConsultantMarkResult?) -> Unit) : (HomeConsultantMarkResult?) -> Unit {
        override fun invoke(result: HomeConsultantMarkResult?) {
            // The result is stored on the view model before onResult runs, so onResult already
            // sees the new state.
            model.setConsultantMarkResult(result)
            onResult(result)
        }
    }

    class DailyShareDone(): ()-> Unit{
        override fun invoke() {

        }
    }

    /**
     * Sets exactly one field per call: orgId from org when it is non-empty, otherwise the user's
     * organizationId when permissionType is "3", otherwise buildingId. The other field is never
     * cleared, so a value left in the shared request by an earlier call is still sent.
     */
    class ConsultantMarkRequest(private val request: Ref.ObjectRef<HomeMarkRequest>, private val model:  TodoTaskViewModel, private val onResult: (HomeConsultantMarkResult?) -> Unit) : (String?) -> Unit{
        override fun invoke(org: String?) {
            when {
            // 1、如果机构不为空，则按机构id次
                StringUtls.isNotEmpty(org) -> request.element.orgId = org
            // 2、如果机构为空，判读permissionType是否等于3，从用户信息，orgId
                permissionType == "3" -> request.element.orgId = personalInfoResult?.organizationId
            // 3、如果机构为空，permissionType不等于3，buildingId
                else -> request.element.buildingId = model.getBuildingId3()
            }

            when {
                // No request is sent only when buildingId and orgId are both empty. The toast asks
                // the user to exit and retry, naming the organization id when permissionType is
                // "3" and the building id otherwise.
                StringUtls.isNotEmpty(request.element.buildingId).not() && StringUtls.isNotEmpty(request.element.orgId).not() -> when {
                    permissionType == "3" -> model.toast("组织id为空，请退出重试")
                    else -> model.toast("楼盘id为空，请退出重试")
                }
                else -> {
                    val observable = (model.getApiStores() as ApiStoresBplus).getHomeConsultantMark(model.getRequest(request.element))
                    // Errors and completion go to no-op handlers, so on failure onResult is never
                    // called.
                    model.httpRequest(observable, ConsultantMarkResultCallback(model,onResult), ConsultantMarkError, ConsultantMarkDone, HomeConsultantMarkResult::class.java, false)
                }
            }
        }
    }

    /**
     * Forwards the value unchanged.
     */
    class NewTaskValueCallback(private val callback: (String?) -> Unit) : (String?) -> Unit{
        override fun invoke(value: String?) {
            callback(value)
        }
    }

    /**
     * Failures are dropped with no callback.
     */
    object NewTaskErrorIgnored : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object NewTaskDoneIgnored : () -> Unit{
        override fun invoke() {
        }
    }

    class TaskLabelForward2(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelDone12 : () -> Unit{
        override fun invoke() {
        }
    }

    class TaskLabelForward10(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelError3 : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object TaskLabelDone4 : () -> Unit{
        override fun invoke() {
        }
    }

    class TaskLabelForward6(private val callback: (HomeTaskLabelResult?) -> Unit) : (HomeTaskLabelResult?) -> Unit{
        override fun invoke(result: HomeTaskLabelResult?) {
            callback(result)
        }
    }

    object TaskLabelError7 : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object TaskLabelDone8 : () -> Unit{
        override fun invoke() {
        }
    }

    object ConsultantMarkError : (Throwable?) -> Unit{
        override fun invoke(throwable: Throwable?) {
        }
    }

    object ConsultantMarkDone : () -> Unit{
        override fun invoke() {
        }
    }

    class PaymentInfoForward(private val callback:(PlanPaymentTaskResult?)->Unit) : ( PlanPaymentTaskResult?) -> Unit{
        override fun invoke(result: PlanPaymentTaskResult?) {
            callback(result)
        }
    }

}
