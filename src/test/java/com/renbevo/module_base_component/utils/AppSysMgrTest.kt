/*
 * Checks AppSysMgr's Wi-Fi switch test and network type against Robolectric's shadow connectivity
 * and telephony services.
 */
package com.renbevo.module_base_component.utils

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class AppSysMgrTest {
    @Test
    fun wifiSwitchedOnButUnconnectedReportsTheMobileType() {
        val app = RuntimeEnvironment.getApplication()
        // Wi-Fi counts as switched on here, although the active network set below is mobile.
        assertTrue(AppSysMgr.checkWifiIsEnable(app))
        // With a mobile network active, the result comes from the telephony network type set next.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        // An active mobile LTE connection yields 4.
        assertEquals(4, AppSysMgr.getNetworkType(app))
    }
}
