/*
 * Base view model for this module: each instance starts with a ChangeNotifyObservable and passes
 * ApiStoresEs::class.java to the base class's createApiStores overload.
 */
package com.renbevo.modulecoreestate.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecoreestate.model.net.ApiStoresEs
import java.util.Observable

abstract class BaseObservableViewModel : CoreViewModel<ApiStoresEs>() {
    var observable: Observable? = null

    init {
        observable = ChangeNotifyObservable()
    }

    override fun createApiStores(): ApiStoresEs {
        return createApiStores(ApiStoresEs::class.java)
    }
}
