/*
 * Walks the self-sourced customer drill-down from division to company to building, with every
 * level served by one backend route. The canned answer returns one child row, whose id is the
 * requested orgId plus -1, with fixed figures, beside a totals object and a max. Every level
 * therefore sees the same numbers, and its orgId, level and queryType can be read back from the
 * recorded bodies. Each test opens its level through a RoutePaths helper and waits for the single
 * row. It checks which figure the row's tab label and count show, and what a tap forwards to the
 * next level.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Customers the staff got themselves (个人获客), from a division down to a building's consultants. */
@RunWith(RobolectricTestRunner::class)
class OneselfGetCustomerTest {
    private val backend = Backend()
    private val path = "/analysis-bi/channel/planPenetrate"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val org = body.optString("orgId")
            // Shared figures for the row and for the totals, so the header and the row agree:
            // clueSum 7, newComerCount 4, oldComerCount 1, subscribeCount 2, contractCount 1.
            fun figures(o: JSONObject) = o.put("clueSum", 7).put("newComerCount", 4).put("oldComerCount", 1)
                .put("subscribeCount", 2).put("contractCount", 1)
            // The planSource values 3, 2 and 2 add up to the clueSum of 7.
            val row = figures(JSONObject()).put("orgId", "$org-1").put("orgName", "First of $org").put("level", "4")
                .put("planSource1", 3).put("planSource2", 2).put("planSource3", 2)
            // The value object holds the totals the header reads, for example the 7 shown as the
            // total clue count.
            JSONObject().put("list", JSONArray().put(row)).put("pages", "1").put("max", 7)
                .put("value", figures(JSONObject())).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun divisionListsItsCompaniesAndATapOpensTheCompany() {
        // The trailing 1 is the level. The request is expected to send it with queryType 1 on this
        // first screen.
        RoutePaths.openOneselfGetCustomerDivision("TODAY", "2026-12-17", "2026-12-17", "D1", "North Division", "1")
        val screen = Robolectric.buildActivity(OneselfGetCustomerDivisionActivity::class.java, routed(OneselfGetCustomerDivisionActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the division's companies") { list.rows().size == 1 }
        assertEquals("First of D1", list.rows()[0].findViewById<TextView>(R.id.tvBuildingName).text.toString())
        assertEquals("总线索", list.rows()[0].findViewById<TextView>(R.id.tvOneSelfGetCustomerTab).text.toString())
        assertEquals("7", screen.findViewById<TextView>(R.id.tvTotalClue).text.toString())
        assertEquals("共1个子公司", screen.findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text.toString())
        assertEquals(listOf("D1", "1", "1"), backend.bodies(path).last().let { listOf(it.optString("orgId"), it.optString("level"), it.optString("queryType")) })

        list.rows()[0].performClick()
        val next = routed(OneselfGetCustomerCompanyActivity::class.java)
        // The tap forwards the child id D1-1 and the currently selected figure, still 1 because no
        // tab was changed.
        assertEquals("D1-1" to "1", next.getStringExtra("organization_id") to next.getStringExtra("oneSelfGetCustomerTabSelect"))
    }

    @Test
    fun companyShowsTheChosenFigureAndHandsItToTheBuilding() {
        RoutePaths.openOneselfGetCustomerCompany("C1", "TODAY", "2026-12-17", "2026-12-17", "East Company", "2", "1")
        val screen = Robolectric.buildActivity(OneselfGetCustomerCompanyActivity::class.java, routed(OneselfGetCustomerCompanyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the company's buildings") { list.rows().size == 1 }

        // 认购: the subscriptions are asked for and shown
        screen.findViewById<View>(R.id.rlSubscription).performClick()
        waitFor("the buildings' subscriptions") {
            // Switching tabs refetches while the row count stays at one. The wait therefore keys
            // on the tab label changing, not on the number of rows.
            list.rows().firstOrNull()?.findViewById<TextView>(R.id.tvOneSelfGetCustomerTab)?.text?.toString() == "总认购"
        }
        // 2 is the subscribeCount from the shared figures, showing that the count follows the
        // selected figure.
        assertEquals("2", list.rows()[0].findViewById<TextView>(R.id.tvClueCount).text.toString())
        assertEquals("共1个案场", screen.findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text.toString())
        // Selecting subscriptions sends queryType 4. The same 4 is forwarded on the next tap.
        assertEquals("4", backend.bodies(path).last().optString("queryType"))

        list.rows()[0].performClick()
        val next = routed(OneselfGetCustomerBuildingActivity::class.java)
        assertEquals("C1-1" to "4", next.getStringExtra("organization_id") to next.getStringExtra("oneSelfGetCustomerTabSelect"))
    }

    @Test
    fun buildingListsItsConsultants() {
        // The trailing 2 sets the selected figure up front, with no tab tap. The row shows 4, the
        // newComerCount, and the request sends queryType 2, as checked below.
        RoutePaths.openOneselfGetCustomerBuilding("B1", "TODAY", "2026-12-17", "2026-12-17", "Sunny Garden", "4", "2")
        val screen = Robolectric.buildActivity(OneselfGetCustomerBuildingActivity::class.java, routed(OneselfGetCustomerBuildingActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the building's consultants") { list.rows().size == 1 }
        assertEquals("总首访", list.rows()[0].findViewById<TextView>(R.id.tvOneSelfGetCustomerTab).text.toString())
        assertEquals("4", list.rows()[0].findViewById<TextView>(R.id.tvClueCount).text.toString())
        assertEquals("共1个人员", screen.findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text.toString())
        assertEquals("B1" to "2", backend.bodies(path).last().let { it.optString("orgId") to it.optString("queryType") })
    }
}
