/*
 * A base for the customer module's view models that fixes the API type to ApiStoresCustomer and
 * gives subclasses an Observable whose notifyObservers always reaches the registered observers.
 */
package com.renbevo.modulecorecustomer.viewmodel.base

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import java.util.Observable

abstract class BaseCustomerModuleViewModel : CoreViewModel<ApiStoresCustomer>() {

    // marks itself changed so every notifyObservers() call reaches the observers
    var observable: Observable? = object : Observable() {
        override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }
    }

    override fun createApiStores(): ApiStoresCustomer =
        createApiStores(ApiStoresCustomer::class.java)
}
