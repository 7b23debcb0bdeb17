/*
 * Fetches customer-source channel lists for the city of the current user, at level 1 (cached in
 * list) and at level 2 (under a chosen parent source, not cached). Each request goes through the
 * host CoreViewModel held weakly: getPersonalInfo supplies the city code, getRequest wraps a
 * CitySourceRequest, and httpRequest posts it and parses the reply. isLoading is shared by both
 * levels, so a level-2 request in flight also blocks uncached level-1 calls.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.net.api.CityFilterService
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.CitySourceRequest
import com.lorlatra.commonlibrary.model.result.customer.CustomerSourceGroupOtherResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSourceGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSourceResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

/**
 * If the host has been collected, every method here returns without calling next.
 */
class CustomerSourceViewModel(viewModel: CoreViewModel<*>) {
    var viewModelRef: WeakReference<CoreViewModel<*>>
    var service: CityFilterService
    var list: ArrayList<CustomerSourceResult> = ArrayList()
    var isLoading = false

    init {
        this.viewModelRef = WeakReference(viewModel)
        service = ServiceFactory.createRetrofitService(CityFilterService::class.java)
    }


    /**
     *获取渠道来源 1级
     */
    fun postCustomerSource(validate: String?, next: (list: ArrayList<CustomerSourceResult>) -> Unit) {
        this.viewModelRef.get()?.apply {
            // A non-empty cache is answered at once with no request, so later validate values are
            // ignored until the list is cleared.
            if (this@CustomerSourceViewModel.list.isNotEmpty()) {
                next(list)
            } else {
                // While a load is running the caller gets a toast and next is never called for
                // this call.
                if (isLoading) {
                    toast("数据加载中...")
                    return
                }
                // A null personal-info result ends the call quietly, leaving isLoading false.
                getPersonalInfo(this) { param ->
                    if (param != null) {
                        isLoading = true
                        // Level "1" with no parent id asks for the top-level sources.
                        httpRequest(service.postCustomerSource(
                            getRequest(CitySourceRequest(param.cityCode, "1",null).apply {
                                this.validate = validate
                            })), {
                            // Only a successful reply refills the cache; a null result or null
                            // list leaves it empty, so the next call fetches again.
                            list.clear()
                            it?.list?.apply {
                                list.addAll(this)
                            }
                            isLoading = false
                            next(list)
                        }, {
                            // Failure only clears the flag; next is not called.
                            isLoading = false
                        }, { }, CustomerSourceGroupResult::class.java)
                    }
                }
            }

        }

    }

    /**
     *获取渠道来源 1级
     */
    fun postCustomerSourceDefault(next: (list: ArrayList<CustomerSourceResult>) -> Unit) {
        // Same as postCustomerSource with no validate value.
        postCustomerSource(null,next)

    }
    /**
     *获取渠道来源 2级
     */
    fun postCustomerChanelSource(validate: String?,customerSourceId:String?, next: (list: CustomerSourceGroupOtherResult?) -> Unit) {
        // Level 2 neither reads nor writes the cache, so each call makes a request.
        this.viewModelRef.get()?.apply {

                getPersonalInfo(this) { param ->
                    if (param != null) {
                        isLoading = true
                        // Level "2" with customerSourceId asks for the children of that source.
                        httpRequest(service.postCustomerSource(
                            getRequest(CitySourceRequest(param.cityCode, "2",customerSourceId).apply {
                                this.validate = validate
                            })), {
                            isLoading = false
                            // The parsed result may be null and is passed on unchanged.
                            next(it)

                        }, {
                            isLoading = false
                        }, { }, CustomerSourceGroupOtherResult::class.java)
                    }
                }


        }

    }

    /**
     *获取渠道来源 2级
     */
    fun postCustomerChanelSourceValidate(customerSourceId: String?, next: (list: CustomerSourceGroupOtherResult?) -> Unit) {
        // Same as postCustomerChanelSource with no validate value.
        postCustomerChanelSource(null,customerSourceId,next)
    }
}
