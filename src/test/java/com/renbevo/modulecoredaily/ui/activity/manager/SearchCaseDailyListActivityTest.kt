/*
 * Checks the site search screen. The screen is started through its start helper, rebuilt from the
 * caller's recorded intent, and given a typed name. The canned report list answers only for
 * company C1 and keeps the sites whose name contains the typed text, so two of the three sites
 * match Sunny. The test waits on a longer tick for the delayed search. It then checks the names,
 * the clue labels, and that the day range went out with a start-of-day time.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchCaseDailyListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the reports of the company's sites whose name holds what was typed
        backend.answer("/analysis-bi/order/orgDayReportList") { body ->
            val sites = listOf("Sunny Garden" to "9", "Sunny Bay" to "4", "River Park" to "6")
                .filter { it.first.contains(body.optString("orgName")) && body.optString("orgId") == "C1" }
            val list = JSONArray()
            sites.forEach { (name, clues) ->
                list.put(JSONObject().put("orgId", name).put("orgName", name).put("level", "4").put("totalClueCount", clues))
            }
            // pages is set to the number of rows found.
            JSONObject().put("list", list).put("pages", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun findsTheSitesReportsByName() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchCaseDailyListActivity.start(caller, "C1", "3", "TODAY", "2026-12-17", "2026-12-17")
        val screen = Robolectric.buildActivity(SearchCaseDailyListActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        screen.findViewById<EditText>(R.id.etSearchInput).setText("Sunny")
        // The search fires after a delay, hence the longer polling tick.
        waitFor("the matching sites", tick = 600) { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "Sunny Bay"), list.rows().map { it.findViewById<TextView>(R.id.tvCaseName).text.toString() })
        assertEquals(listOf("线索：9", "线索：4"), list.rows().map { it.findViewById<TextView>(R.id.tvCluePeople).text.toString() })
        assertEquals("2026-12-17 00:00:00", backend.bodies("/analysis-bi/order/orgDayReportList").last().optString("startTime"))
    }
}
