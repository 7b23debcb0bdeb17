/*
 * Registers and unregisters this device for push delivery through ApiService, on behalf of a
 * CoreViewModel held only by weak reference, so this helper keeps neither it nor its activity
 * alive. registerDevice first resolves a device id, stores it under the preference key "deviceid",
 * then calls register. On API 29 and above the id is a generated UUID; below that it is the
 * telephony device id, read after READ_PHONE_STATE is granted. register sends at most one request
 * at a time, guarded by isRegistered and isRequesting. unRegister reads the stored id back and
 * hands control to its next callback when the call ends, whichever callback runs.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.request.JpushRegisterRequest
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.deviceid.DeviceIdUtil
import java.lang.ref.WeakReference

class JpushViewModel(viewModel: CoreViewModel<*>) {
    /**
     * isRegistered and isRequesting together stop register from sending again while a request is
     * pending or after one succeeded; only register's callbacks change them.
     */
    var isRegistered = false
    var isRequesting = false
    var apiService: ApiService =
        ServiceFactory.createRetrofitService(ApiService::class.java)
    /**
     * Empty until registerDevice resolves an id, which makes register skip the network call.
     */
    private var deviceId = ""
    var viewModelRef: WeakReference<CoreViewModel<*>>? =
        WeakReference<CoreViewModel<*>>(viewModel)


    /**
     * Returns null once the view model or its activity is gone, and each public method then does
     * nothing.
     */
    private fun getActivityContext(): Context? {
        return viewModelRef?.get()?.activity?.get()
    }

    private fun getViewModel(): CoreViewModel<*>? {
        return viewModelRef?.get()
    }

    /**
     * 设备注册
     */
    @SuppressLint("MissingPermission")
    fun registerDevice(registerId: String, appVersion: String) {
        getActivityContext()?.run {
            LogUtil.e("version", " ${android.os.Build.VERSION.SDK_INT}  ${android.os.Build.VERSION.RELEASE}")
            // API 29 and higher use a generated UUID with no permission prompt; lower versions
            // read the telephony id instead.
            if (android.os.Build.VERSION.SDK_INT > 28) {
                this@JpushViewModel.deviceId = DeviceIdUtil.getUUID()
                SharedPreferenceUtil.setValue(this, "deviceid", this@JpushViewModel.deviceId)
                Log.d("deviceId ", this@JpushViewModel.deviceId)
                register(registerId, appVersion)
            } else {
                // Only a FragmentActivity can host the permission request, so any other context on
                // older versions never resolves an id or registers.
                if (this is FragmentActivity) {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this,
                        arrayOf(Manifest.permission.READ_PHONE_STATE)
                    ) {
                        // it is the grant result; when refused, register is not called.
                        if (it) {
                            val telephonyManager =
                                getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            // A null telephony id becomes an empty string, which register's
                            // emptiness check rejects.
                            this@JpushViewModel.deviceId = telephonyManager.deviceId ?: ""
                            SharedPreferenceUtil.setValue(this, "deviceid", this@JpushViewModel.deviceId)
                            Log.d("deviceId ", this@JpushViewModel.deviceId)
                            register(registerId, appVersion)
                        }
                    }

                }
            }
        }
    }

    fun register(registerId: String?, appVersion: String) {
        getActivityContext()?.run {
            getLoginUesr()?.let { user ->
                val request = JpushRegisterRequest().apply {
                    userId = user.userId
                    this.registerId = registerId
                    this.deviceId = this@JpushViewModel.deviceId
                    this.appVersion = appVersion
                }
                LogUtil.e(
                    "registerId: ", "$registerId" +
                            "  --- deviceId:  ${request.deviceId}" +
                            "--- userId:   ${request.userId}"
                )
                // All five conditions must hold; for example, an empty registerId, or a call made
                // while an earlier request is still in flight, returns without sending.
                if (!StringUtls.isEmpty(registerId) &&
                    !StringUtls.isEmpty(request.userId) &&
                    !StringUtls.isEmpty(request.deviceId) &&
                    !isRegistered &&
                    !isRequesting
                ) {
                    // Set before the request starts so a repeat call arriving before the response
                    // is dropped by the check above.
                    isRequesting = true
                    getViewModel()?.apply {
                        httpRequest(
                            apiService.registerDevice(
                                getRequest(
                                    request
                                )
                            ), {
                                // The first callback marks the device registered, so later calls
                                // on this instance send nothing; the second clears both flags so a
                                // later call can retry.
                                LogUtil.w("123", "it111 = $it")
                                isRegistered = true
                                isRequesting = false
                            }, {
                                LogUtil.w("123", "it222 = $it")
                                isRegistered = false
                                isRequesting = false
                            }, {}, String::class.java
                        )
                    }
                }
            }
        }
    }

    fun unRegister(registerId: String, next: () -> Unit) {
        getActivityContext()?.run {
            getViewModel()?.apply {
                getLoginUesr()?.let { user ->
                    val request = JpushRegisterRequest().apply {
                        userId = user.userId
                        this.registerId = registerId
                        this.deviceId =
                            SharedPreferenceUtil.getValue(this@run, "deviceid", this@JpushViewModel.deviceId).toString()
                    }
                    // An empty request skips the network and continues at once.
                    if (request.isEmpty())
                        next()
                    else {
                        httpRequest(
                            apiService.unregisterDevice(
                                getRequest(
                                    request
                                )
                            ), {
                                LogUtil.w("123", "注销成功")
                                // next runs after either callback, so the caller's follow-up
                                // proceeds whether unregistering worked or not.
                                next()
                            }, {
                                LogUtil.w("123", "it = $it")
                                next()
                            }, {}, String::class.java
                        )
                    }
                }
            }
        }
    }
}
