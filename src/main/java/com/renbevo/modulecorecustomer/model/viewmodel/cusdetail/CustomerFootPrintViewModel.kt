/*
 * Loads a customer's footprint list page by page and keeps the results in memory. setBundle fills
 * the ids and flags from personal info and the bundle extras, and onPageLoader then calls
 * getCustomerFootprint with each page. Each successful response adds its beans to footPrintList
 * and records date positions in dateIndexMap. Both collections are cleared when page 1 arrives.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.model.request.CustomerFootPrintRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.FootPrintBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.FootPrintResult
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

class CustomerFootPrintViewModel: BaseCustomerModuleViewModel() {
    //详情
    var customerId: String? = ""
    var buildingId: String? = ""
    var userCustomerId: String? = ""
    var historyInfoId: String? = null
    var type: String? = null// 1：置业顾问接待信息；2：置业顾问跟进信息；3：案场经理业绩信息；4：案场经理接待信息；5：案场经理管户信息
    var displayMode: Int? = null//是否在售项目 0:在售; 1:历史项目bn
    var permissionType: String? = null
    var userId: String? = ""
    var workNo: String? = ""


    // 是当前在售还是历史的
    var isOnBuild: Boolean = true

    var orgResult:QryOrgResult? = null
    var footPrintList = arrayListOf<FootPrintBean>()

    /**
     * Maps a formatted create date to the absolute index of the first bean with that date in
     * footPrintList.
     */
    var dateIndexMap= hashMapOf<String,Int>()


    fun getCustomerFootprint(pageIndex: Int, pageSize: Int) {
        // Types "1" and "5" send displayMode 1. Every other type, including null, sends 0.
        displayMode = if (type == "1" || type =="5") 1 else 0
       val result = CustomerFootPrintRequest(buildingId, customerId, userCustomerId,
                userId, null, displayMode,pageIndex.toString(), pageSize.toString()).also {
            it.historyInfoId = historyInfoId
            // The request type comes from isOnBuild and not from the type field: "1" for on-sale,
            // "0" for history.
            it.type = if(isOnBuild) "1" else "0"
        }
        httpRequest(
            apiStores.appGetCustomerDynamicList(getRequest(result)),

            { data: FootPrintResult? ->
                if (pageIndex==1) {
                    footPrintList.clear()
                    dateIndexMap.clear()
                }
                data?.list?.forEachIndexed{index:Int,bean:FootPrintBean ->
                    if(!dateIndexMap.containsKey(bean.createDate)){
                        // Converts a page-relative index into an absolute list position. For
                        // example, with pageIndex 2, pageSize 20 and index 3, the position is 23.
                        dateIndexMap[StringUtls.getFitString(bean.createDate)] =index+ (pageIndex-1)*pageSize
                    }
                    // The phone number is masked only for type "5".
                    if(type =="5") {
                        bean.customerPhone = StringUtls.strMobileMask(bean.customerPhone)
                    }
                    bean.permissionType =permissionType
                    footPrintList.add(bean)
                }
                // Passes true once the list size reaches the reported total. For example, a total
                // of "45" with 45 beans loaded gives true.
                mIPage?.setLoadStatus(StringUtls.stringToInt(data?.total)<=footPrintList.size)
                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            }, { }, FootPrintResult::class.java, isLoadingFirst
        )
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // Starts the fetch before the base class handles the page.
        getCustomerFootprint(pageIndex,pageSize)
        super.onPageLoader(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {

            // Sets buildingId from personal info first. The later steps can overwrite it.
            getPersonalInfo {
                userId = it?.userId
                buildingId = it?.buildingId
                workNo = it?.workNo
            }

            if(bundle.containsKey("customerId"))
                customerId = bundle.getString("customerId","")
            if(bundle.containsKey("user_customerId"))
                userCustomerId = bundle.getString("user_customerId","")
            if(bundle.containsKey("is_on_build"))
            isOnBuild = bundle.getBoolean("is_on_build", true)

            if (bundle.containsKey("bundle_history_info_id")) {
                historyInfoId = bundle.getString("bundle_history_info_id")
            }


            if(bundle.containsKey("type"))
            type = bundle.getString("type")

            if(bundle.containsKey("d_result")) {
                orgResult = bundle.getSerializable("d_result") as QryOrgResult?
            }

            // For history projects, the organisation's buildingId replaces the one from personal
            // info.
            if(orgResult !=null&&!isOnBuild){
                buildingId = orgResult?.buildingId
            }


            // When the permission type is "3", the building id from the bundle takes priority over
            // all earlier sources.
            if (getPermissionType() == "3" && bundle.containsKey("d_build_id")) {
                buildingId = bundle.getString("d_build_id")
            }


        }
    }

}
