/*
 * Drives the ranking screen under Robolectric against a scripted backend: setup answers the list
 * and own-place endpoints and signs in, and the test starts the screen through its own start
 * helper, takes the intent that start fired from a plain caller activity, and builds the screen
 * from it. The test then waits for the two member rows. It checks each name with its rate as a
 * percentage, the default filter label, and the header row's own place.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecorebplus.R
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

/**
 * 龙虎榜 (the B+ function grid's "app_rank" entry): the ranking of the building for this month, each member with
 * the conversion rate the filter names (interaction to lead by default), and the signed-in member's own place.
 */
@RunWith(RobolectricTestRunner::class)
class BillBoardActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The list answer reads the request body. Only monthFlag "1" together with sort "1" gets
        // the two members, and any other pair gets an empty array, so rows appearing proves the
        // screen sent exactly those two values on its first load.
        backend.answer("/dt-bi/rankingList/dragonTigerList") { body ->
            if (body.optString("monthFlag") != "1" || body.optString("sort") != "1") "[]" else JSONArray()
                .put(JSONObject().put("rank", "1").put("userName", "Li Lei").put("interactRetainRate", "0.5"))
                .put(JSONObject().put("rank", "2").put("userName", "Han Mei").put("interactRetainRate", "0.125")).toString()
        }
        backend.answer("/dt-bi/rankingList/dragonTigerRank") {
            // Rank "3" here is what the header row is expected to show as 第3名.
            JSONObject().put("rank", "3").put("interact", "40").put("retain", "20").put("interactRetainRate", "0.5").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheRankingWithTheChosenRate() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BillBoardActivity.start(caller)
        val screen = Robolectric.buildActivity(BillBoardActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // mapNotNull drops rows without a name view, such as the header holding the own place, so
        // members() yields only member rows as name-to-rate pairs.
        fun members() = list.rows().mapNotNull { row ->
            row.findViewById<TextView>(R.id.tvItemBillBoradName)?.let { it.text.toString() to row.findViewById<TextView>(R.id.tvItemBillBoradNum).text.toString() }
        }
        waitFor("the ranking") { members().size == 2 }
        // The rate strings 0.5 and 0.125 are expected as 50% and 12.5%, so the screen shows the
        // fraction times a hundred with no trailing zeros.
        assertEquals(listOf("Li Lei" to "50%", "Han Mei" to "12.5%"), members())
        assertEquals("互动转留资率", screen.findViewById<TextView>(R.id.tvBillBoradFilter).text.toString())
        waitFor("the own place") {
            list.rows().firstNotNullOfOrNull { it.findViewById<TextView>(R.id.tvHeaderBillBoradNum) }?.text?.toString() == "第3名"
        }
    }
}
