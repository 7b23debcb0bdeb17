/*
 * Posts a caller-built JSON query to the customer-list endpoint through the weakly held host and
 * parses the reply into the caller's class.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.net.api.CityFilterService
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference
import org.json.JSONObject

class FindCustomerListModel(viewModel: CoreViewModel<*>) {
    var viewModelRef: WeakReference<CoreViewModel<*>>
    var service: CityFilterService

    init {
        this.viewModelRef = WeakReference(viewModel)
        service = ServiceFactory.createRetrofitService(CityFilterService::class.java)
    }

    fun <T : Any> findCustomerList(jsonObject: JSONObject, cls: Class<T>, next: (result: T) -> Unit) {
        val viewModel = this.viewModelRef?.get()
        viewModel?.httpRequest(
            service.getDtCustomer(viewModel.getRequest(jsonObject)),
            {
                // Null results are dropped; failures and null hosts call nothing, so next fires
                // only with a parsed value.
                it?.apply {
                    next(it)
                }
            },
            {},
            {},
            cls
        )
    }


}
