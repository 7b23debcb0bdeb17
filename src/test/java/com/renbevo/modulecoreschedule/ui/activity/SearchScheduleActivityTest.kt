/*
 * Drives the schedule search screen against a fake backend whose list endpoint filters three fixed
 * plans by name. The test opens the screen through its own start launcher and types a key. It
 * waits for the outer list of day groups, then reads each group's inner list of names. Finally it
 * checks the last request body, that the delete icon clears both text and list, and that the close
 * control finishes the screen.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoreschedule.R
import com.renbevo.moduleintegration.opened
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

@RunWith(RobolectricTestRunner::class)
class SearchScheduleActivityTest {
    private val backend = Backend()
    /**
     * Three plans on two days: S1 on 1 December, S2 and S3 on 2 December. Only S1 and S2 contain
     * Zhang, so each matching day holds exactly one name.
     */
    private val plans = listOf(
        JSONObject().put("scheduleId", "S1").put("scheduleDate", "2026-12-01 10:30:00").put("name", "Zhang San"),
        JSONObject().put("scheduleId", "S2").put("scheduleDate", "2026-12-02 09:00:00").put("name", "Zhang Wei"),
        JSONObject().put("scheduleId", "S3").put("scheduleDate", "2026-12-02 11:00:00").put("name", "Li Si"))

    @Before
    fun start() {
        backend.start()
        // Answers with a list wrapper holding the plans whose name contains the sent searchKey
        // (case-sensitive String.contains), so the key typed into the screen decides which rows
        // come back.
        backend.answer("/dt-business/app/aggs/plan/list/all") { body ->
            val key = body.optString("searchKey")
            JSONObject().put("list", JSONArray(plans.filter { it.getString("name").contains(key) })).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun searchesAsTheUserTypesGroupedByDayAndClearsWithTheText() {
        SearchScheduleActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val screen = opened(SearchScheduleActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvSearchSchedule)

        screen.findViewById<EditText>(R.id.editText).setText("Zhang")
        // Two rows here are two day groups, not two plans: S1 and S2 fall on different dates, so
        // each group's inner rvSchedules holds one name.
        waitFor("the matches") { list.rows().size == 2 }
        assertEquals(listOf(listOf("Zhang San"), listOf("Zhang Wei")), list.rows().map { day ->
            day.findViewById<RecyclerView>(R.id.rvSchedules).rows().map { it.findViewById<TextView>(R.id.tvNamePhone).text.toString() } })
        // Takes the latest request, so the check holds however many searches the typing set off;
        // userId U1 is not supplied anywhere in this test.
        val sent = backend.bodies("/dt-business/app/aggs/plan/list/all").last()
        assertEquals("Zhang", sent.getString("searchKey"))
        assertEquals("U1", sent.getString("userId"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivDelete).visibility)

        // Clearing through the delete icon empties the list at once, with no wait, and hides the
        // icon again.
        screen.findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(0, list.rows().size)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ivDelete).visibility)

        screen.findViewById<View>(R.id.tvClose).performClick()
        assertTrue(screen.isFinishing)
    }
}
