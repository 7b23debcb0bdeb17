/*
 * Asks the server whether a customer already exists for a given building and user, building the
 * request from an empty BaseRequset turned into JSON plus four fields.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.net.api.CityFilterService
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.result.CheckCustomerResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class JudgeCaseViewModel(viewModel: CoreViewModel<*>) {
    var viewModelRef: WeakReference<CoreViewModel<*>>
    var service: CityFilterService

    init {
        this.viewModelRef = WeakReference(viewModel)
        service = ServiceFactory.createRetrofitService(CityFilterService::class.java)
    }

    //查看客户是否存在列表中
    fun checkDtCustomer(
        cityCode: String?, phoneNum: String?, room_a:String?,userId:String?,
        next: (result: CheckCustomerResult?) -> Unit
    )  {
        // Keys are filled from parameters as given: buildingId from cityCode, userCustomerId from
        // room_a, customerId from phoneNum.
        val param = FormatUtils.toJsonObject(BaseRequset())?.apply {
            put("buildingId", cityCode)
            put("userCustomerId", room_a)
            put("customerId", phoneNum)
            put("userId", userId)
        }
        // If the conversion yields null, no request is sent and next is never called.
        param?.apply {
            val viewModel = this@JudgeCaseViewModel.viewModelRef.get()
            viewModel?.httpRequest(
                service.checkDtCustomer(viewModel.getRequest(param)),
                {
                    // A successful call passes the parsed result, possibly null; on failure the
                    // empty handler means next is not called.
                    next(it)
                },
                {

                },
                {},
                CheckCustomerResult::class.java
            )
        }



    }

}
