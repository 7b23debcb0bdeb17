/*
 * Drives a paged customer list. The paging base calls onPageLoader, which builds a request from
 * the logged-in user and the status, source and building filters. Each page's results are appended
 * to list, and total and the load flag are updated from them. setBundle fills buildingId and
 * userId from the personal-info callback, and later requests read buildingId. Side methods fetch a
 * customer's subscription id, a visit check result, and a source filter list cached with an "all"
 * entry first.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle

import com.lorlatra.commonlibrary.model.result.customer.CustomerSourceResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CustomerSourceViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.OptionSource
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.request.ComeCheckRequest
import com.renbevo.modulecorecustomer.model.request.customer.BplusCustomerListRequest
import com.renbevo.modulecorecustomer.model.request.customer.OrderSubRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.ComeCheckResult
import com.renbevo.modulecorecustomer.model.result.customer.BplusCustomerGroupListResult
import com.renbevo.modulecorecustomer.model.result.customer.BplusCustomerListResult
import com.renbevo.modulecorecustomer.model.result.customer.OrderGroupSubResult
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr

import java.lang.ref.WeakReference

open class BplusCustomerListViewModel:BaseCustomerViewModel(){

    var buildingId: String? = null
    var userId: String? = null
    /**
     * 状态
     */
    var status: String? = null
    /**
     * 渠道
     */
    var sourceId: String? = null
    var total: Int = 0
    var list: ArrayList<BplusCustomerListResult> = ArrayList()
    var utils = OptionSource()
    /**
     * Status filter options come from OptionSource; sourceList stays empty until postSourceList
     * fills it.
     */
    var displayList: ArrayList<ListShowInterface> = utils.customerStatusList()

    var customerSourceViewModel = CustomerSourceViewModel(this)
    var sourceList = ArrayList<ListShowInterface>()
    override fun isPage(): Boolean {
        return true
    }

    var callPhoneViewModel = CallPhoneViewModel(WeakReference(this))
    var commonViewModel = CommonViewModel(this)




    /**
     * The request takes the logged-in user's id, not the userId field. With no logged-in user,
     * nothing is sent and a failed load is reported.
     */
    fun getCustomerList(page: Int, rows: Int) {
        loginUesr?.let {
            val request = BplusCustomerListRequest()
            request.page = page.toString()
            request.rows = rows.toString()
            request.userId = it.userId
            request.status = this.status
            request.sourceId = this.sourceId
            request.buildingId = this.buildingId
            httpRequest(commonViewModel.service.getCustomerList(getRequest(request)), {
                // On the first page the list and total are reset, so a refresh replaces the data
                // instead of appending to it. mIPage must be non-null here.
                if (mIPage!!.isFirstPage) {
                    list.clear()
                    total = 0
                }
                if (it?.list != null) {
                    list.addAll(it.list!!)
                }
                if (it != null) {
                    // The server sends total as a string. loadStatus becomes true once the
                    // accumulated size reaches it, e.g. 30 items held against total "30".
                    var total = StringUtls.stringToInt(it.total)
                    mIPage?.loadStatus = (list.size >= total)
                    this.total = total
                }
                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {

            }, BplusCustomerGroupListResult::class.java, isLoadingFirst())
        } ?: onFinishLoad(false)
    }

    /**
     * 获取认购请求ID
     */
    fun getOrderList(child: BplusCustomerListResult, next: (String) -> Unit) {
        // The request carries buildingId, the child's customerId and the logged-in user's id.
        // Failures are ignored and next is not called.
        var loginUesr = com.lorlatra.commonlibrary.model.constant.loginUesr
        httpRequest(apiStores.getSubscriptionOrder(getRequest(OrderSubRequest(buildingId, child.customerId, loginUesr?.userId))), {
            // Only the first entry's subscriptionId is used. An empty or null list yields null,
            // which shows a toast instead of calling next.
            var subscriptionId = it?.list?.let { if (it.isNotEmpty()) it[0].subscriptionId else null }
            if (StringUtls.isNotEmpty(subscriptionId)) {
                next.invoke(subscriptionId!!)
            } else {
                toast("subscriptionId为空")
            }

        }, {

        }, {

        }, OrderGroupSubResult::class.java)
    }

    /**
     * 获取来访校验结果，手机号为空时直接回调 null
     */
    fun getMonitorCase(customerId: String?, phone: String?, next: (ComeCheckResult?) -> Unit) {
        if (StringUtls.isEmpty(phone)) {
            next.invoke(null)
            return
        }
        // The result, possibly null, is passed on as received. On failure next is never called.
        httpRequest(commonViewModel.service.getMonitorCase(getRequest(ComeCheckRequest(buildingId, customerId, phone))), {
            next.invoke(it)
        }, {

        }, {

        }, ComeCheckResult::class.java)
    }

    /**
     * Sources are fetched only while sourceList is empty, and later calls reuse the cache. The
     * first entry is a synthetic item labelled "全部", placed before the fetched sources.
     */
    fun postSourceList(next: () -> Unit) {
        if (sourceList.isEmpty()) {
            customerSourceViewModel.postCustomerSourceDefault {
                sourceList.clear()
                sourceList.add(CustomerSourceResult().apply {
                    channelName = "全部"
                })
                sourceList.addAll(it)
                next.invoke()
            }
        } else {
            next.invoke()
        }

    }

    /**
     * The paging base's index and size are passed unchanged to getCustomerList.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getCustomerList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            buildingId = it?.buildingId
            userId = it?.userId
        }
    }

    fun initData() {}
}
