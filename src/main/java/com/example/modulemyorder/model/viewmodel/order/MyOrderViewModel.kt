/*
 * Subclasses CoreViewModel with ApiStoreMyOrder as its API type, and builds that API store through
 * the inherited class-based factory.
 */
package com.example.modulemyorder.model.viewmodel.order

import com.example.modulemyorder.model.net.ApiStoreMyOrder
import com.renbevo.module_base_component.commom.base.CoreViewModel

open class MyOrderViewModel: CoreViewModel<ApiStoreMyOrder>() {

    override fun createApiStores(): ApiStoreMyOrder {
        return  createApiStores(ApiStoreMyOrder::class.java);
    }
}
