/*
 * Checks the building rating screen for one month. The canned detail answers only for B1. The
 * level and dimension helpers build the nested grade structure, in which each dimension holds
 * three levels and each level a list of assessment items. Marketing is given grade B with one item
 * under its level B; the other dimensions and the overall grade are A. The test opens the screen
 * with a day within the month and waits for the month label. It then checks the month requested,
 * the grades shown, the selected tab and the item row.
 */
package com.renbevo.modulecoredaily.ui.activity.rating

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

@RunWith(RobolectricTestRunner::class)
class CaseRatingActivityTest {
    private val backend = Backend()

    /**
     * One grade level, marked reached, holding the given assessment items, or none when called
     * with no arguments.
     */
    private fun level(vararg items: JSONObject) = JSONObject().put("isReach", true).put("name", "")
        .put("assessItems", JSONArray().apply { items.forEach { put(it) } })

    /**
     * One rating dimension with its grade and three levels. Only level B takes the caller's level;
     * A and C are always empty.
     */
    private fun dimension(grade: String, b: JSONObject) = JSONObject().put("grade", grade).put("name", "")
        .put("levelA", level()).put("levelB", b).put("levelC", level())

    @Before
    fun start() {
        backend.start()
        // November's rating: A overall, B for marketing, with one open item at B
        backend.answer("/dt-bi/buildingGrade/detail") { body ->
            if (body.optString("buildingId") != "B1") "null"
            else {
                // The single assessment item. Its resultValue 3 and targetUnit are joined into the
                // degree text checked at the end.
                val openDays = JSONObject().put("checkFlag", 1).put("completeCount", 0).put("children", JSONArray())
                    .put("resultValue", "3").put("targetUnit", "场").put("resultNote", "Open days held").put("isReach", true)
                    .put("code", "").put("grade", "B").put("name", "")
                JSONObject().put("countDate", "202611").put("grade", "A").put("housesName", "Sunny Garden")
                    .put("marketingExecution", dimension("B", level(openDays)))
                    .put("customerManage", dimension("A", level())).put("contentPlanning", dimension("A", level()))
                    .put("buildingManage", dimension("A", level())).toString()
            }
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheMonthsGradesAndTheMarketingItemsOfItsGrade() {
        RoutePaths.openCaseRating("B1", "Sunny Garden", "2026-11-05")
        val screen = Robolectric.buildActivity(CaseRatingActivity::class.java, routed(CaseRatingActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the rating") { screen.findViewById<TextView>(R.id.tvCaseRatingDate).text.toString() == "评级月份：2026.11" }
        // The day passed in is reduced to its year and month in yyyyMM form for countYm. single()
        // also proves the detail was requested exactly once.
        assertEquals("202611", backend.bodies("/dt-bi/buildingGrade/detail").single().optString("countYm"))
        assertEquals("Sunny Garden", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        assertEquals("B级", screen.findViewById<TextView>(R.id.tvRatingMarketGrade).text.toString())
        assertEquals("A级", screen.findViewById<TextView>(R.id.tvRatingCaseGrade).text.toString())
        // marketing is chosen first, on its own grade's tab
        assertEquals(true, screen.findViewById<TextView>(R.id.tvRatingB).isSelected)
        // Only rows that carry the item name view are item rows, and the first of them is taken.
        val row = list.rows().first { it.findViewById<TextView>(R.id.tvExamineName) != null }
        assertEquals("Open days held", row.findViewById<TextView>(R.id.tvExamineName).text.toString())
        assertEquals("3场", row.findViewById<TextView>(R.id.tvExamineDegree).text.toString())
    }
}
