/*
 * Checks the screen that shows a building's monthly clue targets and opens their adjustment. The
 * canned query answers only for B1. It returns a head holding the setting id, building name and
 * state, plus two consultants' shares. The test opens the screen through RoutePaths from a bare
 * caller with a request code and waits until the nested consultant rows show both names. It then
 * checks the month, year and type requested and the header texts, and that the setting button
 * routes on with the setting id, the building id and list type 2.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManagementTargetActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // November's clue targets of the building, locked, with two consultants' shares
        backend.answer("/dt-bi/clSettingTargets/clueTargetSettingQuery") { body ->
            if (body.optString("buildingId") != "B1") "null"
            else JSONObject()
                .put("clueTargetSettingHeadResp", JSONObject().put("settingId", "T1").put("buildingName", "Sunny Garden")
                    .put("state", "已锁定").put("stateStr", "已锁定"))
                .put("clueTargetSettingUserResp", JSONArray().put(JSONObject().put("userName", "Zhang San"))
                    .put(JSONObject().put("userName", "Li Si"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheMonthsTargetsAndOpensTheirAdjustment() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openManagementTarget("B1", "Sunny Garden", 1, "2026-11-05", caller, 51)
        val screen = Robolectric.buildActivity(ManagementTargetActivity::class.java, routed(ManagementTargetActivity::class.java)).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvManagementTarget)
        // Consultant rows sit in a RecyclerView nested in the cards. Their names are gathered in
        // card order, then row order.
        fun consultants() = cards.rows().mapNotNull { it.findViewById<RecyclerView>(R.id.rvConsultantName) }.flatMap { it.rows() }
            .map { it.findViewById<TextView>(R.id.tvConsultantName).text.toString() }

        waitFor("the consultants' targets") { consultants() == listOf("Zhang San", "Li Si") }
        val asked = backend.bodies("/dt-bi/clSettingTargets/clueTargetSettingQuery").last()
        // The day passed in is split into month and year. The 1 given as the third argument to
        // openManagementTarget goes out as type.
        assertEquals(listOf("11", "2026", "1"), listOf("month", "year", "type").map { asked.optString(it) })
        assertEquals("2026-11", screen.findViewById<TextView>(R.id.tvDateType).text.toString())
        assertEquals("Sunny Garden", screen.findViewById<TextView>(R.id.tvBuildingName).text.toString())
        assertEquals("已锁定", screen.findViewById<TextView>(R.id.tvBuildingType).text.toString())
        assertEquals("调整目标", screen.findViewById<TextView>(R.id.tvSetting).text.toString())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSetting).performClick()
        val setting = routed(SettingTargetActivity::class.java)
        assertEquals("T1" to "B1", setting.getStringExtra("settingId") to setting.getStringExtra("buildingId"))
        // The list type forwarded here is 2, not the 1 this screen was opened with.
        assertEquals(2, setting.getIntExtra("list_type", 0))
    }
}
