/*
 * Runs keyword searches over customer lists by reusing the parent view model's loaders and its
 * customerList. Each search first stores the keyword and then requests page 1 with 15 rows. Its
 * callback calls next only if the stored keyword still equals the keyword that search started
 * with, so a reply to an older search is dropped. setBundle can set searchType, which defaults to
 * 1, from an optional "type" entry.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorecustomer.model.request.customer.CustomerListRequest
import com.renbevo.modulecorecustomer.model.result.customer.CustomerGroupListResult

class DTSearchCustomerListViewModel : DTCustomerListViewModel() {
    // 搜索的关键字
    private var keyword: String? = null

    // 进入搜索的状态
    private var searchType = 1

    /**
     * 案场搜索
     */
    fun searchCase(keyword: String?, next: () -> Unit) {
        this.keyword = keyword
        // The keyword is also copied into the inherited phoneOrName field before the page-1 load
        // starts.
        phoneOrName = keyword
        getDtCustomer(1, 15) {
            // Example: a search for "a" is followed by a search for "ab"; when the reply for "a"
            // arrives, the stored keyword is "ab", so next is skipped.
            if (getKeyword() == keyword) {
                next()
            }
        }
    }

    /**
     * 公海池搜索
     */
    fun searchPool(keyword: String?, next: () -> Unit) {
        this.keyword = keyword
        phoneOrName = keyword
        getDtCustomerPool(1, 15) {
            LogUtil.e("BBB", "size1  " + it.size+"    mSerach"+getKeyword()+"    search"+keyword)
            if (getKeyword() == keyword) {
                LogUtil.e("BBB", "size"+customerList.size)
                next()
            }
        }
    }


    fun getKeyword(): String? = keyword

    fun getSearchType() = searchType

    /**
     * 搜索
     */
    fun searchList(keyword: String?, next: () -> Unit) {
        this.keyword = keyword
        // With no logged-in user, next runs at once, no request is sent and customerList stays as
        // it was.
        val customer = getLoginUesr() ?: let {
            next()
            return
        }
        httpRequest<CustomerGroupListResult>(
            flowable = getApiStores().getReception(
                getRequest(CustomerListRequest().apply {
                    page = "1"
                    rows = "15"
                    userId = customer.userId
                    customerServiceStatus = this@DTSearchCustomerListViewModel.customerServiceStatus
                    buildingId = this@DTSearchCustomerListViewModel.buildingId
                    tabFlag = this@DTSearchCustomerListViewModel.tabFlag.toString()
                    level = intentionLevel
                    customerSource = this@DTSearchCustomerListViewModel.customerSource
                    onSite = this@DTSearchCustomerListViewModel.onSite
                    // The other filters come from the parent's current state, and keywords reads
                    // the field set at the top of this method.
                    keywords = this@DTSearchCustomerListViewModel.keyword
                })),
            next = { result ->
                if (getKeyword() == keyword) {
                    // The list is replaced rather than appended, because this search always
                    // fetches page 1.
                    customerList.clear()
                    result?.list?.let {
                        customerList.addAll(it)
                    }
                    next()
                }
            },
            error = {
                if (getKeyword() == keyword) {
                    // On error the list is left as it was, but the latest search still gets next
                    // so the caller can finish.
                    next()
                }
            },
            completed = { },
            cls = CustomerGroupListResult::class.java,
            isShow = false
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("type")) {
                // When the key is absent, the current searchType is kept.
                searchType = it.getInt("type")
            }
        }
    }

    fun setKeyword(value: String?) {
        // Changing this value makes callbacks still waiting for older keywords ignore their
        // results.
        keyword = value
    }

    fun setSearchType(value: Int) {
        searchType = value
    }
}
