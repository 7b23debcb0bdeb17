/*
 * Drives RecommendBuildingActivity under Robolectric against a local Backend. Before each test it
 * signs in, stores a consultant role and stores a company. Every test opens the screen through
 * RoutePaths. The first test reads the share URL handed to the first fragment. The second presses
 * back after switching tabs. The third checks the first tab's building list and its follow button.
 * Some tests call saveRoleId again, and the last call decides the role the screen sees.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import android.Manifest
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.ui.fragment.recommend.ManagerOnlyBuildingFragment
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import com.renbevo.modulecoreestate.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 推楼盘 for a consultant: the building's share page first, then the several-buildings page. */
@RunWith(RobolectricTestRunner::class)
class RecommendBuildingActivityTest {
    /**
     * One backend per test instance. start() and stop() bracket each test, so answers registered
     * in one test never reach another.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
        // The default role here is 10043, and the first test expects that id as roleId in the
        // share URL.
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        // the company above the building, stored at sign-in with it
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_company",
            JSONObject().put("orgId", "O2").put("name", "Hangzhou Co").toString())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aConsultantSharesTheirBuildingsPage() {
        RoutePaths.openRecommendBuilding()
        val screen = opened(RecommendBuildingActivity::class.java)
        assertEquals(2, screen.mFragments.size)
        // The URL is read from the first fragment's arguments under web_url, so it can be checked
        // before any page loads.
        val url = screen.mFragments[0].requireArguments().getString("web_url")!!
        // The share page must sit under the backend's own base URL, so the prefix check ties it to
        // backend.server rather than to a fixed host. Each assertion passes the URL as its
        // message, so a failure prints the whole URL.
        assertTrue(url, url.startsWith(backend.server.url("/").toString()))
        assertTrue(url, url.contains("pages/building/share?housesId=B1&userId=U1&roleId=10043"))
        // The target parameters must close the URL, so nothing may follow targetType=BUILDING.
        assertTrue(url, url.endsWith("targetId=B1&targetType=BUILDING"))
    }

    @Test
    fun aManagersBackKeyAfterVisitingTheSeveralBuildingsTabClosesTheScreen() {
        // Replaces the consultant role from start() with R9. This test and the next treat R9 as a
        // manager's role.
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        RoutePaths.openRecommendBuilding()
        val screen = opened(RecommendBuildingActivity::class.java)
        // Visiting the several-buildings tab and coming back is the path under test. The back key
        // is pressed only after both taps.
        screen.findViewById<TextView>(R.id.tvShareMoreBuilding).performClick()
        screen.findViewById<TextView>(R.id.tvShareOnlyBuilding).performClick()
        // onKeyDown must report the back key as handled.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The up event carries FLAG_TRACKING because Activity's default onKeyUp acts on back only
        // for a tracked event that is not cancelled. Without the flag the screen would stay open.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(0L, 0L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anOrganisationListsItsBuildingsAndFollowsOne() {
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        // Stores organisation O1. The backend below lists a building only for orgId O1. So a row
        // appearing proves the request used this value and not O2 from d_company.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_default_organization",
            JSONObject().put("orgId", "O1").put("level", "2").put("name", "Hangzhou Co").toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // An empty city list. With it, the building request goes out with cityCode "-1", as
        // asserted below.
        backend.answer("/dt-building/houses/info/getCityList") { "[]" }
        val page = "/dt-building/houses/info/selectPage"
        backend.answer(page) { body ->
            val list = JSONArray()
            // Only orgId O1 gets building H1, not yet followed (focusOn "0"). total is sent as a
            // string, for example "1".
            if (body.optString("orgId") == "O1") list.put(JSONObject().put("housesId", "H1").put("housesName", "Lake View").put("focusOn", "0"))
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        backend.answer("/dt-user/common/attention") { "\"ok\"" }

        RoutePaths.openRecommendBuilding()
        val screen = opened(RecommendBuildingActivity::class.java)
        val tab = screen.mFragments[0] as ManagerOnlyBuildingFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // Waits for exactly one row; none or two keeps it waiting.
        waitFor("the organisation's buildings") { list.rows().size == 1 }
        assertEquals("Lake View", list.rows()[0].findViewById<TextView>(R.id.tvHomePagerListTitle).text.toString())
        // last() takes the newest selectPage request, in case the list asked more than once.
        assertEquals("-1", backend.bodies(page).last().getString("cityCode"))

        nextTapAccepted()
        list.rows()[0].findViewById<TextView>(R.id.tvAttention).performClick()
        waitFor("followed") { list.rows()[0].findViewById<TextView>(R.id.tvAttention).text.toString() == "已关注" }
        // single() fails if the tap sent no follow request or more than one.
        val followed = backend.bodies("/dt-user/common/attention").single()
        assertEquals("O1", followed.getString("orgId"))
        // attentionList carries the row's building id H1, under organisation O1.
        assertEquals("H1", followed.getJSONArray("attentionList").getString(0))
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
    }
}
