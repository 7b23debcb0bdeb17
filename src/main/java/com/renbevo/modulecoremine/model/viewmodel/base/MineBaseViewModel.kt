/*
 * Base for this module's ViewModels that ties CoreViewModel to ApiStoresMine by building that API
 * type in createApiStores.
 */
package com.renbevo.modulecoremine.model.viewmodel.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecoremine.model.net.ApiStoresMine

/**
 * Describe: ViewModel基类
 */
abstract class MineBaseViewModel : CoreViewModel<ApiStoresMine>() {

    override fun createApiStores(): ApiStoresMine {
        return createApiStores(ApiStoresMine::class.java)
    }
}
