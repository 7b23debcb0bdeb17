/*
 * Runs customer lookups for a screen: building info, channel lists and aggregated filter criteria,
 * each reported through next and error callbacks. Every method first resolves the weakly held
 * CoreViewModel and does nothing when it has been cleared. Requests are sent through that view
 * model's httpRequest, using one ApiStoresCustomer Retrofit service per instance.
 * postSelectAggregationCriteria chains two calls: it waits for getBuildingInfo and then sends the
 * criteria request with the building's city code. The channel lookups also need a logged-in user
 * with a userId, or nothing is sent.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.dt.AllChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.lorlatra.commonlibrary.model.request.BuildingInfoRequest
import com.lorlatra.commonlibrary.model.request.ChannelRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.customer.CriteriaRequest
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import java.lang.ref.WeakReference

class CriteriaViewModel(viewModel:CoreViewModel<*>) {

    /**
     * A weak reference keeps this helper from holding the view model alive. When get() returns
     * null, each method returns without calling next or error.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)

    /**
     * The service is created once, when this object is constructed, and is reused by every request
     * below.
     */
    var api: ApiStoresCustomer = ServiceFactory.createRetrofitService(ApiStoresCustomer::class.java)

    fun getBuildingInfo(houseId: String?, next:(result:EsBuildingInfoResult)->Unit, error:()->Unit){
        // A null response body counts as a failure, so exactly one of next or error runs for each
        // completed request.
        viewModelRef.get()?.let { viewModelRef ->
            if (StringUtls.isNotEmpty(houseId)) {
                val request = BuildingInfoRequest(houseId)
                viewModelRef.httpRequest(
                    api.getBuHousesInfo(FormatUtils.toFieldMap(request)),
                    next = {
                        it?.let {result-> next.invoke(result) }
                        if (it == null)error.invoke()
                    },
                    error = {
                        error.invoke()
                    },
                    completed = {},
                    cls = EsBuildingInfoResult::class.java

                )
            } else {
                // When houseId is null or empty, the user sees a toast and the error callback is
                // not invoked. Callers chained on this method, such as
                // postSelectAggregationCriteria, get no callback at all on this path.
                viewModelRef.toast("楼盘id为空，请退出重试")
            }
        }
    }

    /**
     * 查询线索来源渠道
     */
    fun postClueChannelBuilding(cityCode: String?, buildingId: String?,next : (ClueChannelGroupResult)->Unit,error:(()->Unit)?=null){
        // The request is built inside getPersonalInfo's callback and then reads the shared
        // loginUesr. If there is no user, the user has no userId, or buildingId is empty, no
        // request is sent and neither callback runs.
        viewModelRef.get()?.let { viewModelRef ->
            viewModelRef.getPersonalInfo { info ->
                loginUesr?.let { loginUesr->
                    loginUesr.userId?.let { userId->
                        if (StringUtls.isNotEmpty(buildingId)) {
                            val request = ChannelRequest().apply {
                                this.cityCode = cityCode
                                this.buildingId = buildingId
                                this.userId = userId
                                // Clue channels always use type "1", whereas
                                // postQueryBaseChannelBuilding takes the type from its caller.
                                type = "1"
                            }
                            // The response is a generic list, so a TypeToken is passed instead of
                            // a Class to keep the ClueChannelResult element type.
                            viewModelRef.httpRequest(
                                api.getChannelList(FormatUtils.toFieldMap(request)),
                                next = {
                                    if (it == null) {
                                        error?.invoke()
                                    } else {
                                        val result = ClueChannelGroupResult()
                                        // This clears the fresh result's own list, then the next
                                        // line swaps in the response list itself, so the result
                                        // ends up holding the list the server returned.
                                        result.listGroups.clear()
                                        result.listGroups = it
                                        next(result)
                                    }
                                },
                                error = { if (error != null){ error() } },
                                completed = {},
                                cls = object : TypeToken<ArrayList<ClueChannelResult>>() {}
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * 查询渠道
     * type 为 "2" 时查询全部渠道（最多 1000 条）
     */
    fun postQueryBaseChannelBuilding(cityCode: String?, buildingId: String?,type: String?,next : (ChannelGroupResult)->Unit,error:(()->Unit)?=null){
        // Type "2" calls getChannelAllList with a getRequest body and expects an AllChannelResult
        // wrapper whose list is taken out. Any other type, null included, calls getChannelList
        // with a field map and expects a plain list.
        if (type == "2") {
            // Unlike postClueChannelBuilding, this reads loginUesr directly without calling
            // getPersonalInfo first.
            viewModelRef.get()?.let { viewModelRef ->
                loginUesr?.let { loginUesr ->
                    loginUesr.userId?.let { userId ->
                        if (!buildingId.isNullOrEmpty()) {
                            val request = ChannelRequest().apply {
                                this.cityCode = cityCode
                                this.buildingId = buildingId
                                this.userId = userId
                                this.type = type
                                // This caps the all-channel query at 1000 rows; the other branch
                                // sets no row count.
                                rows = 1000
                            }
                            viewModelRef.httpRequest(
                                api.getChannelAllList(viewModelRef.getRequest(request)),
                                next = {
                                    val list = it?.list
                                    if (list == null) {
                                        // Both a null wrapper and a wrapper with a null list end
                                        // up here.
                                        error?.invoke()
                                    } else {
                                        val result = ChannelGroupResult()
                                        result.listGroups.clear()
                                        result.listGroups = list
                                        next(result)
                                    }
                                },
                                error = { if (error != null) {
                                    error()
                                }
                                },
                                completed = {},
                                cls = AllChannelResult::class.java
                            )
                        }
                    }
                }
            }

        }
        else {
            viewModelRef.get()?.let { viewModelRef ->
                loginUesr?.let { loginUesr ->
                    loginUesr.userId?.let { userId ->
                        if (!buildingId.isNullOrEmpty()) {
                            // Same request as the type "2" branch but without rows, so the
                            // server's default paging applies.
                            val request = ChannelRequest().apply {
                                this.cityCode = cityCode
                                this.buildingId = buildingId
                                this.userId = userId
                                this.type = type
                            }
                            viewModelRef.httpRequest(
                                api.getChannelList(FormatUtils.toFieldMap(request)),
                                next = {
                                    if (it == null) {
                                        error?.invoke()
                                    } else {
                                        val result = ChannelGroupResult()
                                        result.listGroups.clear()
                                        result.listGroups = it
                                        next(result)
                                    }
                                },
                                error = { if (error != null) {
                                    error()
                                }
                                },
                                completed = {},
                                cls = object : TypeToken<ArrayList<ChannelResult>>() {}
                            )
                        }
                    }
                }
            }
        }
    }



    /**
     * 先查询楼盘信息，再按楼盘所在城市查询筛选条件
     */
    fun postSelectAggregationCriteria(houseId: String?,next : (CriteriaGroupResult?)->Unit,error:(()->Unit)?=null){
        // If the view model is gone, or getBuildingInfo stops on an empty houseId, no callback
        // runs. next may receive null, because the criteria response is passed through unchecked.
        viewModelRef.get()?.let { viewModelRef ->

            getBuildingInfo(houseId, next = { buildingInfo ->
                val request = CriteriaRequest().apply {
                    // If cityCode is null, Kotlin's toString() sends the text "null" rather than
                    // stopping the call.
                    cityCode = buildingInfo.cityCode.toString()
                    // The original houseId is reused as housesId, so both requests refer to the
                    // same building.
                    housesId = houseId
                }
                viewModelRef.httpRequest(
                    api.postSelectAggregationCriteria(viewModelRef.getRequest(request)),
                    next = { next(it) },
                    error = {if (error != null){ error() }},
                    completed = {},
                    cls = CriteriaGroupResult::class.java
                )
            }, error = {if (error != null){ error() }})
        }
    }

}
