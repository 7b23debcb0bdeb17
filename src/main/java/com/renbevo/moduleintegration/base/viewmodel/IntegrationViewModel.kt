/*
 * Fixes ApiStoreIntegration as the API store type for this module's view models.
 */
package com.renbevo.moduleintegration.base.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.moduleintegration.model.net.ApiStoreIntegration

abstract class IntegrationViewModel : CoreViewModel<ApiStoreIntegration>() {
    /**
     * Delegates to the inherited overload, passing the interface's class object.
     */
    override fun createApiStores(): ApiStoreIntegration = createApiStores(ApiStoreIntegration::class.java)
}
