/*
 * Drives a paged customer picker: the paging base calls onPageLoader, which posts the
 * customer-list request and fills customerList page by page. updateKeyword restarts paging from
 * the first page with a new search term. setBundle fills buildingId and userId from the
 * personal-info lookup, and each request sends the buildingId held at that moment.
 * checkCustomerHasTask is a separate one-shot query that reports its answer through a callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.os.Bundle

import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.request.CheckCustomerTask
import com.lorlatra.commonlibrary.model.request.CustomerListRequest
import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupAllResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class ChooseCustomerViewModel : ClibViewModel() {

    var keyword: String? = null
    var buildingId: String? = null
    var userId: String? = null

    var customerList: ArrayList<CustomerListResult> = ArrayList()
    var checkReportViewModel: CheckReportViewModel =CheckReportViewModel(this)
    var commonViewModel =CommonViewModel(this)

    /**
     * 获取客户列表
     */
    private fun postCustomerList(pageIndex: Int, pageSize: Int) {
        LogUtil.e("BBB","运行了否")
        // With no logged-in user the method returns before sending any request, so neither
        // onFinishLoad nor setLoadStatus is called for that page.
        val user = loginUesr ?: return
        httpRequest(getApiStores().findCustomerInfoList(getRequest(CustomerListRequest(keyword,user.userId,pageIndex.toString(),pageSize.toString()).apply {
                this.buildingId = this@ChooseCustomerViewModel.buildingId
                this.roleId = getSaveValue("role_id")
                this.visitType = "1"
                this.adminRole = "2"
        })), {
            //首次加载
            if (pageIndex == 1) customerList.clear()
            // Page 1 replaces the list and later pages append to it. A null result still ends the
            // load as successful through onFinishLoad(true), but leaves the paging status
            // unchanged.
            if (null != it) {
                it.list?.let { data ->
                    customerList.addAll(data)
                }
                // setLoadStatus gets true once the loaded page index reaches the page count that
                // it.pages parses to, e.g. pages "3" with page 3 loaded.
                val total = StringUtls.stringToInt(it.pages)
                mIPage?.setLoadStatus(pageIndex >= total)
            }
            onFinishLoad(true)
        }, { onFinishLoad(false) }, {}, CustomerListGroupAllResult::class.java,isShow = isLoadingFirst())
    }

    /**
     * Sends the customer id with a fixed "1" and the current buildingId, and passes the response
     * string to next after StringUtls.toBolean converts it. The failure callback is empty, so next
     * is not called when the request fails.
     */
    fun checkCustomerHasTask(userCustomerId: String, next: (Boolean) -> Unit) {
        httpRequest(getApiStores().checkCustomerHasTask(getRequest(CheckCustomerTask("1", userCustomerId, buildingId))), {
            next(StringUtls.toBolean(it))
        }, {}, {}, String::class.java)
    }

    /**
     * 搜索关键词
     */
    fun updateKeyword(keyword: String?) {
        this.keyword = keyword
        loadFirst()
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        postCustomerList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) {
            buildingId = it?.buildingId
            userId = it?.userId
        }
    }

    override fun isPage(): Boolean {
        return true
    }
}
