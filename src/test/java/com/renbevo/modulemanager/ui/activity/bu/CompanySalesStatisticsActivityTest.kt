/*
 * Checks the company's per-project sales screen. start() serves a project list for one company and
 * month, plus a follow endpoint. The single test opens the screen by route and checks the names,
 * new-customer counts and follow labels. It then taps follow on the unfollowed project and checks
 * the label, the toast and the body that was sent.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanySalesStatisticsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // a company's projects and their sales this month
        backend.answer("/dt-bi/report/salesStatisticsMore") { body ->
            val list = if (body.optString("orgId") == "ORG1" && body.optString("dateType") == "THIS_MONTH")
                // isFocusOn is sent as a string: "false" must render as the unfollowed label and
                // "true" as the followed one.
                JSONArray().put(JSONObject().put("orgThreeId", "P1").put("orgThreeName", "Sunny Garden").put("newComer", "12").put("isFocusOn", "false"))
                    .put(JSONObject().put("orgThreeId", "P2").put("orgThreeName", "River Bay").put("newComer", "4").put("isFocusOn", "true"))
            else JSONArray()
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        // The follow call only needs a non-error reply; its body is recorded and checked after the
        // tap.
        backend.answer("/dt-user/common/attention") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCompanysProjectsAndFollowsOne() {
        // the company daily summary opens it this way
        RoutePaths.openCompanySalesStatistics("ORG1", "2", "THIS_MONTH", null, null, "East Co")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(CompanySalesStatisticsActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the projects") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Bay"), list.rows().map { it.findViewById<TextView>(R.id.tvOrgName).text.toString() })
        assertEquals("12", list.rows()[0].findViewById<TextView>(R.id.tvHomeSaleNewCustomerCount).text.toString())
        // Kept from the first row before the tap, while the later wait reads the label again from
        // the list, since the row may be rebound after the follow.
        val follow = list.rows()[0].findViewById<TextView>(R.id.tvAttention)
        assertEquals("关注", follow.text.toString())
        assertEquals("已关注", list.rows()[1].findViewById<TextView>(R.id.tvAttention).text.toString())

        nextTapAccepted()
        follow.performClick()
        // The label changes only once the follow request has been answered, so the test waits for
        // it rather than checking at once.
        waitFor("the follow") { list.rows()[0].findViewById<TextView>(R.id.tvAttention).text.toString() == "已关注" }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        // single() also proves that one tap sends exactly one follow request.
        val sent = backend.bodies("/dt-user/common/attention").single()
        assertEquals("ORG1", sent.getString("orgId"))
        // The tapped row's project id, P1, is the first element of attentionList, sent beside the
        // company id.
        assertEquals("P1", sent.getJSONArray("attentionList").getString(0))
    }
}
