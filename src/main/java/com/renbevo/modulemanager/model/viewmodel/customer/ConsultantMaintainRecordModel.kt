/*
 * Loads a paged list of maintenance records for one customer and gathers them in records.
 * setBundle takes the building id from the getPersonalInfo callback and the customer id from the
 * bundle. Each page load requests records only when a building id is present, replaces the list on
 * the first page and appends on later pages, then reports the outcome to the paging base.
 */
package com.renbevo.modulemanager.model.viewmodel.customer

import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.MoreCounselorRecordRequest
import com.renbevo.modulemanager.model.result.MoreCounselorRecordResult

class ConsultantMaintainRecordModel : ApiStoreViewModel() {

    /**
     * Holds results from every loaded page, so it grows until a first-page response clears it.
     */
    var records = ArrayList<MoreCounselorRecordResult>()

    var buildingId: String? = null
    var customerId: String? = null

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // With no building id, no request is sent and onFinishLoad is not called for this page.
        if (StringUtls.isNotEmpty(this.buildingId)) {
            this.getMoreCounselorRecord()
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        this.getPersonalInfo({ it -> this.buildingId = it?.buildingId })

        if (null != bundle) {
            if (bundle.containsKey("customerId")) {
                // The customer id stays null when the key is missing, and the request still
                // carries it.
                this.customerId = bundle.getString("customerId")
            }
        }
    }

    /**
     * 维护记录
     */
    fun getMoreCounselorRecord() {
        apiStores.moreCounselorRecord(getRequest(MoreCounselorRecordRequest().apply {
            this.buildingId = this@ConsultantMaintainRecordModel.buildingId
            this.customerId = this@ConsultantMaintainRecordModel.customerId
        })).httpRequest(next = {
            if (mIPage!!.isFirstPage) {
                records.clear()
            }
            if (it != null) {
                records.addAll(it)
            }
            mIPage?.loadStatus = true
            onFinishLoad(true)
        }, error = {
            onFinishLoad(false)
        }, completed = {
        }, cls = object : TypeToken<ArrayList<MoreCounselorRecordResult>>() {})
    }
}
