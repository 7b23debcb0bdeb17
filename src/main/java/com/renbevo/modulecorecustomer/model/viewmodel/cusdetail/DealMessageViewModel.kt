/*
 * Loads a customer's transaction records page by page into a list for display. setBundle takes the
 * customer ids from the arguments and the user and building ids from personal info, and every
 * request sends those values. The paging base calls onPageLoader with a page number and size. The
 * success callback resets the list on page 1, appends each page, and reports whether everything
 * has been loaded.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.request.CustomerFootPrintRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.DealMeesageBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.DealMessageResult

class DealMessageViewModel : BaseCustomerViewModel() {
    /**
     * Holds the records from every page loaded so far, and is cleared only when page 1 succeeds.
     */
    var dealList = arrayListOf<DealMeesageBean>()
    var customerId: String? = ""
    var userCustomerId: String? = ""
    var userId: String? = ""
    var buildingId: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (this.containsKey("customerId")) {
                customerId = bundle.getString("customerId", "")
            }

            if (this.containsKey("user_customerId")) {
                userCustomerId = this.getString("user_customerId")
            }

            // If no personal info is passed to this callback, both userId and buildingId become
            // null.
            this@DealMessageViewModel.getPersonalInfo {
                userId = it?.userId
                buildingId = it?.buildingId
            }
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    fun loadTransactionInfo(page: Int, size: Int) {
        httpRequest(apiStores.getTransactionInfo(getRequest(
                CustomerFootPrintRequest(
                        customerId = customerId,
                        userCustomerId = userCustomerId,
                        userId = userId,
                        housesId = buildingId, hasClue = null,
                        page = page.toString(),
                        rows = size.toString()
                )
        )), {
            // Page 1 is a refresh, so old records are dropped first and later pages append to
            // them.
            if (1 == page) {
                dealList.clear()
            }
            it?.list?.run {
                forEach {
                    // getDealTypeList runs on each bean before the bean is stored in the list.
                    it.getDealTypeList()
                }
                dealList.addAll(this)
            }
            // Loading is complete once the reported total is at most the loaded count, so a total
            // of "25" with 25 records loaded gives true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= dealList.size)
            onFinishLoad(true)
        }, {
            // A failed page leaves dealList unchanged.
            onFinishLoad(false)
        }, {
            // nothing to do when the request completes
        }, DealMessageResult::class.java, isLoadingFirst())
    }

    override fun onPageLoader(page: Int, size: Int) {
        super.onPageLoader(page, size)
        loadTransactionInfo(page, size)
    }
}
