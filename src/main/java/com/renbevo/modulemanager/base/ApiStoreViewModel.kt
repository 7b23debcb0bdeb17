/*
 * Ties the shared CoreViewModel base to ApiStoreManager by passing its class to the base's
 * class-based createApiStores overload.
 */
package com.renbevo.modulemanager.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulemanager.model.net.ApiStoreManager

open class ApiStoreViewModel : CoreViewModel<ApiStoreManager>() {
    override fun createApiStores(): ApiStoreManager {
        return createApiStores(ApiStoreManager::class.java)
    }
}
