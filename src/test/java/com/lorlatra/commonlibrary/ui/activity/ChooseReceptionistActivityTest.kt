/*
 * Walks the receptionist picker through three levels, a city's buildings, a building's positions
 * and a position's team members, against a local backend that answers the building-list and
 * team-member endpoints. Both handlers filter on request fields, so a wrong cityCode, buildingId
 * or positionType produces an empty list and the waits fail. The test also follows the breadcrumb
 * list (rvNavigate). It checks that the list gains an entry at each level and is cut back when an
 * earlier entry is tapped. Finally it picks a member and checks the result code, extra and request
 * code the caller receives.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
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

@RunWith(RobolectricTestRunner::class)
class ChooseReceptionistActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the buildings of a city, then the members of a building's team holding one position
        backend.answer("/dt-business/customer/getBuildingListing") { body ->
            val list = if (body.optString("cityCode") == "330100")
                // Only that one city code gets a building; any other code gets an empty list, so
                // the opening request must carry exactly it.
                JSONArray().put(JSONObject().put("buildingAlias", "Sunny Garden").put("buildingId", "B1")) else JSONArray()
            JSONObject().put("list", list).toString()
        }
        backend.answer("/dt-business/customer/getTeamMembers") { body ->
            val list = if (body.optString("buildingId") == "B1" && body.optString("positionType") == "4")
                JSONArray().put(JSONObject().put("userName", "Wang Wu").put("workNo", "N07").put("phone", "13700000007").put("userId", "U9"))
            else JSONArray()
            JSONObject().put("list", list).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Maps each bound row to the text of the view with id. A row without that view throws, because
     * findViewById gives null and .text is read on it.
     */
    private fun texts(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun walksFromTheCityToATeamMemberAndHandsThemBack() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseReceptionistActivity.startForResult(caller)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ChooseReceptionistActivity::class.java, started.intent).setup().get()
        val trail = screen.findViewById<RecyclerView>(R.id.rvNavigate)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // opens on the city of the chosen building, listing its buildings
        waitFor("the city's buildings") { texts(list, R.id.tvBuildingName) == listOf("Sunny Garden") }
        // The trail starts with a single entry, the city name, which neither handler supplies.
        assertEquals(listOf("Hangzhou"), texts(trail, R.id.tvTeamTitleName))

        // a building lists its positions without asking the server
        list.rows()[0].performClick()
        // Only the row count is checked; the two position labels themselves are not read.
        waitFor("the positions") { texts(list, R.id.tvBuildingName).size == 2 }
        assertEquals(listOf("Hangzhou", "Sunny Garden"), texts(trail, R.id.tvTeamTitleName))

        // a position lists the team members holding it
        list.rows()[1].performClick()
        // The rows switch layout at this level. Checking for tvNameWorkNo keeps the wait from
        // passing on a single row that is not yet a member row.
        waitFor("the team members") { list.rows().size == 1 && list.rows()[0].findViewById<View>(R.id.tvNameWorkNo) != null }
        // The name and the work number share one label, separated by a single space.
        assertEquals(listOf("Wang Wu N07"), texts(list, R.id.tvNameWorkNo))
        assertEquals(listOf("13700000007"), texts(list, R.id.tvPhone))
        // Three entries: the city, the building and the chosen position.
        assertEquals(3, texts(trail, R.id.tvTeamTitleName).size)

        // the trail leads back: its building entry lists the positions again and cuts the trail there
        nextTapAccepted()
        // The click goes to the entry's inner llTeamTitleLayout, not to the row view itself.
        trail.rows()[1].findViewById<View>(R.id.llTeamTitleLayout).performClick()
        waitFor("the positions again") { texts(trail, R.id.tvTeamTitleName) == listOf("Hangzhou", "Sunny Garden") }
        assertEquals(2, list.rows().size)
        list.rows()[1].performClick()
        // size == 1 short-circuits while the two position rows are shown, so tvNameWorkNo is
        // looked up only once a single row is present.
        waitFor("the team members again") { list.rows().size == 1 && list.rows()[0].findViewById<TextView>(R.id.tvNameWorkNo).text.isNotEmpty() }

        // a member is handed back to the caller
        list.rows()[0].performClick()
        assertTrue(screen.isFinishing)
        // The result code is the screen's own RESULT_CODE_SELECTED, not RESULT_OK.
        assertEquals(ChooseReceptionistActivity.RESULT_CODE_SELECTED, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra(ChooseReceptionistActivity.INTENT_DATA) as VisiteuildingBean
        assertEquals("U9", picked.userId)
        // The request code is the screen's fixed REQUEST_CODE, since startForResult takes none
        // from the caller.
        assertEquals(ChooseReceptionistActivity.REQUEST_CODE, started.requestCode)
    }
}
