/*
 * Runs a keyword search against the same customer list endpoint, reusing the parent's filters but
 * always asking for page 1 with 15 rows. Each call records its keyword first. A response replaces
 * list and calls next only if its keyword still matches the latest one, so late replies to earlier
 * searches are dropped.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.renbevo.modulecorecustomer.model.request.customer.BplusCustomerListRequest
import com.renbevo.modulecorecustomer.model.result.customer.BplusCustomerGroupListResult

/**
 * 搜索客户列表
 */
class BplusSearchCustomerListViewModel : BplusCustomerListViewModel() {

    /**
     * 关键字
     */
    var keywords: String? = null

    /**
     * 搜索
     */
    fun searchList(keyword: String?, next: () -> Unit) {
        keywords = keyword

        // Without a logged-in user nothing is sent and next is not called.
        loginUesr?.let {
            var request = BplusCustomerListRequest()
            request.page = "1"
            request.rows = "15"
            request.userId = it.userId
            request.status = status
            request.sourceId = sourceId
            request.buildingId = buildingId
            request.keywords = keywords

            httpRequest(commonViewModel.service.getCustomerList(getRequest(request)), {
                if (this.keywords == keyword) {
                    list.clear()
                    it?.let {
                        it.list?.let {
                            list.addAll(it)
                        }
                    }
                    next.invoke()
                }
            }, {

            }, {

            }, BplusCustomerGroupListResult::class.java, false)
        }
    }


}
