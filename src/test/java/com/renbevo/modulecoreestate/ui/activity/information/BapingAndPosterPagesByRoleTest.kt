/*
 * Drives the screen opened by RoutePaths.openBapingArtifact against a local Backend, once per
 * role, and checks which page is first in its fragments and what that page asks for and shows.
 * start registers one reply, scopedList, for both the article and the poster list paths, plus
 * fixed building and company lists, and then signs in. Each test stores a role and permission code
 * after that and before opening the screen. Assertions read the request bodies the Backend
 * recorded through bodies, and the rows of the page's RecyclerViews. As the casts show, level "1"
 * leads to the manager fragment and level "2" to the company fragments.
 */
package com.renbevo.modulecoreestate.ui.activity.information

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.renbevo.modulecoreestate.ui.activity.bapingsearch.BaPingSearchBuildingActivity
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.CaseBapingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.CompanyBaPingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.ManagerBapingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.CompanyBuildingPosterFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * 霸屏神器 / 海报 for the roles above a consultant: the page the screen picks for a case manager, a division and a
 * company, each listing what the server holds for its scope.
 */
@RunWith(RobolectricTestRunner::class)
class BapingAndPosterPagesByRoleTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own Backend, started in
     * start and stopped in stop, with fresh replies and a fresh record of request bodies.
     */
    private val backend = Backend()
    /**
     * The two list paths; tests count and inspect the bodies recorded for each to tell which
     * request the page sent last.
     */
    private val articles = "/dt-marketing/shortArticle/dominateScreen/page"
    private val posters = "/dt-marketing/buildingPoster/page"

    /** an article per scope asked for: the building or organisation id becomes the row's building name */
    private fun scopedList(body: JSONObject): String {
        // The scope is buildingId when it is present and non-empty, otherwise orgId. optString
        // gives "" for an absent key, so a body with neither key ends with an empty scope.
        val scope = body.optString("buildingId").ifEmpty { body.optString("orgId") }
        val list = JSONArray()
        // An empty scope yields no row. For buildingId B2 the row is id A-B2 with buildingName "of
        // B2", which the tests read back from tvTextOne to learn the scope of the request behind
        // the list.
        if (scope.isNotEmpty()) list.put(JSONObject().put("id", "A-$scope").put("buildingName", "of $scope").put("quoteCount", "4"))
        // total is the row count as a string, so it is only ever "1" or "0".
        return JSONObject().put("list", list).put("total", "${list.length()}").toString()
    }

    @Before
    fun start() {
        backend.start()
        // Articles and posters share scopedList, so the poster test expects the same "of O1"
        // naming as the article tests.
        backend.answer(articles) { scopedList(it) }
        backend.answer(posters) { scopedList(it) }
        // A single building, B2 named Lake View with status 2. The company tests pick it from the
        // side list or from the search, and then expect tvBuildingStatus to read 案中.
        val buildings = JSONArray().put(JSONObject().put("id", "B2").put("buildingName", "Lake View").put("status", 2)).toString()
        // The same list answers both building-sort paths, the article one and the poster one.
        backend.answer("/dt-marketing/getBuildingSort") { buildings }
        backend.answer("/dt-marketing/buildingPoster/getBuildingSort") { buildings }
        // A single company, C2. The division test expects it right after the 汇总 row in
        // rvBuildingList.
        backend.answer("/dt-marketing/getOrgCompany") {
            JSONArray().put(JSONObject().put("id", "C2").put("orgName", "Ningbo Co")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Stores a role of type "2", a default organisation O1 named East at the given level, and the
     * permission code. O1 is the orgId the first requests carry, so scopedList answers with "of
     * O1".
     */
    private fun statistician(level: String, permission: String) {
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_default_organization",
            JSONObject().put("orgId", "O1").put("level", level).put("name", "East").toString())
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", permission)
    }

    /**
     * Reads the text of the view with the given id from each row, in row order. A row without that
     * id fails on the null view.
     */
    private fun RecyclerView.texts(id: Int) = rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun caseManagerSeesTheBuildingsArticlesAndPicksThisMonth() {
        // A role of type "1". With only this permission code, the first fragment is
        // CaseBapingArtifactFragment.
        saveRoleId("R8", "Case manager", "1", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102150000")
        RoutePaths.openBapingArtifact()
        val page = (opened(BapingArtifactAndSendPosterActivity::class.java).mFragments[0] as CaseBapingArtifactFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        // Both first requests must have reached the backend before the tap. That way the third
        // recorded body is the one the month tap sent.
        waitFor("both first loads") { backend.bodies(articles).size == 2 && list.rows().size == 1 }
        // quoteCount 4 shows as 推广4. The row has no scanCount, so the scan count reads 0.
        assertEquals(listOf("推广4 丨 扫码0"), list.texts(R.id.tvTextTwo))

        // Called before the tap on rbThisMonth, as before the other control taps here. The row
        // taps in the two narrowing tests go without it.
        nextTapAccepted()
        page.findViewById<TextView>(R.id.rbThisMonth).performClick()
        waitFor("the month's articles") { backend.bodies(articles).size == 3 }
        val month = DateUtils.getMonthDays()
        // startDate must equal DateUtils.getStartTime of the first day from getMonthDays, which is
        // the same computation the test repeats here.
        assertEquals(DateUtils.getStartTime(month[0]), backend.bodies(articles).last().getString("startDate"))
        // The month request still carries buildingId B1, so changing the period keeps the building
        // scope.
        assertEquals("B1", backend.bodies(articles).last().getString("buildingId"))
    }

    @Test
    fun divisionSeesItsArticlesAndNarrowsToACompany() {
        // Level "1" gives the manager fragment. Its list starts on O1, and its side list holds the
        // companies from getOrgCompany.
        statistician("1", "0102150000")
        RoutePaths.openBapingArtifact()
        val page = (opened(BapingArtifactAndSendPosterActivity::class.java).mFragments[0] as ManagerBapingArtifactFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        val companies = page.findViewById<RecyclerView>(R.id.rvBuildingList)
        waitFor("the division's articles") { list.texts(R.id.tvTextOne) == listOf("of O1") }
        // 汇总 comes first, then the companies in the order the reply gave them.
        assertEquals(listOf("汇总", "Ningbo Co"), companies.texts(R.id.tvChooseCase))

        // Row 1 is C2. The next request is scoped to C2, so the list must change to "of C2".
        companies.rows()[1].performClick()
        waitFor("the company's articles") { list.texts(R.id.tvTextOne) == listOf("of C2") }
    }

    @Test
    fun companySeesItsArticlesAndNarrowsToABuilding() {
        // Level "2" gives the company fragment. Its side list holds buildings from getBuildingSort
        // instead of companies.
        statistician("2", "0102150000")
        RoutePaths.openBapingArtifact()
        val page = (opened(BapingArtifactAndSendPosterActivity::class.java).mFragments[0] as CompanyBaPingArtifactFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        val buildings = page.findViewById<RecyclerView>(R.id.rvBuildingList)
        waitFor("the company's articles") { list.texts(R.id.tvTextOne) == listOf("of O1") }
        assertEquals(listOf("汇总", "Lake View"), buildings.texts(R.id.tvChooseCase))

        // Row 1 is Lake View, B2.
        buildings.rows()[1].performClick()
        waitFor("the building's articles") { list.texts(R.id.tvTextOne) == listOf("of B2") }
        assertEquals("案中", page.findViewById<TextView>(R.id.tvBuildingStatus).text.toString())
    }

    @Test
    fun companyPicksABuildingFromTheSearch() {
        statistician("2", "0102150000")
        RoutePaths.openBapingArtifact()
        val page = (opened(BapingArtifactAndSendPosterActivity::class.java).mFragments[0] as CompanyBaPingArtifactFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the company's articles") { list.texts(R.id.tvTextOne) == listOf("of O1") }

        nextTapAccepted()
        // Opens BaPingSearchBuildingActivity. Typing Lake there is expected to give exactly one
        // result row.
        page.findViewById<View>(R.id.llSearchBuilding).performClick()
        val search = opened(BaPingSearchBuildingActivity::class.java)
        search.findViewById<EditText>(R.id.etBaPingSearchBuilding).setText("Lake")
        val results = search.findViewById<RecyclerView>(R.id.rvSearchResultList)
        waitFor("the match", tick = 100) { results.rows().size == 1 }
        nextTapAccepted()
        // Tapping the one result must lead the company page's list to "of B2".
        results.rows()[0].performClick()
        waitFor("the building's articles") { list.texts(R.id.tvTextOne) == listOf("of B2") }
        // Takes the latest request naming B2 in either field, then requires B2 to be its
        // buildingId and not its orgId. scopedList prefers buildingId but falls back to orgId.
        // Without this check, a body sending B2 as orgId would also show "of B2".
        val picked = backend.bodies(articles).last { "B2" in listOf(it.optString("buildingId"), it.optString("orgId")) }
        assertEquals("B2", picked.optString("buildingId"))
        assertNotEquals("B2", picked.optString("orgId"))
    }

    @Test
    fun companySeesItsPostersSortedByMostScanned() {
        // With this permission code, the first fragment is CompanyBuildingPosterFragment.
        statistician("2", "0102070000")
        RoutePaths.openBapingArtifact()
        val page = (opened(BapingArtifactAndSendPosterActivity::class.java).mFragments[0] as CompanyBuildingPosterFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the company's posters") { list.texts(R.id.tvTextOne) == listOf("of O1") }
        // tvOrgName shows the name of the stored default organisation.
        assertEquals("East", page.findViewById<TextView>(R.id.tvOrgName).text.toString())

        nextTapAccepted()
        page.findViewById<TextView>(R.id.tvScanQRCodesMost).performClick()
        // The most-scanned sort must send sidx scanCount. The assertion below checks that the same
        // request keeps orgId O1.
        waitFor("the sorted posters") { backend.bodies(posters).last().optString("sidx") == "scanCount" }
        assertEquals("O1", backend.bodies(posters).last().getString("orgId"))
    }
}
