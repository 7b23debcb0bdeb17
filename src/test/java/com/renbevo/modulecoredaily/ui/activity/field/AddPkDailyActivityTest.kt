/*
 * Exercises the competitor data screen against a stubbed backend. The stubs cover the allocation
 * flags, an empty list of existing entries, a name check answering false, and the save and
 * task-update endpoints. The test launches the screen through Launcher.start and waits for the
 * single blank row, then checks which sections of that row the flags leave visible. It taps the
 * title bar's right button twice: once with no name, expecting the required-field toast and no
 * save request, and once with a name and clue count, expecting one saved item and RESULT_OK.
 */
package com.renbevo.modulecoredaily.ui.activity.field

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
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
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
class AddPkDailyActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building reports competitors' clues and visits, not their deals
        backend.answer("/dt-building/dailyGeneration/findDailyGenerationAllocation") {
            // With clueStatus and arrivePeopleStatus at 1 and clinchDealStatus at 0, the test
            // expects the clue section shown, the deal section gone, and clinchDeal absent or null
            // in the saved item.
            JSONObject().put("clueStatus", 1).put("arrivePeopleStatus", 1).put("clinchDealStatus", 0).toString()
        }
        // An empty existing list leaves the screen with exactly one blank row, which is what the
        // first wait requires.
        backend.answer("/dt-building/dailyGeneration/findDailyGenerationList") { "[]" }
        backend.answer("/dt-building/dailyGeneration/updateDailyGeneration") { "\"ok\"" }
        // no competitor of that name yet
        backend.answer("/dt-building/dailyGeneration/checkDailyGeneration") { "false" }
        backend.answer("/dt-customer/task/updateTask") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesANamelessCompetitorAndSavesANamedOne() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddPkDailyActivity.Launcher.start(caller, "2026-12-17", 2, 18)
        val screen = Robolectric.buildActivity(AddPkDailyActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // rlRight is nullable on TitleView. The !! makes the test fail at once if the title view
        // has no right button.
        val save = screen.findViewById<TitleView>(R.id.tvPkDataTitle).rlRight!!

        waitFor("one empty competitor row") { list.rows().size == 1 }
        val row = list.rows()[0]
        assertEquals("竞品项目", row.findViewById<TextView>(R.id.tvPkInputTitle).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.clClueRoot).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.clBargainRoot).visibility)

        // no name: a hint, and nothing goes out
        nextTapAccepted()
        save.performClick()
        // Idling the main looper lets the toast from the refused save be posted before the test
        // reads it.
        ShadowLooper.idleMainLooper()
        // The toast uses its own view, so the text is read from tvMsg inside it. A null anywhere
        // in this chain makes the equality fail rather than throw.
        assertEquals("请填写竞品项目，该字段为必填", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString())
        assertTrue(backend.bodies("/dt-building/dailyGeneration/updateDailyGeneration").isEmpty())

        // typing goes into the field the user has tapped
        row.findViewById<EditText>(R.id.etPkDataInputContent).apply { requestFocus(); setText("Rival Garden") }
        // The clue field is focused and filled after the name field. Both values must therefore
        // survive the focus change to reach the save body.
        row.findViewById<EditText>(R.id.etClueInputContent).apply { requestFocus(); setText("4") }
        nextTapAccepted()
        save.performClick()
        waitFor("the competitor saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-building/dailyGeneration/updateDailyGeneration").single()
        // Entries are sent in dailyGenerationDataReqList. The single blank row becomes index 0.
        val item = sent.getJSONArray("dailyGenerationDataReqList").getJSONObject(0)
        // optString reads each field as text, so clueCount matches "4" whether the screen sends it
        // as a number or a string. B1 is not among the launch arguments.
        assertEquals(listOf("Rival Garden", "4", "2026-12-17", "B1"),
            listOf("generationName", "clueCount", "createDate", "buildingId").map { item.optString(it) })
        // isNull is true both for a JSON null and for a missing key, so either form passes when
        // deals are switched off.
        assertTrue(item.isNull("clinchDeal"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
