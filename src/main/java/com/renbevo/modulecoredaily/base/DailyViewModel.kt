/*
 * Ties CoreViewModel to ApiStoresDaily by passing that interface's class to the base
 * createApiStores.
 */
package com.renbevo.modulecoredaily.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily

abstract class DailyViewModel : CoreViewModel<ApiStoresDaily>() {
    override fun createApiStores() = createApiStores(ApiStoresDaily::class.java)
}
