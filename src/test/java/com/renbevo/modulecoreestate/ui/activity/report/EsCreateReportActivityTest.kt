/*
 * Tests the report screens. ManagerReportActivity's building list leads to EsCreateReportActivity,
 * which creates a report for the chosen building and shows its card. A saved report opened by id
 * shows plan cards built from the report detail. EsCreatePlanAdapter is bound directly to check
 * that each plan group keeps its own tab row. The answers registered in start() cover the city
 * list, the building list, the building's details and report creation for every test.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.EsCreatePlanAdapter
import com.renbevo.modulecoreestate.model.result.EsPlanInfo
import com.renbevo.modulecoreestate.model.result.EsPlanViewResult
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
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

@RunWith(RobolectricTestRunner::class)
class EsCreateReportActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-building/houses/info/getCityList") {
            // One city, Hangzhou with code 330100.
            JSONArray().put(JSONObject().put("cityName", "Hangzhou").put("cityCode", "330100")).toString()
        }
        backend.answer("/dt-building/houses/info/selectPage") {
            // One building, H1, not yet followed.
            val list = JSONArray().put(JSONObject().put("housesId", "H1").put("housesName", "Sunny Garden").put("focusOn", "0"))
            JSONObject().put("list", list).put("total", "1").toString()
        }
        // the chosen building's card, then the new report's id
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") {
            JSONObject().put("housesId", "H1").put("housesName", "Sunny Garden").put("housesLightSpot", "Near the metro")
                .put("areaName", "Xihu").put("streetName", "Wensan Rd").put("detailedAddress", "No. 8").toString()
        }
        // The new report's id comes back as a JSON string.
        backend.answer("/dt-marketing/v1/report/create") { "\"R1\"" }
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aManagerOpensAReportForABuilding() {
        RoutePaths.openManagerReport()
        val buildings = opened(ManagerReportActivity::class.java).findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the buildings") { buildings.rows().size == 1 }
        // Tapping the only building opens the create screen for it.
        buildings.rows()[0].performClick()

        val screen = opened(EsCreateReportActivity::class.java)
        // The report is created on opening, with no further tap.
        waitFor("the report") { backend.bodies("/dt-marketing/v1/report/create").isNotEmpty() }
        val title = screen.findViewById<View>(R.id.esTvCreateReportTitle).findViewById<TextView>(R.id.tvTitle)
        // The title is the building's name followed by 置业计划书. The same text goes out as
        // reportName.
        waitFor("the title") { title.text.toString() == "Sunny Garden置业计划书" }
        val created = backend.bodies("/dt-marketing/v1/report/create").single()
        assertEquals("H1", created.getString("buildingId"))
        assertEquals("Sunny Garden置业计划书", created.getString("reportName"))
        assertEquals("U1", created.getString("userId"))

        // the building's card heads the report
        val rows = screen.findViewById<RecyclerView>(R.id.rvInfo).rows()
        // Only the card row holds esIvCreateBuildName, so single() fails if none or several rows
        // do.
        val card = rows.mapNotNull { it.findViewById<TextView>(R.id.esIvCreateBuildName) }.single()
        assertEquals("Sunny Garden", card.text.toString())
    }

    @Test
    fun aSavedReportShowsThePlanCardOfThePlanTheServerSends() {
        backend.answer("/dt-marketing/v1/report/noToken/reportDetail") {
            JSONObject().put("recommendation", JSONArray().put(JSONObject().put("houseTypeName", "A1").put("type", "residence")
                .put("pattern", "3室2厅").put("lable", JSONArray().put("South")))).toString()
        }
        // a saved report opened from the report list
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens the saved report R1 from a plain caller activity.
        RoutePaths.openEsCreateReport("C1", "UC1", null, null, null, "R1", caller, -1)
        val screen = opened(EsCreateReportActivity::class.java)
        // Collects every row of every nested plan list across all outer rows, so the count covers
        // every group.
        fun cards() = screen.findViewById<RecyclerView>(R.id.rvInfo).rows()
            .mapNotNull { it.findViewById<RecyclerView>(R.id.EsRvCreateLayout) }.flatMap { it.rows() }
        waitFor("the plan card") { cards().isNotEmpty() }
        // The single recommendation gives exactly one card, which shows its pattern.
        assertEquals("3室2厅", cards().single().findViewById<TextView>(R.id.esTvCreatePattern).text.toString())
    }

    @Test
    fun eachPlanGroupKeepsItsOwnHouseTypeTabs() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A group is one EsPlanViewResult holding plans named by house type.
        fun group(vararg names: String) = EsPlanViewResult(ArrayList(names.map { EsPlanInfo(houseTypeName = it) }))
        // The callback ignores taps; only the tab state is checked.
        val adapter = EsCreatePlanAdapter(arrayListOf(group("A1", "A2"), group("B1"))) { _, _ -> }
        // One holder per group, with a FrameLayout as parent, bound in order. Group 1 holds only
        // B1.
        val groups = (0..1).map { i -> adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, i) } }
        // binding the second group leaves the first group's tabs as they were
        val tabs = groups[0].itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).rows()
        assertEquals(listOf("A1", "A2"), tabs.map { it.findViewById<TextView>(R.id.tvChooseHouseType).text.toString() })
        // a tab tapped in the first group is marked in that group's own tab row
        tabs[1].performClick()
        // Read again from the holder, so the mark must be on group 0's own row.
        assertTrue(groups[0].itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).rows()[1]
            .findViewById<TextView>(R.id.tvChooseHouseType).isSelected)
    }
}
