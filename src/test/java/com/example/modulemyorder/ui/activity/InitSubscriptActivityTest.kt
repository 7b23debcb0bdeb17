/*
 * Drives the subscription form from its launch for a picked customer to a room handed back by the
 * room chooser. Setup starts the backend, registers a reply for each request path the screens
 * make, then signs in, all before any activity is built. The test builds the form from the intent
 * a bare caller started, checks that submitting without a room is refused, and opens the chooser
 * from the room row. It then taps a room, confirms, and feeds the chooser's result intent back to
 * the form, which shows the chosen room.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.RoomDTOS
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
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
import com.example.modulemyorder.lastToast

/** Starting a subscription for a chosen customer, and picking its room on the room chooser. */
@RunWith(RobolectricTestRunner::class)
class InitSubscriptActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Backend; stop releases
     * it after the test.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // An empty JSON array is a valid reply, so nothing asserted below depends on any config
        // entries.
        backend.answer("/dt-customer/sopConfig/getBuildingSopConfig") { "[]" }
        // the building's products, buildings and units
        backend.answer("/dt-building/product/productTree") {
            // Every level is selectable; the chooser's filter label joins product, building and
            // unit names with spaces, giving "Villa 1# 1单元" as asserted later.
            val unit = JSONObject().put("unitId", "UN1").put("unitName", "1单元").put("isCanSelect", true)
            val building = JSONObject().put("buildingId", "BD1").put("buildingName", "1#").put("isCanSelect", true)
                .put("unitS", JSONArray().put(unit))
            JSONArray().put(JSONObject().put("productId", "P1").put("productName", "Villa").put("isCanSelect", true)
                .put("buildingUnits", JSONArray().put(building))).toString()
        }
        // the unit's rooms: 201 for sale, 202 already subscribed
        backend.answer("/dt-building/room/getRoomByBuildingId") {
            // Both rooms sit on one floor of one unit, so the chooser shows a single floor row
            // whose inner list holds 201 then 202 in this order.
            val rooms = JSONArray()
                .put(JSONObject().put("roomId", "R1").put("roomCode", "201").put("roomName", "1#-201").put("sellStatus", "2").put("productName", "Villa").put("area", "120"))
                .put(JSONObject().put("roomId", "R2").put("roomCode", "202").put("roomName", "1#-202").put("sellStatus", "3"))
            // The nesting runs unitDTOS, then floorDTOS, then roomDTOS; the chooser's outer list
            // is per floor and each floor row has its own room list.
            JSONObject().put("coopMode", "1").put("unitDTOS", JSONArray().put(JSONObject()
                .put("floorDTOS", JSONArray().put(JSONObject().put("floorName", "2F").put("roomDTOS", rooms))))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSubscriptionNeedsItsRoomWhichTheRoomChooserHandsBack() {
        // the order list opens it for the customer picked on the customer search
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The customer's name is expected to prefill the form's row at index 1; the last argument
        // is the request code.
        InitSubscriptActivity.startForCustomer(caller, CustomerListResult().apply { name = "Zhang San"; userCustomerId = "UC1" }, 2)
        // A bare Activity only records the launch; its shadow hands back the intent, which then
        // builds the real form with the same extras.
        val started = shadowOf(caller).nextStartedActivityForResult
        val form = Robolectric.buildActivity(InitSubscriptActivity::class.java, started.intent).setup().get()

        val rows = form.findViewById<RecyclerView>(R.id.rvSubscript)
        // More than three rows means the room row at index 2 is bound and can be read and tapped.
        waitFor("the form") { rows.rows().size > 3 }
        assertEquals("Zhang San", rows.rows()[1].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString())
        // Called right before each tap that the screen must act on.
        nextTapAccepted()
        form.findViewById<TextView>(R.id.tvAddSubsriptInfo).performClick()
        // With no room chosen, submitting is refused with a required-field toast that names the
        // room field.
        assertEquals("请上传“房间”，该字段为必填字段", lastToast())

        // Tapping the room row's choose field starts the chooser for a result instead of opening a
        // picker in place.
        rows.rows()[2].findViewById<TextView>(R.id.tvSubscriptEditChooseContent).performClick()
        val opened = shadowOf(form).nextStartedActivityForResult
        assertEquals(ChooseRoomActivity::class.java.name, opened.intent.component?.className)
        // The chooser is built from the form's own intent, so it receives whatever building
        // context the form passed.
        val chooser = Robolectric.buildActivity(ChooseRoomActivity::class.java, opened.intent).setup().get()
        val floors = chooser.findViewById<RecyclerView>(R.id.rvChooseRoom)
        waitFor("the unit's rooms") { floors.rows().isNotEmpty() }
        assertEquals("Villa 1# 1单元", chooser.findViewById<TextView>(R.id.tvChooseFilterName).text.toString())
        // Each floor row holds a nested RecyclerView, so the rooms are read from the first floor
        // row's inner list.
        val rooms = floors.rows()[0].findViewById<RecyclerView>(R.id.rvRooms).rows()
        assertEquals(listOf("201", "202"), rooms.map { it.findViewById<TextView>(R.id.tvRoomName).text.toString() })
        rooms[0].findViewById<TextView>(R.id.tvRoomName).performClick()
        // Confirming after tapping 201 finishes the chooser and puts the room, as a serializable
        // RoomDTOS, under the extra "data".
        chooser.findViewById<TextView>(R.id.tvDatePickeOk).performClick()
        assertTrue(chooser.isFinishing)
        val picked = shadowOf(chooser).resultIntent
        assertEquals("R1", (picked.getSerializableExtra("data") as RoomDTOS).roomId)

        // Handing the result back under the intent the form started lets it match the reply to its
        // request; the room row then shows roomName "1#-201", not roomCode "201".
        shadowOf(form).receiveResult(opened.intent, Activity.RESULT_OK, picked)
        assertEquals("1#-201", form.findViewById<RecyclerView>(R.id.rvSubscript).rows()[2]
            .findViewById<TextView>(R.id.tvSubscriptEditChooseContent).text.toString())
    }
}
