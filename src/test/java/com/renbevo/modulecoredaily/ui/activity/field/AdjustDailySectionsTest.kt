/*
 * Both tests launch a sort screen from a plain caller and wait for its rows from a stubbed list.
 * Each taps rlTop on the second row to move it up, checks the new order on screen, saves through
 * rlSave, and checks the single request body and RESULT_OK. Both list handlers answer an empty
 * value unless buildingId is B1, so rows appearing also confirms the building the screen asked
 * for. The channel stub returns configured and unconfigured lists, but only the configured ones
 * are expected in the list.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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

/** The report editor's order screens: the channels shown (and locked on top), and the sales rows. */
@RunWith(RobolectricTestRunner::class)
class AdjustDailySectionsTest {
    private val backend = Backend()

    /**
     * Each channel uses its number as channelId, serialNo and id alike, so the saved order can be
     * read straight from channelId.
     */
    private fun channel(id: Int, name: String, locked: Boolean) = JSONObject().put("channelId", id).put("channelName", name)
        .put("hasLock", locked).put("serialNo", id).put("buildingId", 1).put("createTime", "").put("id", id)

    @Before
    fun start() {
        backend.start()
        // Any other building gets JSON null. Only the hasConfigChannelList entries are expected on
        // screen; Flyers sits in unConfigChannelList and never appears in names().
        backend.answer("/dt-building/daily/findDailyChannel") { body ->
            if (body.optString("buildingId") != "B1") "null"
            else JSONObject().put("hasConfigChannelList", JSONArray().put(channel(1, "Walk-in", false)).put(channel(2, "Online", false)))
                .put("unConfigChannelList", JSONArray().put(channel(3, "Flyers", false))).toString()
        }
        backend.answer("/dt-building/daily/updateLockDailyChannel") { "\"ok\"" }
        backend.answer("/dt-building/dailyModelConfiguration/findDailySales") { body ->
            if (body.optString("buildingId") != "B1") "[]"
            else JSONArray().put(JSONObject().put("id", 1).put("dailyConfigName", "认购").put("manualSerialNo", 1))
                .put(JSONObject().put("id", 2).put("dailyConfigName", "签约").put("manualSerialNo", 2)).toString()
        }
        backend.answer("/dt-building/dailyModelConfiguration/sortDailySales") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aLockedChannelGoesFirstAndIsSaved() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdjustChannelSortActivity.start(caller, 19)
        val screen = Robolectric.buildActivity(AdjustChannelSortActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun names() = list.rows().map { it.findViewById<TextView>(R.id.tvChannelName).text.toString() }

        waitFor("the building's channels") { names() == listOf("Walk-in", "Online") }
        // rlTop on row 1 moves that channel above row 0, as the next assertion checks.
        list.rows()[1].findViewById<View>(R.id.rlTop).performClick()
        assertEquals(listOf("Online", "Walk-in"), names())

        nextTapAccepted()
        screen.findViewById<View>(R.id.rlSave).performClick()
        waitFor("the order saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-building/daily/updateLockDailyChannel").single()
        assertEquals("B1", sent.optString("buildingId"))
        val channels = sent.getJSONArray("channelList")
        // Channel 2, moved to the top, is sent first with hasLock true. Channel 1 keeps hasLock
        // false, so here moving a channel to the top also marks it locked.
        assertEquals(listOf(2 to true, 1 to false), (0 until channels.length()).map {
            channels.getJSONObject(it).let { c -> c.getInt("channelId") to c.getBoolean("hasLock") } })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aSalesRowMovedToTheTopIsSavedFirst() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdjustSaleStatisticsActivity.start(caller, 20)
        val screen = Robolectric.buildActivity(AdjustSaleStatisticsActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun names() = list.rows().map { it.findViewById<TextView>(R.id.tvSaleName).text.toString() }

        waitFor("the sales rows") { names() == listOf("认购", "签约") }
        // The same top control on the sales screen lifts the second row above the first.
        list.rows()[1].findViewById<View>(R.id.rlTop).performClick()
        assertEquals(listOf("签约", "认购"), names())

        nextTapAccepted()
        screen.findViewById<View>(R.id.rlSave).performClick()
        waitFor("the order saved") { screen.isFinishing }
        val rows = backend.bodies("/dt-building/dailyModelConfiguration/sortDailySales").single().getJSONArray("dailySalesReqList")
        // Only the id order is checked. The stub's manualSerialNo values are not compared against
        // what is sent.
        assertEquals(listOf(2, 1), (0 until rows.length()).map { rows.getJSONObject(it).getInt("id") })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
