/*
 * Fixes the API type of CoreViewModel to ApiStoresWork, so every subclass builds the same API
 * store.
 */
package com.renbevo.houseaide.model.viewmodel.base

import com.renbevo.houseaide.model.net.ApiStoresWork
import com.renbevo.module_base_component.commom.base.CoreViewModel

abstract class BaseApiStoresViewModel : CoreViewModel<ApiStoresWork>() {

    override fun createApiStores(): ApiStoresWork = createApiStores(ApiStoresWork::class.java)

}
