/*
 * Checks that target setting refuses to save when the consultants' shares add up to less than the
 * building's target, and saves once the building's target is lowered to meet them. The canned
 * current-target answer gives 10 for the building, with shares of 4 and 3, and the update route
 * answers a JSON string. The test opens the screen through RoutePaths and waits for the totals. It
 * taps confirm once, expecting a toast and no update request. It then edits the building row, taps
 * again, and checks the single update body and the result code.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.app.Activity
import android.view.View
import android.widget.EditText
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTargetActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // December's clue target: 10 for the building, 4 + 3 split among its consultants
        backend.answer("/dt-customer/clSettingTargets/getCurrentTargetAndAdvisorList") {
            // result1 holds the building's target and month; result2 holds the consultants'
            // shares, each with its own userId and id.
            JSONObject()
                .put("result1", JSONObject().put("clueTarget", "10").put("year", "2026").put("month", "12"))
                .put("result2", JSONArray()
                    .put(JSONObject().put("userName", "Zhang San").put("userId", "U1").put("target1", "4").put("id", "S1"))
                    .put(JSONObject().put("userName", "Li Si").put("userId", "U2").put("target1", "3").put("id", "S2")))
                .toString()
        }
        backend.answer("/dt-customer/clSettingTargets/updateClueTarget") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesConsultantsShortOfTheBuildingsTargetAndSavesAReachableOne() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The caller and 546 come last. The screen's result code is read from its shadow at the
        // end.
        RoutePaths.openSettingTarget("T1", "B1", 1, 1, caller, 546)
        val screen = Robolectric.buildActivity(SettingTargetActivity::class.java, routed(SettingTargetActivity::class.java)).setup().get()
        val caseRows = screen.findViewById<RecyclerView>(R.id.rvCaseTarget)

        waitFor("the month's targets") { screen.findViewById<TextView>(R.id.tvCaseTaoNum).text.toString() == "10组" }
        assertEquals("目标月份：2026-12", screen.findViewById<TextView>(R.id.tvDate).text.toString())
        // 7 is the sum of the consultants' shares, 4 + 3.
        assertEquals("7组", screen.findViewById<TextView>(R.id.tvConsultantTaoNum).text.toString())
        // The reminder shows because 7 falls short of 10.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRemindTip).visibility)

        // 7 of 10: refused, nothing goes out
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        // The toast is posted to the main looper, so the looper is drained before the latest toast
        // is read.
        ShadowLooper.idleMainLooper()
        // The message is read from the toast's custom view, through tvMsg.
        assertEquals("顾问目标总和需大于或等于案场目标", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString())
        assertTrue(backend.bodies("/dt-customer/clSettingTargets/updateClueTarget").isEmpty())

        // the building's target lowered to what the consultants share
        // typed as a user does: the field takes the focus first (only focused edits are taken)
        caseRows.rows()[0].findViewById<EditText>(R.id.etTargetSettingContent).apply { requestFocus() }.setText("7")
        // The edit is taken at once, with no wait, and the building total follows it.
        assertEquals("7组", screen.findViewById<TextView>(R.id.tvCaseTaoNum).text.toString())
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        // Saving runs asynchronously, and the screen finishes only after the update has answered.
        waitFor("the targets saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/clSettingTargets/updateClueTarget").single()
        // The update carries the new building target together with the setting id the screen was
        // opened with.
        assertEquals("7" to "T1", sent.optString("clueTarget") to sent.optString("settingId"))
        val shares = sent.getJSONArray("snapshotList")
        // The shares go out as snapshotList in the order they were listed, each with its userId
        // and target1.
        assertEquals(listOf("U1" to 4, "U2" to 3), (0 until shares.length()).map {
            shares.getJSONObject(it).let { s -> s.optString("userId") to s.optInt("target1") } })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
