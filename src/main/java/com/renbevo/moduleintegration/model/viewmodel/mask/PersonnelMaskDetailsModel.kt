/*
 * Holds the identifiers for a personnel score detail screen and sends three requests with them.
 * setBundle must run first. It takes the organization and building from the launch bundle and the
 * user and role from saved personal info, and it falls back to the stored organization for
 * permission type "3". requestAppealTip caches its result so that requestAppealTipLook can send
 * that result's state back. requestScoreBaseInfo loads the score summary for one date and may
 * close the hosting activity when the server answers with a particular code.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.app.Activity
import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.mask.ScoreBaseInfoResult
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.request.AppealTipRequest
import com.renbevo.moduleintegration.model.request.MaskDetailsBaseRequest
import com.renbevo.moduleintegration.model.result.AppealTipResult
import org.json.JSONObject

class PersonnelMaskDetailsModel : IntegrationViewModel() {

    var buildingId: String? = null
    /**
     * Starts empty, and each setBundle call appends 0 and 1, so a second call leaves four entries.
     */
    var tabIndexes: MutableList<Int>? = mutableListOf()

    var roleId: String? = null
    var userId: String? = null
    var organizationId: String? = null

    /**
     * Set by requestAppealTip on success and read by requestAppealTipLook for its state field; it
     * stays null until the first successful tip request.
     */
    var appealTipResult: AppealTipResult? = null


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        if (bundle != null) {
            // A key missing from the bundle leaves the current value, which is null on a fresh
            // model.
            if (bundle.containsKey("organization_id")) {
                organizationId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
        }

        // userId and roleId are assigned only inside this callback, and both appeal requests
        // refuse to send while either is empty.
        getPersonalInfo {
            userId = it?.userId
            roleId = getSaveValue("role_id")
        }


        // An organization passed in the bundle always wins; the saved organization is used only
        // when the permission type is "3" and none was passed.
        if (getPermissionType() == "3" && StringUtls.isEmpty(organizationId)) {
            val personInfo = getPersonalInfoResult()
            organizationId = personInfo?.organizationId
        }

        tabIndexes?.add(0)
        tabIndexes?.add(1)
    }


    fun requestAppealTip(next: (result: AppealTipResult?) -> Unit) {
        // Both ids are required; without them no request goes out and only a toast is shown.
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(roleId)) {
            val request = AppealTipRequest()
            request.orgId = organizationId
            request.buildingId = buildingId
            request.userId = userId
            request.roleId = roleId

            // next runs before the cache is updated, so inside that callback appealTipResult still
            // holds the previous tip. Errors are ignored.
            httpRequest(
                apiStores.appealTip(getRequest(request)),
                next = {
                    next(it)

                    appealTipResult = it
                },
                error = {},
                {},
                AppealTipResult::class.java
            )
        } else {
            toast("用户id为空，请重新登录")
        }
    }

    fun requestAppealTipLook(next: () -> Unit) {
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(roleId)) {
            val request = AppealTipRequest()
            request.orgId = organizationId
            request.buildingId = buildingId
            // This is null when requestAppealTip has not yet succeeded, so that call should come
            // first.
            request.state = appealTipResult?.state
            request.userId = userId
            request.roleId = roleId

            // The String response is not passed on; next only signals success.
            httpRequest(
                apiStores.appealTipLook(getRequest(request)),
                next = {
                    next()
                },
                error = {},
                {},
                String::class.java
            )
        } else {
            toast("用户id为空，请重新登录")
        }
    }


    /**
     * Unlike the appeal requests, this one is sent even when userId or roleId is empty.
     */
    fun requestScoreBaseInfo(selectDate: String, next: (result: ScoreBaseInfoResult?) -> Unit) {

        val request = MaskDetailsBaseRequest()
        request.orgId = organizationId
        request.buildingId = buildingId

        request.userId = userId
        request.roleId = roleId
        request.date = selectDate

        httpRequest(
            apiStores.scoreBaseInfo(getRequest(request)),
            next = {
                next(it)
            },
            error = {
                try {
                    // The error message is parsed as a JSON body with msg and code. A message that
                    // is not JSON throws here and falls to the catch, which toasts and logs the
                    // raw message instead.
                    val json = JSONObject(it?.message)
                    toast(json.optString("msg").toString())
                    // the server answers code 450 when the page has to be closed
                    if (json.optInt("code") == 450) {
                        finishActivity()
                    }
                } catch (e: Exception) {
                    toast(it?.message.toString())
                    LogUtil.e(
                        "fff",
                        "message=" + it?.message
                    )
                }

            },
            {},
            ScoreBaseInfoResult::class.java, isShow = true
            , filter = NormalHttpUserCodeFilter(arrayOf(450))
        )

    }


    /**
     * Does nothing when no host is held or when the held object is not an Activity.
     */
    private fun finishActivity() {
        activity?.get()?.let {
            if (it is Activity) {
                it.finish()
            }
        }
    }

}
