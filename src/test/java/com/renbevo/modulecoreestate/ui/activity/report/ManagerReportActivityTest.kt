/*
 * Checks the manager's building list and the follow action. Setup answers the city list, returns
 * buildings H1 and H2 only for cityCode "-1", accepts follows, signs in and grants location
 * permissions. The test waits for the rows and checks titles, area lines, follow labels and the
 * first page request. It then follows H1 and checks the request, the label and the toast.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManagerReportActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-building/houses/info/getCityList") {
            JSONArray().put(JSONObject().put("cityName", "Hangzhou").put("cityCode", "330100")).toString()
        }
        // the buildings the manager can write a plan for, in the chosen city
        backend.answer("/dt-building/houses/info/selectPage") { body ->
            val list = JSONArray()
            // Rows appear only if the screen asks with cityCode "-1", the code behind the 全部城市
            // label asserted below.
            if (body.optString("cityCode") == "-1") {
                // H1 has city and area, shown as "Hangzhou-Xihu"; H2 has neither, so its area line
                // is hidden. focusOn "0" shows 关注 and "1" shows 已关注.
                list.put(JSONObject().put("housesId", "H1").put("housesName", "Sunny Garden").put("focusOn", "0")
                    .put("cityName", "Hangzhou").put("areaName", "Xihu").put("salesStatus", "onSale"))
                list.put(JSONObject().put("housesId", "H2").put("housesName", "River Court").put("focusOn", "1").put("salesStatus", "onSale"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        backend.answer("/dt-user/common/attention") { "\"ok\"" }
        signIn()
        // no located city, so the list opens on the first city the server offers ("全部城市")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsAndFollowsOne() {
        RoutePaths.openManagerReport()
        val screen = opened(ManagerReportActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the buildings") { list.rows().size == 2 }
        // Looks the rows up afresh on each call, so after the tap it reads the row as rebound
        // rather than views found before.
        fun texts(id: Int) = list.rows().map { it.findViewById<TextView>(id) }
        assertEquals(listOf("Sunny Garden", "River Court"), texts(R.id.tvHomePagerListTitle).map { it.text.toString() })
        assertEquals("Hangzhou-Xihu", texts(R.id.tvHomePagerListArea)[0].text.toString())
        assertEquals(View.GONE, texts(R.id.tvHomePagerListArea)[1].visibility)
        assertEquals(listOf("关注", "已关注"), texts(R.id.tvAttention).map { it.text.toString() })
        assertEquals("全部城市", screen.findViewById<TextView>(R.id.tvSearchFilterDrop).text.toString())
        // single() also fails if more than one page request was sent.
        assertEquals(1, backend.bodies("/dt-building/houses/info/selectPage").single().getInt("page"))

        // following a building tells the server and marks the row
        nextTapAccepted()
        texts(R.id.tvAttention)[0].performClick()
        waitFor("the follow") { texts(R.id.tvAttention)[0].text.toString() == "已关注" }
        // One tap must send exactly one follow request, with H1 as the first entry of
        // attentionList.
        val follow = backend.bodies("/dt-user/common/attention").single()
        assertEquals("H1", follow.getJSONArray("attentionList").getString(0))
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
    }
}
