/*
 * Checks MemberMarkActivity, a building's members per tab, against a Backend stub. One answer
 * gives the tab counts with their score ids. The list answer returns one record per sent score id
 * whose made-up name contains the sent userName. The first test opens tab 2 for building B1,
 * checks rows, scores, counts and the request, then opens MemberMaskDetailsActivity for the second
 * member. The second test checks that the typed search reaches the request and shows the close
 * icon.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.opened
import com.renbevo.moduleintegration.ui.activity.mask.MemberMaskDetailsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemberMarkActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Only the yesterday and examine tabs carry id lists, and examine's are S1 and S2.
        backend.answer("/dt-bi/buildingScore/list/count") {
            JSONObject().put("yesterdayDeductionPeopleCount", "1").put("yesterdayDeductionPeopleCountParams", JSONArray().put("S1"))
                .put("examiner", "2").put("examinerParams", JSONArray().put("S1").put("S2"))
                .put("monthZeroPeopleCount", "0").put("yearZeroPeopleCount", "0").toString()
        }
        // Names each record "Member <id>" and keeps those whose name contains userName. When
        // userName is absent, optString gives empty text, so every id is kept. userId is "U-" plus
        // the id, for example U-S2.
        backend.answer("/dt-bi/buildingScore/list") { body ->
            val ids = body.getJSONArray("scoreIds")
            val records = JSONArray()
            for (i in 0 until ids.length()) if ("Member ${ids.getString(i)}".contains(body.optString("userName"))) records.put(JSONObject().put("userName", "Member ${ids.getString(i)}")
                .put("curScore", "90").put("userId", "U-${ids.getString(i)}").put("roleId", "R3").put("buildingId", "B1"))
            // total is the number of kept records, as a string.
            JSONObject().put("records", records).put("total", records.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsMembersOfATabAndOpensOnesScores() {
        RoutePaths.openMemberMark(2, "B1")
        val screen = opened(MemberMarkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Tab 2 from the route shows the examine ids, so two rows appear.
        waitFor("the examined members") { list.rows().size == 2 }
        assertEquals(listOf("Member S1", "Member S2"), list.rows().map { it.findViewById<TextView>(R.id.tvPersonnelCustomerName).text.toString() })
        assertEquals("90分", list.rows()[0].findViewById<TextView>(R.id.tvPersonnelMark).text.toString())
        assertEquals("2人", screen.findViewById<TextView>(R.id.tvAppraiserNum).text.toString())
        assertTrue(screen.findViewById<View>(R.id.llAppraiserNum).isSelected)
        // The route's building and the tab number travel in the list body.
        val sent = backend.bodies("/dt-bi/buildingScore/list").last()
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals(2, sent.getInt("queryType"))

        nextTapAccepted()
        // The second row is S2, so the extras carry userId U-S2 and the tab 2.
        list.rows()[1].performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MemberMaskDetailsActivity::class.java.name, next.component?.className)
        assertEquals("U-S2", next.getStringExtra("userId"))
        assertEquals(2, next.getIntExtra("list_type", 0))
        // The whole tapped record is handed over as a Serializable extra.
        assertEquals("Member S2", (next.getSerializableExtra("score_result") as HomeSopPersonnelMarkResult).userName)
    }

    @Test
    fun theSearchSendsTheTypedName() {
        RoutePaths.openMemberMark(2, "B1")
        val screen = opened(MemberMarkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the examined members") { list.rows().size == 2 }
        // the search box, cleared as the tab opened, loads the list once more 500 ms later: both loads go out before the search
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Waits for two bodies, the opening load and the delayed one, so the last body after
        // typing is surely the search's.
        waitFor("both loads") { backend.bodies("/dt-bi/buildingScore/list").size == 2 }

        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("S2")
        // Only "Member S2" contains "S2", so one row remains.
        waitFor("the found member", 100) { list.rows().map { it.findViewById<TextView>(R.id.tvPersonnelCustomerName).text.toString() } == listOf("Member S2") }
        assertEquals("S2", backend.bodies("/dt-bi/buildingScore/list").last().getString("userName"))
        // The close icon shows once the box holds text.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivChooseSearchClose).visibility)
    }
}
