/*
 * Loads a customer's follow-up records page by page and keeps them in followRecords. The paging
 * base calls onPageLoader, which forwards to getFollowUpRecords. That method picks one of two
 * endpoints by onBuild, sends the same filter fields to both, and uses one shared callback for
 * either. The callback replaces the list on page 1 and appends on later pages, marks loading
 * complete once the list reaches the server total, and posts that total over the event bus.
 * setBundle must run before the first load, since it supplies the customer ids, the endpoint
 * choice and, through getPersonalInfo, the user and building ids.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.DataFollowRecordResult
import com.lorlatra.commonlibrary.model.result.FollowRecordBean
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.FollowUpRecordsRequest
import com.renbevo.modulecorecustomer.model.request.HistoryFollowUpRecordsRequest

class FollowRecordViewModel : BaseCustomerModuleViewModel() {
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Accumulates records across pages and is cleared only when page 1 arrives, so reloading from
     * the top replaces the list instead of duplicating it.
     */
    var followRecords: ArrayList<FollowRecordBean> = ArrayList()
    var keyword = ""
    var startDate = ""
    var endDate = ""
    var customerId: String? = ""
    var userCustomerId: String? = ""
    var userId: String? = ""
    var buildingId: String? = ""
    /**
     * Selects getFollowUp when true and getHistoryFollowUp when false; it is read from
     * "is_on_build" and stays true when that key is absent.
     */
    var onBuild: Boolean = true

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getFollowUpRecords(pageIndex, pageSize)
    }

    fun getFollowUpRecords(pageIndex: Int, pageSize: Int) {
        // When data or its records are null, the list is left as it was, but loading still
        // finishes as successful.
        val callback = { data: DataFollowRecordResult? ->
            if (data != null) {
                data.records?.run {
                    this.forEach {
                        it.contentList
                    }
                    if (pageIndex == 1) {
                        followRecords.clear()
                    }
                    followRecords.addAll(this)
                    // Passes true once the list holds at least the server total: with total 25 and
                    // page size 20, page 1 gives 20 (false) and page 2 brings 25 (true).
                    mIPage?.setLoadStatus(
                        StringUtls.stringToInt(data.total) <= followRecords.size
                    )
                    //更新跟进数量
                    val eventBusMsg = EventBusMsg(0).apply { jsonString = data.total }
                    // The message carries the total string unchanged under type 0, whichever page
                    // was loaded.
                    EventBusUtils.getInstance().post(eventBusMsg)
                }
            }
            onFinishLoad(true)
        }
        if (onBuild) {
            httpRequest(
                apiStores.getFollowUp(
                    getRequest(
                        FollowUpRecordsRequest(
                            userId,
                            buildingId,
                            customerId,
                            userCustomerId,
                            "4",
                            startDate,
                            endDate,
                            pageIndex.toString(),
                            pageSize.toString()
                        )
                    )
                ), callback, { onFinishLoad(false) },
                {},
                DataFollowRecordResult::class.java, isLoadingFirst
            )
        } else {
            httpRequest(
                apiStores.getHistoryFollowUp(
                    getRequest(
                        HistoryFollowUpRecordsRequest(
                            userId,
                            buildingId,
                            customerId,
                            userCustomerId,
                            "4",
                            startDate,
                            endDate,
                            pageIndex.toString(),
                            pageSize.toString()
                        )
                    )
                ), callback, { onFinishLoad(false) },
                {},
                DataFollowRecordResult::class.java, isLoadingFirst
            )
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let { b ->
            if(b.containsKey("user_customerId")){
                userCustomerId = b.getString("user_customerId","")
            }
            if(b.containsKey("customerId")) {
                customerId = b.getString("customerId","")
            }
            if (b.containsKey("is_on_build")) {
                onBuild = b.getBoolean("is_on_build", true)
            }
            // userId and buildingId come from the info passed to this callback; both become null
            // if that info is null.
            getPersonalInfo(this, { c ->
                userId = c?.userId
                buildingId = c?.buildingId
            })
            LogUtil.e("BBB", "buildingId  $buildingId")
        }
    }
}
