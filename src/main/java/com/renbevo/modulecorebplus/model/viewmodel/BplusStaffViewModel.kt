/*
 * Works out which staff H5 page URL to open from the permissions of the role saved at login.
 * postPermission fetches the permission list once and keeps it in permissionResult, so later calls
 * skip the request while childPermission is non-empty. If app_staff_1 is granted the URL is
 * formatted from H5_STAF with the user id and building id; otherwise, if app_staff_2 is granted,
 * it is formatted from H5_STAF_B with the user id only. next runs after this choice, but not when
 * role_id is missing or empty or the request fails.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.H5_STAF
import com.lorlatra.commonlibrary.model.constant.H5_STAF_B
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.home.HomePermissionRequest
import com.lorlatra.commonlibrary.model.result.home.HomePermissionChildResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class BplusStaffViewModel : BaseBplusViewModel() {
    /**
     * Holds the fetched permissions across calls, acting as the cache postPermission checks.
     */
    var permissionResult = HomePermissionResult()
    /**
     * Stays empty until a staff permission matches; if neither permission is granted it keeps its
     * previous value.
     */
    var h5Url = ""

    /**
     * Simply calls next once the getPersonalInfo callback fires, ignoring the data it receives.
     */
    fun getPersonInfo(next: () -> Unit) {
        getPersonalInfo {
            next()
        }
    }


    /**
     * 业务员H5
     */
    fun postPermission(next: () -> Unit) {
        getSaveValue("role_id")?.let {
            if (it.isNotEmpty()) {
                // A null or empty cached list triggers a new request, so a server reply with no
                // permissions is fetched again on the next call.
                if (permissionResult.childPermission.isNullOrEmpty()) {
                    httpRequest(
                        apiStores.postPermission(getRequest(HomePermissionRequest(it))),
                        next = { data: ArrayList<HomePermissionChildResult>? ->
                            permissionResult.childPermission = data
                            permissionResult.changeStatus()

                            val building = personalInfoResult?.buildingId
                            val loginUser = loginUesr
                            val userId = if (loginUser != null) loginUser.userId else ""
                            when {
                                // app_staff_1 wins when both permissions are granted; when no user
                                // is logged in the user id is formatted as an empty string.
                                permissionResult.isOtherShow("app_staff_1") -> {
                                    h5Url = String.format(H5_STAF, userId, building).getH5Url()
                                }

                                permissionResult.isOtherShow("app_staff_2") -> {
                                    h5Url = String.format(H5_STAF_B, userId).getH5Url()
                                }
                            }
                            LogUtil.w("123", "staff = $h5Url")
                            next()
                        },
                        error = { },
                        completed = { },
                        HomePermissionChildListType()
                    )
                } else {
                    // Cached path repeats the same URL choice without a request or log line, then
                    // calls next right away.
                    val building = personalInfoResult?.buildingId
                    val loginUser = loginUesr
                    val userId = if (loginUser != null) loginUser.userId else ""
                    when {
                        permissionResult.isOtherShow("app_staff_1") -> {
                            h5Url = String.format(H5_STAF, userId, building).getH5Url()
                        }

                        permissionResult.isOtherShow("app_staff_2") -> {
                            h5Url = String.format(H5_STAF_B, userId).getH5Url()
                        }
                    }
                    next()
                }
            }
        }
    }

    /**
     * Passes the generic list element type to Gson at runtime, which a plain ArrayList class token
     * cannot carry.
     */
    internal class HomePermissionChildListType : TypeToken<ArrayList<HomePermissionChildResult>>()
}
