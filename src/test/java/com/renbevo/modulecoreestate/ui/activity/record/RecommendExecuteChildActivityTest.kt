/*
 * Checks RecommendExecuteChildActivity, opened through RoutePaths with a RecommendExecuteRequest.
 * The title takes orgName. The kind tabs come from the backend's left-count answer for building
 * B1. The begin date goes out with a time added. A second test empties the server's date list and
 * expects the custom-range tap to show RecommendExecuteDateDialog.
 */
package com.renbevo.modulecoreestate.ui.activity.record

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.view.pop.RecommendExecuteDateDialog
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.renbevo.modulecoreestate.model.request.RecommendExecuteRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The promotion record's 查看详情: the building's promotion kinds with their counts, for the range asked about. */
@RunWith(RobolectricTestRunner::class)
class RecommendExecuteChildActivityTest {
    private val backend = Backend()
    /**
     * The left-count path is kept in a field because both the answer and the assertions use it.
     */
    private val left = "/dt-marketing/promote/appPromoteExecuteLeftCount"

    @Before
    fun start() {
        backend.start()
        backend.answer(left) { body ->
            val list = JSONArray()
            // Kinds come back only for buildingId B1, so two rows prove the request carried the
            // building from the RecommendExecuteRequest.
            if (body.optString("buildingId") == "B1") {
                // contentTypeName becomes the tab title and promoteCount its number, for example
                // 文章 with 7.
                list.put(JSONObject().put("contentType", "ARTICLE").put("contentTypeName", "文章").put("promoteCount", 7))
                list.put(JSONObject().put("contentType", "POSTER").put("contentTypeName", "海报").put("promoteCount", 2))
            }
            list.toString()
        }
        // a case manager (permission type 2)
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsPromotionKindsWithTheirCounts() {
        // Both tests open the screen with the same building, title and March range.
        RoutePaths.instance.openRecommendExecuteChild(RecommendExecuteRequest().apply {
            buildingId = "B1"; orgName = "Sunny Garden"; beginDate = "2026-03-01"; endDate = "2026-03-31"; dateType = 4
        })
        val screen = opened(RecommendExecuteChildActivity::class.java)
        // tvTitle is nullable, so a missing title view reads as "null" and fails the check.
        assertEquals("Sunny Garden", screen.findViewById<TitleView>(R.id.tvExecuteTitle).tvTitle?.text.toString())
        val kinds = screen.findViewById<RecyclerView>(R.id.rvClueCustomerLabel)
        waitFor("the promotion kinds") { kinds.adapter != null && kinds.rows().size == 2 }
        // Pairs each row's title with its count, in the order the server sent them.
        assertEquals(listOf("文章" to "7", "海报" to "2"), kinds.rows().map {
            it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() to it.findViewById<TextView>(R.id.tvTodoTaskNum).text.toString()
        })
        val asked = backend.bodies(left).last()
        // The date-only "2026-03-01" from the request goes out as "2026-03-01 00:00:00".
        assertEquals("2026-03-01 00:00:00", asked.getString("beginDate"))
    }

    @Test
    fun theCustomRangeDialogOpensWhenTheServerOffersNoDates() {
        backend.answer("/dt-user/common/dateList") { "[]" }
        RoutePaths.instance.openRecommendExecuteChild(RecommendExecuteRequest().apply {
            buildingId = "B1"; orgName = "Sunny Garden"; beginDate = "2026-03-01"; endDate = "2026-03-31"; dateType = 4
        })
        val screen = opened(RecommendExecuteChildActivity::class.java)
        // The tap sits inside the awaited condition. It is therefore repeated on each check until
        // the latest dialog is the custom-range one.
        waitFor("the date dialog") {
            screen.findViewById<View>(R.id.tvDefine).performClick()
            ShadowDialog.getLatestDialog() is RecommendExecuteDateDialog
        }
    }
}
