/*
 * Holds the ids an appeal-detail screen receives through its Bundle and sends three requests
 * through the shared httpRequest helper: load the appeal details by zeroScoreId, check audit
 * permission by auditId, and submit an audit decision. setBundle must run before any request,
 * because each request reads the fields it fills. Of the three, only appealAudit reacts to a
 * failed request.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.request.AppealAuditRequest
import com.renbevo.moduleintegration.model.request.AppealDetailsRequest
import com.renbevo.moduleintegration.model.result.AppealDetailsResult
import org.json.JSONObject

class ZeroAppealDetailsModel constructor() : IntegrationViewModel() {

    var zeroScoreId: String? = null
    var permissionType: String? = null
    var auditId:String? = null
    var tabNames = arrayOf("申诉原因", "扣分明细", "审核记录")
    /**
     * On success the parsed result goes straight to next. The failure and third callbacks are
     * empty, so next is never called when the request fails.
     */
    fun getAppealDetails(next: (AppealDetailsResult?) -> Unit) {
        val apiStores = apiStores
        val request = AppealDetailsRequest(zeroScoreId)
        this.httpRequest(apiStores.appealDetail(getRequest(request)),
                { t: AppealDetailsResult? ->
                    next(t)
                },
                {
                },
                {
                }, AppealDetailsResult::class.java)
    }

    fun isAuditAuth(next: (String?) -> Unit) {
        val apiStores = apiStores
        // Reuses the details request shape but fills it with auditId instead of zeroScoreId.
        val request = AppealDetailsRequest(auditId)
        this.httpRequest(apiStores.isAuditAuth(getRequest(request)),
                { t ->
                    next(t)
                },
                {
                },
                {
                }, String::class.java)
    }

    /**
     * On failure the error message is treated as a JSON body whose msg field is shown as a toast.
     * error() runs after either toast, so callers can rely on it for any failure. The trailing
     * arguments pass true and a NormalHttpUserCodeFilter built with code 501.
     */
    fun appealAudit(request: AppealAuditRequest, next: () -> Unit, error: () -> Unit) {
        val apiStores = apiStores
        this.httpRequest(apiStores.appealAudit(getRequest(request)),
                {
                    next()
                },
                {
                    try {
                        // If the message is not a JSON object, this constructor throws, and the
                        // catch shows the raw message and logs it instead.
                        val jsonObject = JSONObject(it?.message)
                        toast(jsonObject.optString("msg"))
                    } catch (e: Exception) {
                        toast(it?.message.toString())
                        LogUtil.e("fff", "message=${it?.message}")
                    }
                    error()
                },
                {
                }, String::class.java, true, NormalHttpUserCodeFilter(
                arrayOf(501)))
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A missing key leaves the matching field as it was.
        bundle?.apply {
            if (containsKey("zeroScoreId")) {
                zeroScoreId = getString("zeroScoreId")
            }

            if(containsKey("permissionType")){
                permissionType=getString("permissionType")
            }

            if(containsKey("auditId")){
                auditId= getString("auditId")
            }

        }

    }

}
