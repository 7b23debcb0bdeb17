/*
 * Adapts a customer to ListShowInterface: the name is returned as display info and the code as
 * display code. Both are mutable, so later changes show up on the next call.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

class CustomerChooseResult(var name: String, var code: String) : ListShowInterface {
    override fun getDisplayInfo(): String {
        return name
    }

    override fun getDisplayCode(): String {
        return code
    }
}
