/*
 * Tests the older room-number search screen, reached through an ARouter route that carries
 * fragmentName and buildingId. The screen searches that building's rooms as the user types, marks
 * the typed text in each result and returns the picked room. The backend handler filters a fixed
 * room list by buildingId B2 and by room numbers that contain roomName, and it reports the match
 * count as total. The test checks the request's paging fields, the colour span over the typed part
 * and the three result extras.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OlderRoomNumSearchActivityTest {
    private val backend = Backend()
    /**
     * Pairs of room number and room id. Two numbers contain 3-1 and one does not, so searching 3-1
     * yields exactly two rows.
     */
    private val rooms = listOf("3-101" to "R31", "3-102" to "R32", "5-201" to "R52")

    @Before
    fun start() {
        backend.start()
        // the rooms of a building whose number holds the typed text
        backend.answer("/dt-building/room/roomScreen") { body ->
            val found = rooms.filter { body.optString("buildingId") == "B2" && it.first.contains(body.optString("roomName")) }
            JSONObject().put("list", JSONArray(found.map { JSONObject().put("roomName", it.first).put("roomId", it.second) }))
                .put("total", found.size).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun findsTheRoomsOfTheBuildingAndHandsThePickBack() {
        // The app opens it with RoutePaths.openOlderRoomNumSearchInBuilding(activity, 34, "orderList", "B2"); ARouter's
        // navigation() needs android.support's ActivityCompat (arouter-api is not jetified yet), so the route is resolved
        // through ARouter's table here and the screen started with the intent navigation() would build.
        val postcard = ARouter.getInstance().build(RoutePaths.OlderRoomNumSearch)
            .withString("fragmentName", "orderList").withString("buildingId", "B2")
        // completion looks the path up in ARouter's route table and sets the destination class
        // used on the next line.
        LogisticsCenter.completion(postcard)
        val intent = Intent(RuntimeEnvironment.getApplication(), postcard.destination).putExtras(postcard.extras)
        val screen = Robolectric.buildActivity(OlderRoomNumSearchActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvSearchAssociateList)

        screen.findViewById<EditText>(R.id.etChooseRoomSearchInput).setText("3-1")
        // 500 ms of idle main-looper time lets the typed text settle so that the search is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor("the matching rooms") { list.rows().size == 2 }

        // single() also shows that no request went out when the screen opened with an empty field.
        val sent = backend.bodies("/dt-building/room/roomScreen").single()
        assertEquals("3-1", sent.getString("roomName"))
        assertEquals(1, sent.getInt("page"))
        // getInt would also read these from strings, so only the values 1 and 20 are pinned, not
        // their JSON type.
        assertEquals(20, sent.getInt("rows"))
        val names = list.rows().map { it.findViewById<TextView>(R.id.tvSearchAssociateName).text }
        assertEquals(listOf("3-101", "3-102"), names.map { it.toString() })
        // the typed part is marked in each number
        val mark = (names[1] as Spanned).getSpans(0, 5, ForegroundColorSpan::class.java).single()
        assertEquals(0, (names[1] as Spanned).getSpanStart(mark))
        // The span ends at 3, the length of 3-1, which is where the typed text stops at the start
        // of 3-102.
        assertEquals(3, (names[1] as Spanned).getSpanEnd(mark))

        // The click goes to the row's inner llSearchAssociateItem layout.
        list.rows()[1].findViewById<android.view.View>(R.id.llSearchAssociateItem).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("3-102", result.getStringExtra("selectRoomName"))
        assertEquals("R32", result.getStringExtra("selectRoomId"))
        // fragmentName comes back exactly as the route extras passed it in.
        assertEquals("orderList", result.getStringExtra("fragmentName"))
    }
}
