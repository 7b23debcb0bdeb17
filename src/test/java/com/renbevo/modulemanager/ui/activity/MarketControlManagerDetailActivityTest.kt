/*
 * Checks the sale-control detail screen of one building against stubs for units, room totals,
 * floors and room edits. Each test builds a MarketControlListResult naming building BD1, opens the
 * screen through RoutePaths, and replays the started intent into a real activity. The first test
 * checks which unit's floors are loaded first. The second taps a room on sale and follows the card
 * and confirm dialogs until a room edit is sent, then reads that request's body.
 */
package com.renbevo.modulemanager.ui.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.BuildingStatusTotal
import com.renbevo.modulemanager.model.result.MarketControlListResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MarketControlManagerDetailActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // building 1#'s units
        backend.answer("/dt-building/unit/list") { body ->
            if (body.optString("buildingId") != "BD1") "[]" else JSONArray()
                .put(JSONObject().put("unitId", "UN2").put("unitName", "2单元"))
                .put(JSONObject().put("unitId", "UN1").put("unitName", "1单元")).toString()
        }
        backend.answer("/dt-building/building/roomStatusTotal") { JSONObject().put("sumRoom", 8).toString() }
        // the unit's floors
        backend.answer("/dt-building/room/getRoomByBuildingId") { body ->
            val floors = if (body.optString("unitId") != "UN2") JSONArray() else JSONArray()
                .put(JSONObject().put("floorName", "2F").put("roomDTOS", JSONArray().put(JSONObject().put("roomId", "R1").put("roomCode", "201"))))
                .put(JSONObject().put("floorName", "1F").put("roomDTOS", JSONArray().put(JSONObject().put("roomId", "R2").put("roomCode", "101"))))
            // The floors sit inside the single unitDTOS entry; the reply holds no other unit.
            JSONObject().put("unitDTOS", JSONArray().put(JSONObject().put("floorDTOS", floors))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsUnitsAndTheFloorsOfTheFirst() {
        // the sale-control list opens a building this way
        val totals = MarketControlListResult().apply {
            buildingStatusTotals = arrayListOf(BuildingStatusTotal().apply { buildingId = "BD1"; name = "1#" })
        }
        RoutePaths.openMarketControlManagerDetail(0, "Villa", totals)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(MarketControlManagerDetailActivity::class.java, started).setup().get()

        val floors = screen.findViewById<RecyclerView>(R.id.rlMarketControlDetailList)
        waitFor("the unit's floors") { floors.rows().size == 2 }
        // The count comes from the two entries of the unit list, not from the sumRoom of 8 in the
        // totals stub.
        assertEquals("单元数：2", screen.findViewById<TextView>(R.id.tvMarketControlDetailNumber).text.toString())
        // The rows keep the order of the reply, 2F before 1F.
        assertEquals(listOf("2F", "1F"), floors.rows().map { it.findViewById<TextView>(R.id.tvMarketFloor).text.toString() })
    }

    @Test
    fun aRoomOnSaleIsPutUnderTheSitesSaleControl() {
        // may adjust sale control
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102190101")
        // Takes over the floors path for this test. The single-floor wait below relies on this
        // reply winning over the two-floor setup reply for UN2.
        backend.answer("/dt-building/room/getRoomByBuildingId") {
            val floors = JSONArray().put(JSONObject().put("floorName", "3F").put("roomDTOS",
                JSONArray().put(JSONObject().put("roomId", "R3").put("roomCode", "301").put("roomName", "301").put("sellStatus", "2"))))
            JSONObject().put("unitDTOS", JSONArray().put(JSONObject().put("floorDTOS", floors))).toString()
        }
        // Records the edit; the test never reads this reply.
        backend.answer("/dt-building/room/editRoom") { "\"ok\"" }
        val totals = MarketControlListResult().apply {
            buildingStatusTotals = arrayListOf(BuildingStatusTotal().apply { buildingId = "BD1"; name = "1#" })
        }
        RoutePaths.openMarketControlManagerDetail(0, "Villa", totals)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(MarketControlManagerDetailActivity::class.java, started).setup().get()
        val floors = screen.findViewById<RecyclerView>(R.id.rlMarketControlDetailList)
        waitFor("the floor") { floors.rows().size == 1 }

        // the room's card: on sale, with 销控调整
        nextTapAccepted()
        // Each floor row holds its own room RecyclerView. The first room of the only floor is R3,
        // whose sellStatus "2" the card shows as 可售.
        floors.rows()[0].findViewById<RecyclerView>(R.id.rvMarketControlRoomList).rows()[0].performClick()
        val card = ShadowDialog.getLatestDialog()
        assertEquals("可售", card.findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        // This button opens a second dialog, which getLatestDialog then returns instead of the
        // card.
        card.findViewById<Button>(R.id.buDialogSellContral).performClick()

        // the confirm dialog: 案场销控, then 确定
        val confirm = ShadowDialog.getLatestDialog()
        // Choosing the site's sale control before confirming leads to sellStatus 5 in the request
        // below, in place of the 2 the room started with.
        confirm.findViewById<View>(R.id.llTipsDialogSellControl).performClick()
        confirm.findViewById<Button>(R.id.tvTipsDialogEnter).performClick()
        // The request may reach the stub after the click returns, so the test waits for a recorded
        // body before reading it.
        waitFor("the change") { backend.bodies("/dt-building/room/editRoom").isNotEmpty() }
        // The body carries a roomEditVOS array. single() fails if more than one edit was sent.
        val room = backend.bodies("/dt-building/room/editRoom").single().getJSONArray("roomEditVOS").getJSONObject(0)
        assertEquals("R3", room.getString("roomId"))
        assertEquals("5", room.getString("sellStatus"))
    }
}
