/*
 * Checks the company search screen's filter and what it hands back. The test registers a Tab
 * subscriber on the default EventBus and starts the screen with three companies. It types a query,
 * waits for the filtered rows, taps one and reads what Tab recorded. The tap must finish the
 * screen and produce exactly one type-821 event, which carries the tapped company's position and
 * id and a type value. stop() unregisters Tab after the test so it receives no later events.
 */
package com.renbevo.modulecoreestate.ui.activity.bapingsearch

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface
import com.renbevo.modulecoreestate.model.result.BaPingCompanyListResult
import com.renbevo.modulecoreestate.opened
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The poster tab's 搜索子公司: typing filters the companies; the one tapped goes back to the tab (event 821). */
@RunWith(RobolectricTestRunner::class)
class BaPingSearchBuildingActivityTest {
    /** the poster tab's side of event 821 */
    class Tab {
        /**
         * Holds each 821 message's JSON in arrival order; the test's single() call then requires
         * exactly one.
         */
        val chosen = ArrayList<JSONObject>()
        @Subscribe
        fun onEvent(msg: EventBusMsg) {
            // Messages of any other type are ignored.
            if (msg.type == 821) chosen.add(JSONObject(msg.jsonString!!))
        }
    }
    private val tab = Tab()

    @After
    fun stop() = EventBus.getDefault().unregister(tab)

    private fun company(id: String, name: String) = BaPingCompanyListResult().apply { this.id = id; orgName = name }

    @Test
    fun filtersTheCompaniesAndHandsTheChosenOneBack() {
        // Registration happens before start, so the event sent on the tap is caught.
        EventBus.getDefault().register(tab)
        // Two of the three names contain "Ningbo", so the filter should leave C2 and C3 in that
        // order.
        val companies = arrayListOf<BaPingBuildingInterface>(company("C1", "Hangzhou Co"), company("C2", "Ningbo Co"), company("C3", "Ningbo East Co"))
        BaPingSearchBuildingActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), companies, 1, 2)
        val screen = opened(BaPingSearchBuildingActivity::class.java)
        assertEquals("搜索子公司", screen.findViewById<EditText>(R.id.etBaPingSearchBuilding).hint.toString())

        screen.findViewById<EditText>(R.id.etBaPingSearchBuilding).setText("Ningbo")
        val results = screen.findViewById<RecyclerView>(R.id.rvSearchResultList)
        // The filtered rows are polled until exactly two show.
        waitFor("the matches", tick = 100) { results.rows().size == 2 }
        assertEquals(listOf("Ningbo Co", "Ningbo East Co"),
            results.rows().map { it.findViewById<TextView>(R.id.tvSearchBuildingResultName).text.toString() })

        nextTapAccepted()
        // Row index 1 is Ningbo East Co, which is company C3.
        results.rows()[1].performClick()
        assertTrue(screen.isFinishing)
        val chosen = tab.chosen.single()
        // position is 2, which is C3's index in the list passed to start, not its row index 1
        // among the filtered results. The type 2 checked below equals the last argument given to
        // start.
        assertEquals(2, chosen.getInt("position"))
        assertEquals("C3", chosen.getString("orgId"))
        assertEquals(2, chosen.getInt("type"))
    }
}
