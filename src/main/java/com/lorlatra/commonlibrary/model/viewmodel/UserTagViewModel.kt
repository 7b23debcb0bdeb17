/*
 * Loads a user-tag dictionary by code and returns it as a list of TagChooseInterface items. The
 * companion constants are the codes to pass to getDictList. The request is wrapped with the weakly
 * held view model's getRequest and sent through its httpRequest, and nothing happens once that
 * view model has been collected.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.login.TagRequest
import com.lorlatra.commonlibrary.model.result.customer.UserDictAtGroupResult
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class UserTagViewModel(viewModel: CoreViewModel<*>) {

    /** 职业领域、行业领域、购买原因 字典编码  */
    companion object {
        /**
         * Values for getDictList's code parameter, sent to the server inside a TagRequest.
         */
        const val EXPERTISE_FIELD_TYPE = "USER_CARD_EXPERTISE_FIELD"
        const val PERSONALITY_TAG_TYPE = "USER_CARD_PERSONLITY_TAGS"
        const val PURCHASE_REASON_TYPE = "PURCHASE_REASON"
        const val HOUSEHOLD_STATUS_TYPE = "HOUSEHOLD_STATUS"
        const val FAMILY_STRUCTURE_TYPE = "FAMILY_STRUCTURE"
        const val OCCUPATION_TYPE = "OCCUPATION"
        const val INDUSTRY_TYPE = "INDUSTRY"
    }

    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)

    var apiService: ApiService = ServiceFactory.createRetrofitService(
        ApiService::class.java
    )

    fun getDictList(code: String,next: (list:java.util.ArrayList<TagChooseInterface>?) -> Unit, error: () -> Unit) {
        viewModelRef.get()?.run model@{
            this@UserTagViewModel.apiService.run {
                val request = TagRequest(code)
                this@model.httpRequest(getDictPage(this@model.getRequest(request)), {result ->
                    if (result?.list.isNullOrEmpty()) {
                        next.invoke(null)
                    }else{
                        val list: ArrayList<TagChooseInterface> =
                            ArrayList<TagChooseInterface>()
                        // The non-null assertion holds because this branch is reached only when
                        // the list is non-empty; the copy widens the element type to
                        // TagChooseInterface.
                        list.addAll(result?.list!!);
                        next.invoke(list)
                    }
                }, {
                    // The second callback calls error() with no details, and next is not invoked.
                    error()
                }, {}, cls = (UserDictAtGroupResult::class.java))
            }
        }
    }
}
