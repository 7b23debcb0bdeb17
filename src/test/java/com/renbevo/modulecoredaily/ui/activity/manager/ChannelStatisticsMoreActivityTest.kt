/*
 * Checks the two full-list screens of a building's report, one listing channels and one listing
 * customer-getting plans, against canned Backend answers. Each screen is started through its
 * companion start() for a result, then rebuilt from the captured intent. Its rows are read through
 * names(), which reaches into the nested RecyclerView inside each card. Channel answers key on
 * buildingId and plan answers on orgId, so an expected list appearing also confirms which id the
 * screen sent.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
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

/** The full channel list and the full list of customer-getting plans of a building's report. */
@RunWith(RobolectricTestRunner::class)
class ChannelStatisticsMoreActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // channels on, showing their clues
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            // The channel card is configured with a single field, clueSum.
            JSONArray().put(JSONObject().put("dailyType", 3).put("hasShow", true).put("dailyName", "渠道").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("fieldName", "clueSum").put("hasLock", true)
                    .put("dailyConfigShortName", "线索")))).toString()
        }
        backend.answer("/analysis-bi/channel/statistics") { body ->
            val list = JSONArray()
            // Only B1 has channels; any other building gets an empty list inside the same paged
            // wrapper.
            if (body.optString("buildingId") == "B1") {
                list.put(JSONObject().put("channelName", "Walk-in").put("clueSum", "5"))
                list.put(JSONObject().put("channelName", "Online").put("clueSum", "3"))
            }
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        backend.answer("/analysis-bi/channel/planListStatistics") { body ->
            val list = JSONArray()
            // Plans are keyed on orgId, not buildingId.
            if (body.optString("orgId") == "B1") {
                list.put(JSONObject().put("planName", "Flyers").put("clueSum", "4"))
                // Open day also carries planSourceName, and the plan test expects that name shown.
                // Flyers, which lacks it, shows its planName.
                list.put(JSONObject().put("planName", "Open day").put("planSourceName", "Open day (weekend)").put("clueSum", "2"))
            }
            // Unlike the channel answer, the plan answer is a bare array with no list or pages
            // wrapper.
            list.toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Gathers every row of the inner list found in each card row, in order, and reads
     * tvChannelName from each. Channel rows and plan rows are both expected to use that id.
     */
    private fun names(card: RecyclerView, inner: Int) =
        card.rows().mapNotNull { it.findViewById<RecyclerView>(inner) }.flatMap { it.rows() }
            .map { it.findViewById<TextView>(R.id.tvChannelName).text.toString() }

    @Test
    fun listsEveryChannelOfTheBuilding() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChannelStatisticsMoreActivity.start(caller, "TODAY", "2026-12-17", "2026-12-17", "B1", "Sunny Garden", 7)
        val screen = Robolectric.buildActivity(ChannelStatisticsMoreActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // The expected order matches the order in the answer: Walk-in, then Online.
        waitFor("the building's channels") { names(cards, R.id.rvChannel) == listOf("Walk-in", "Online") }
        // The start date from start() is sent with 00:00:00 appended.
        assertEquals("2026-12-17 00:00:00", backend.bodies("/analysis-bi/channel/statistics").last().optString("startTime"))
    }

    @Test
    fun listsEveryPlanOfTheBuilding() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GetCustomerPlayStatisticsMoreActivity.start(caller, "TODAY", "2026-12-17", "2026-12-17", "B1", "4", "Sunny Garden", 7)
        val screen = Robolectric.buildActivity(GetCustomerPlayStatisticsMoreActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Flyers is shown by its planName, and the second plan by its planSourceName rather than
        // Open day.
        waitFor("the building's plans") { names(cards, R.id.rvGetCustomerPlay) == listOf("Flyers", "Open day (weekend)") }
        // The level argument 4 given to start() reaches the plan request unchanged.
        assertEquals("4", backend.bodies("/analysis-bi/channel/planListStatistics").last().optString("level"))
    }
}
