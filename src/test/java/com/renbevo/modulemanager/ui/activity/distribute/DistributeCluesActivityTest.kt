/*
 * Checks the clue distribution screen. start() serves the building's consultants with counts, and
 * each consultant's clues keyed by userId, each clue carrying a userCustomerId. The first test
 * opens on the first consultant, ticks a clue and taps next. It then checks that the picker is
 * started for a result with type "2" and that SingleChooseConsultant received the ticked id and
 * operation type. The second swaps in an empty consultant list, types a search and waits for the
 * clues to clear.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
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
class DistributeCluesActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants with how many clues each holds
        backend.answer("/dt-customer/clUserCustomer/appList/customerNums") { body ->
            if (body.optString("buildingId") != "B1") "[]" else JSONArray()
                .put(JSONObject().put("userId", "U2").put("userName", "Li Si").put("number", 2))
                .put(JSONObject().put("userId", "U3").put("userName", "Wang Wu").put("number", 1)).toString()
        }
        // each consultant's clues (the count asks with no consultant)
        backend.answer("/dt-customer/clUserCustomer/appClueList") { body ->
            val clues = when (body.optString("userId")) { "U2" -> listOf("Zhang San" to "21", "Zhao Liu" to "22"); "U3" -> listOf("Sun Qi" to "31"); else -> listOf() }
            val records = JSONArray().apply { clues.forEach { put(JSONObject().put("name", it.first).put("userCustomerId", it.second)) } }
            // A body without userId is the count request: it gets total "3", the sum of both
            // consultants' clues, but no records. With a userId, the total equals that
            // consultant's record count.
            JSONObject().put("records", records).put("total", if (body.has("userId")) clues.size.toString() else "3").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun handsTheTickedClueToTheConsultantPicker() {
        // the todo list's clue distribution task opens it this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route is expected to use a plain start, so its intent is read with
        // nextStartedActivity rather than the for-result queue.
        RoutePaths.instance.openDistributeClues(caller, 273)
        val started = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(DistributeCluesActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val consultants = screen.findViewById<RecyclerView>(R.id.rvCounselor)
        waitFor("the first consultant's clues") { list.rows().size == 2 }
        assertEquals(listOf("Zhang San", "Zhao Liu"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        assertEquals(listOf("Li Si", "Wang Wu"), consultants.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })

        // Ticks the second clue, whose userCustomerId is "22".
        list.rows()[1].performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvNextStep).performClick()
        // The picker is started for a result, so its intent comes from the for-result queue.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChoseConsultantActivity::class.java.name, picker.intent.component!!.className)
        assertEquals("2", picker.intent.getStringExtra("type"))
        // The string id "22" must reach the holder as the integer 22.
        assertEquals(listOf(22), SingleChooseConsultant.get().customerIds)
        assertEquals(0, SingleChooseConsultant.get().operationType)
    }

    @Test
    fun showsNoCluesWhenTheConsultantSearchFindsNobody() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.instance.openDistributeClues(caller, 273)
        val started = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(DistributeCluesActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the first consultant's clues") { list.rows().size == 2 }

        // no consultant of the building is called Zhou
        backend.answer("/dt-customer/clUserCustomer/appList/customerNums") { "[]" }
        screen.findViewById<EditText>(R.id.etSearchConsultantInput).setText("Zhou")
        // With no consultant to select, the screen must drop the clues it showed rather than keep
        // the previous consultant's rows.
        waitFor("the clue list to empty", tick = 100) { list.rows().isEmpty() }
    }
}
