/*
 * Base view model for the ApiStoresBplus service, which it obtains by passing that interface's
 * class to the parent's createApiStores.
 */
package com.renbevo.modulecorebplus.model.viewmodel.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecorebplus.model.net.ApiStoresBplus

/**
 * 描述：使用 ApiStoresBplus 接口的基础 ViewModel
 */
abstract class BaseBplusViewModel : CoreViewModel<ApiStoresBplus>() {
    override fun createApiStores(): ApiStoresBplus = createApiStores(ApiStoresBplus::class.java)
}
