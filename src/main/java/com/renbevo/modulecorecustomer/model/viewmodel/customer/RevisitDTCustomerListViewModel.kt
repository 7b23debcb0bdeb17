/*
 * Loads a paged list of return-visit customers. onPageLoader passes the page index and size to
 * loadCustomerList. That method reads the personal info, builds a CustomerListRequest with the
 * user and building ids, and sends it through httpRequest to getReturnVisit. On success, results
 * build up in customerList, and the server's total sets whether more pages remain. Both success
 * and failure end in onFinishLoad.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.customer.CustomerListRequest
import com.renbevo.modulecorecustomer.model.result.customer.RevisitCustomerListGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.RevisitCustomerListResult
import java.lang.ref.WeakReference

class RevisitDTCustomerListViewModel : BaseCustomerModuleViewModel() {

    var callPhoneViewModel = CallPhoneViewModel(WeakReference(this))

    var keyword: String? = null
    var total = 0

    override fun isPage(): Boolean = true

    var customerList: ArrayList<RevisitCustomerListResult> = ArrayList()

    fun loadCustomerList(pageIndex: Int, pageSize: Int) {
        this.getPersonalInfo {
            // No request can be built without personal info, so the load is reported as failed.
            if (it == null) {
                onFinishLoad(false)
                return@getPersonalInfo
            }

            var request = CustomerListRequest()
            request.page = pageIndex.toString()
            request.rows = pageSize.toString()
            request.userId = it.userId
            request.buildingId = it.buildingId

            httpRequest(apiStores.getReturnVisit(getRequest(request)), {
                // The first page replaces the rows collected so far, and later pages append to
                // them.
                if (mIPage!!.isFirstPage) {
                    customerList.clear()
                    total = 0
                }
                it?.list?.let {
                    customerList.addAll(it)
                }

                it?.let {
                    val total = StringUtls.stringToInt(it.total)
                    // Set to true once every row has arrived; for example, 40 loaded of a total of
                    // "45" gives false.
                    mIPage?.loadStatus = customerList.size >= total

                    this.total = total
                }

                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {
            }, RevisitCustomerListGroupResult::class.java, isLoadingFirst)

        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // Base paging handling runs before this view model's own load for the page.
        super.onPageLoader(pageIndex, pageSize)
        loadCustomerList(pageIndex, pageSize)

    }

    fun reset() {

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

    }
}
