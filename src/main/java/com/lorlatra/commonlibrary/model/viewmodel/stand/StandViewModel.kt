/*
 * Fetches a building's group data for a weakly held CoreViewModel, but only after getPersonalInfo
 * supplies the current user's info. postStandingBookGet builds a StandRequest, passes it through
 * the view model's getRequest and httpRequest, and sends the parsed StandGroupResult or the
 * failure to the caller's callbacks.
 */
package com.lorlatra.commonlibrary.model.viewmodel.stand

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.stand.StandRequest
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class StandViewModel(
    viewModel: CoreViewModel<*>,
) {
    /**
     * Held weakly, so once the view model has been collected, later calls do nothing and fire no
     * callback.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)
    var service: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)

    fun postStandingBookGet(
        portType: String?,
        buildingId: String?,
        next: (StandGroupResult?) -> Unit,
        error: (() -> Unit)? = null,
    ) {
        // When the reference is cleared, neither next nor error is invoked.
        viewModelRef.get()?.let { viewModel ->
            getPersonalInfo(viewModel) {
                // A null personal info also skips the request silently, with no callback.
                it?.also {
                    // StandGroupResult::class.java tells httpRequest how to parse the response,
                    // and the completed callback is left empty.
                    viewModel.httpRequest(
                        service.getBuildingGroups(
                            viewModel.getRequest(
                                StandRequest().apply {
                                    this.portType = portType
                                    // fall back to the building of the logged-in user
                                    buildingId?.let { this.buildingId = buildingId }
                                        ?: run { this.buildingId = it.buildingId }
                                }
                            )
                        ),
                        next = {
                            next(it)
                        },
                        error = {

                            error?.invoke()
                        },
                        completed = {

                        },
                        StandGroupResult::class.java,
                    )
                }
            }
        }
    }
}
