/*
 * Drives a paged customer search for the signed-in user's building. setBundle fills the building
 * and user fields from personal info. onPageLoader sends a search only when a keyword is set, and
 * the search callback merges the results into customers and reports the load status.
 * setKeywordAndReload stores a new keyword and restarts paging from the first page.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.HandCustomerBean
import com.lorlatra.commonlibrary.model.result.HandSignCustomerListResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.CustomerSearchRequest

class HandleCustomerListModel : BaseCustomerModuleViewModel() {
    var buildingId:String? = null
    var userId:String? = null
    var userName:String? = null
    var phone:String? = null

    var customers = arrayListOf<HandCustomerBean>()
    var keyword: String? = ""
    var commonViewModel:CommonViewModel = CommonViewModel(this)

    /**
     * 搜索客户
     */
     fun searchCustomers(pageIndex:String,pageSize:String){
         httpRequest(getApiStores()
             .customerSearch(getRequest(CustomerSearchRequest("houseaide","1.0",keyword,buildingId,pageIndex,pageSize))),
             {
                 // Page "1" starts a new result set, so earlier rows are dropped; later pages
                 // append to the rows already held.
                 if(pageIndex == "1"){
                     customers.clear()
                 }
                 it?.records?.let {
                     customers.addAll(it)
                 }
                 // The load status is whether the held rows match the server total; e.g. total
                 // "40" with 40 rows held gives true, and with 20 rows held gives false.
                 mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) == customers.size)
                 onFinishLoad(true)
             },
             {onFinishLoad(false)},
             {},
             HandSignCustomerListResult::class.java
         )
     }

    fun setKeywordAndReload(keyword: String?){
        this.keyword = keyword
        if(this@HandleCustomerListModel.keyword == this@HandleCustomerListModel.keyword){
            loadFirst()
        }

    }

    /**
     * 分页加载
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // A null or empty keyword sends no request and finishes the load as failed, so the list is
        // only filled by a search.
        if((keyword?.length ?: 0) > 0)
            searchCustomers(pageIndex.toString(),pageSize.toString())
        else
            onFinishLoad(false)//数据为空
    }

    /**
     * 进来的时候获取个人信息
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The buildingId set here is sent with each later search request.
        getPersonalInfo({ info ->
            buildingId = info?.buildingId
            userId = info?.userId
            userName = info?.userName
            phone = info?.phone
        })
    }

    override fun isPage(): Boolean {
        return true
    }
}
