/*
 * Opens the manager push-video screen for article A1 and checks the building list, the promote
 * record sent when a building is tapped, and the toast that follows. start grants both location
 * permissions and registers fixed replies for the city list, a two-building page and the promote
 * record, which returns promoteSn SN1. The test expects exactly one createPromoteRecord request
 * naming the tapped building. It then expects a toast whose tvMsg reads 未安装抖音或抖音版本不是最新.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManagerPushVideoActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-building/houses/info/getCityList") {
            JSONArray().put(JSONObject().put("cityName", "Hangzhou").put("cityCode", "330100")).toString()
        }
        backend.answer("/dt-building/houses/info/selectPage") {
            // Both buildings have focusOn "0". The list is expected to show them in reply order.
            val list = JSONArray().put(JSONObject().put("housesId", "H1").put("housesName", "Sunny Garden").put("focusOn", "0"))
                .put(JSONObject().put("housesId", "H2").put("housesName", "River Court").put("focusOn", "0"))
            JSONObject().put("list", list).put("total", "2").toString()
        }
        backend.answer("/dt-marketing/promote/createPromoteRecord") { JSONObject().put("promoteSn", "SN1").toString() }
        signIn()
        // Both location permissions are granted before the screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun promotingABuildingRecordsItThenNeedsDouyin() {
        RoutePaths.openManagerPushVideo("A1", "pages/video")
        val screen = opened(ManagerPushVideoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the buildings") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Court"),
            list.rows().map { it.findViewById<TextView>(R.id.tvHomePagerListTitle).text.toString() })

        // Row 1 is River Court, whose housesId is H2.
        list.rows()[1].performClick()
        waitFor("the promote record") { backend.bodies("/dt-marketing/promote/createPromoteRecord").isNotEmpty() }
        val record = backend.bodies("/dt-marketing/promote/createPromoteRecord").single()
        // The record sends the tapped row's housesId as buildingId.
        assertEquals("H2", record.getString("buildingId"))
        assertEquals("5", record.getString("sendPort"))
        // no Douyin on this device: the record page cannot open
        waitFor("the toast") {
            // The message is read from the tvMsg view inside the toast's view. The ?. chain turns
            // a missing toast, view or text into no match, so the check just fails for now.
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() == "未安装抖音或抖音版本不是最新"
        }
    }
}
