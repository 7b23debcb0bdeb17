/*
 * Checks the poster page for a statistician whose organisation is at level "1". With only the
 * poster permission code, the first fragment is ManagerBuildingPosterFragment. The page lists
 * posters across organisation O1 and lists companies from the poster getOrgCompany path under a 汇总
 * row. After a company row is tapped, the page asks with that company's orgId and shows its name.
 * The reply keys on orgId alone: O1 gets two posters, C2 one, and any other id none, so the rows
 * reveal which scope was requested.
 */
package com.renbevo.modulecoreestate.ui.activity.information

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.ManagerBuildingPosterFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * 文章 for a division-level statistician: the poster tab sums the division's posters, lists its companies, and a
 * company tapped narrows the posters to it.
 */
@RunWith(RobolectricTestRunner::class)
class ManagerBuildingPosterTabTest {
    private val backend = Backend()
    private val path = "/dt-marketing/buildingPoster/page"

    @Before
    fun start() {
        backend.start()
        // Two companies in reply order, C1 Hangzhou Co and C2 Ningbo Co. Their rows sit at
        // positions 1 and 2, after 汇总.
        backend.answer("/dt-marketing/buildingPoster/getOrgCompany") {
            JSONArray().put(JSONObject().put("id", "C1").put("orgName", "Hangzhou Co"))
                .put(JSONObject().put("id", "C2").put("orgName", "Ningbo Co")).toString()
        }
        backend.answer(path) { body ->
            val list = JSONArray()
            when (body.optString("orgId")) {
                "O1" -> list.put(JSONObject().put("id", "P1").put("buildingName", "Sunny Garden")).put(JSONObject().put("id", "P2").put("buildingName", "Lake View"))
                "C2" -> list.put(JSONObject().put("id", "P2").put("buildingName", "Lake View"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
        // A role of type "2", then the default organisation O1 at level "1" named East. The first
        // request carries O1 as its orgId.
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_default_organization",
            JSONObject().put("orgId", "O1").put("level", "1").put("name", "East").toString())
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102070000")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun sumsTheDivisionThenNarrowsToACompany() {
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        val tab = screen.mFragments[0] as ManagerBuildingPosterFragment
        val page = tab.requireView()
        val posters = page.findViewById<RecyclerView>(R.id.rvInfo)
        val companies = page.findViewById<RecyclerView>(R.id.rvBuildingList)
        fun names() = posters.rows().map { it.findViewById<TextView>(R.id.tvTextOne).text.toString() }
        // Two rows can only come from the O1 reply. The names are compared as a set, so row order
        // is not checked.
        waitFor("the division's posters") { names().size == 2 }
        assertEquals(setOf("Sunny Garden", "Lake View"), names().toSet())
        assertEquals(listOf("汇总", "Hangzhou Co", "Ningbo Co"),
            companies.rows().map { it.findViewById<TextView>(R.id.tvChooseCase).text.toString() })

        // Row 2 is Ningbo Co, C2, whose reply holds only Lake View.
        companies.rows()[2].performClick()
        waitFor("the company's posters") { names() == listOf("Lake View") }
        // tvOrgName changes from the organisation's name to the picked company's name.
        assertEquals("Ningbo Co", page.findViewById<TextView>(R.id.tvOrgName).text.toString())
    }
}
