/*
 * Builds and sends the requests that hand selected customers or clues to a chosen consultant, and
 * loads the building's consultant list to choose from. setBundle reads screen options from the
 * Bundle and fills buildingId and userId from getPersonalInfo. The three distribute methods then
 * read the selection from the SingleChooseConsultant singleton, merge it with buildingId and post
 * it, each to its own endpoint and into its own id field. loadConsultants and searchConsultants
 * refill the consultants list and then call the caller's next callback, so a screen should read
 * consultants only after next runs.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.ChooseConsulttantResult
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.ChooseConsultantRequest
import org.json.JSONObject

public class ChooseConsultantModel : ApiStoreViewModel() {

    /**
     * Stays null until the getPersonalInfo callback in setBundle has run. loadConsultants makes no
     * request while it is empty, and the distribute methods send it as it is.
     */
    var buildingId: String? = null
    var userId: String? = null
    var type: String? = null
    /**
     * Null unless the bundle carries is_hao_fang_clue; loadConsultants sends it as privacy.
     */
    var haoFangClue: Int? = null
    /**
     * Set by searchConsultants and sent with every consultant load, so a later plain
     * loadConsultants call still filters by the last keyword.
     */
    var adviserKeyword: String? = null
    /**
     * Stays false when the bundle has no isPublicCustomer key.
     */
    var publicCustomer: Boolean? = false
    /**
     * Cleared and refilled on each successful loadConsultants call rather than appended to across
     * loads.
     */
    var consultants = ArrayList<ChooseConsulttantResult>()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (null != bundle) {
            // Each key is read only when present, so a missing key keeps the field's earlier value
            // instead of taking a Bundle default such as 0 or false.
            if (bundle.containsKey("type")) type = bundle.getString("type")
            if (bundle.containsKey("is_hao_fang_clue")) haoFangClue = bundle.getInt("is_hao_fang_clue")
            if (bundle.containsKey("isPublicCustomer")) publicCustomer = bundle.getBoolean("isPublicCustomer")
        }
        getPersonalInfo(this) {
            buildingId = it?.buildingId
            userId = it?.userId
        }
    }

    fun distributeCustomers(
        next: () -> Unit,
        error: (JSONObject) -> Unit
    ) {
        var request = CaseCustomerListRequest()
        // With operationType 1, the request starts from the JSON stored in jsonString and keeps
        // whatever other fields it holds; only the four fields below are overwritten. Any other
        // operationType starts from an empty request.
        if (SingleChooseConsultant.get().operationType == 1) {
            var mCaseCustomerListRequest: CaseCustomerListRequest = Gson().fromJson(SingleChooseConsultant.get().jsonString, CaseCustomerListRequest::class.java)
            mCaseCustomerListRequest.newUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.customerIds = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        } else {
            var mCaseCustomerListRequest: CaseCustomerListRequest = CaseCustomerListRequest()
            mCaseCustomerListRequest.newUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.customerIds = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        }
        // The error handler expects the message to be a JSON object: it toasts the msg field,
        // passes the object to error and logs the raw message. If the message does not parse as
        // JSON, only the raw text is toasted and error is not called. The same filter codes are
        // used in all three distribute methods.
        httpRequest(apiStores.customerDistribute(getRequest(request)),
                {
                    next.invoke()
                },
                {
                    try {
                        var mJsonObject: JSONObject = JSONObject(it?.message)
                        toast(mJsonObject.optString("msg"))
                        error.invoke(mJsonObject)
                        LogUtil.e("BBB", "error" + it?.message)
                    } catch (e: Exception) {
                        toast(it?.message.toString())
                    }
                },
                { },
                String::class.java, true, NormalHttpUserCodeFilter(arrayOf(1000, 1001, 1003)))
    }

    /**
     * Works the same way as distributeCustomers, but the selected ids go into publicPoolIdList and
     * the consultant goes into targetUserId. The request is sent to
     * distributePublicCustomerToClue.
     */
    fun distributePublicCustomers(
        next: () -> Unit,
        error: (JSONObject) -> Unit
    ) {
        var request = CaseCustomerListRequest()
        if (SingleChooseConsultant.get().operationType == 1) {
            var mCaseCustomerListRequest: CaseCustomerListRequest = Gson().fromJson(SingleChooseConsultant.get().jsonString, CaseCustomerListRequest::class.java)
            mCaseCustomerListRequest.targetUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.publicPoolIdList = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        } else {
            var mCaseCustomerListRequest: CaseCustomerListRequest = CaseCustomerListRequest()
            mCaseCustomerListRequest.targetUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.publicPoolIdList = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        }
        httpRequest(apiStores.distributePublicCustomerToClue(getRequest(request)),
                {
                    next.invoke()
                },
                {
                    try {
                        var mJsonObject: JSONObject = JSONObject(it?.message)
                        toast(mJsonObject.optString("msg"))
                        error.invoke(mJsonObject)
                        LogUtil.e("BBB", "error" + it?.message)
                    } catch (e: Exception) {
                        toast(it?.message.toString())
                    }
                },
                { },
                String::class.java, true, NormalHttpUserCodeFilter(arrayOf(1000, 1001, 1003)))
    }

    /**
     * Works the same way as distributeCustomers, but the selected ids go into userCustomerIdList
     * and the consultant goes into targetUserId. The request is sent to distributionClue.
     */
    fun distributeClue(
        next: () -> Unit,
        error: (JSONObject) -> Unit
    ) {
        var request = CaseCustomerListRequest()
        if (SingleChooseConsultant.get().operationType == 1) {
            var mCaseCustomerListRequest: CaseCustomerListRequest = Gson().fromJson(SingleChooseConsultant.get().jsonString, CaseCustomerListRequest::class.java)
            mCaseCustomerListRequest.targetUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.userCustomerIdList = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        } else {
            var mCaseCustomerListRequest: CaseCustomerListRequest = CaseCustomerListRequest()
            mCaseCustomerListRequest.targetUserId = SingleChooseConsultant.get().newconsultant?.userId
            mCaseCustomerListRequest.buildingId = this.buildingId
            mCaseCustomerListRequest.userCustomerIdList = SingleChooseConsultant.get().customerIds
            mCaseCustomerListRequest.operationType = SingleChooseConsultant.get().operationType
            request = mCaseCustomerListRequest
        }
        httpRequest(apiStores.distributionClue(getRequest(request)),
                {
                    next.invoke()
                },
                {
                    try {
                        var mJsonObject: JSONObject = JSONObject(it?.message)

                        toast(mJsonObject.optString("msg"))
                        error.invoke(mJsonObject)
                        LogUtil.e("BBB", "error" + it?.message)
                    } catch (e: Exception) {
                        toast(it?.message.toString())
                    }
                },
                { },
                String::class.java, true, NormalHttpUserCodeFilter(arrayOf(1000, 1001, 1003)))

    }

    fun loadConsultants(
        next: () -> Unit
    ) {
        // Without a building id no request is sent; the user only sees a toast and next is never
        // called.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(apiStores.qryByBuildingId(getRequest(ChooseConsultantRequest().also {
                it.buildingId = buildingId
                it.adviserKeyword = adviserKeyword
                // A type of "1" asks for haveRole 3, and any other type, including null, asks for
                // 1.
                if (type == "1") it.haveRole = 3 else it.haveRole = 1
                it.privacy = haoFangClue
            })), { result ->
                consultants.clear()
                // A null result still clears the list and calls next, so the screen shows an empty
                // list. A failed request does nothing and never calls next.
                result?.let { consultants.addAll(it) }
                next.invoke()
            }, {
            }, { }, object : TypeToken<ArrayList<ChooseConsulttantResult>>() {})
        } else {
            toast("案场id为空，请退出重试")
        }
    }

    fun searchConsultants(
        keyword: String?,
        next: () -> Unit
    ) {
        // The keyword is stored first so that loadConsultants sends it as adviserKeyword.
        adviserKeyword = keyword
        if (keyword == adviserKeyword) {
            loadConsultants { next.invoke() }
        }
    }
}
