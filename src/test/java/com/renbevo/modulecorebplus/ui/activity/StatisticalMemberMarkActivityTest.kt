/*
 * Exercises the member score statistics screen. Setup scripts the company list, the three counts,
 * and a member list whose content depends on the company id in the request. The test starts the
 * screen and waits for the unfiltered members. It then checks the tab row, the three count fields
 * and today's date in the list request. Finally it taps the company tab and checks that both the
 * member list and the counts request follow that company.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecorebplus.R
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

/**
 * 积分统计 (the workbench's member-marks block, StatisticalMemberMarkActivity.start): the companies on the left, the
 * counts of members losing points, today's members; choosing a company reloads the members of that company.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticalMemberMarkActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/score/manage/leftOrg") {
            JSONArray().put(JSONObject().put("orgCompanyId", "OC1").put("orgCompanyName", "Hangzhou Co")).toString()
        }
        backend.answer("/dt-user/score/manage/scoreCount") {
            JSONObject().put("yesterdayDeductionPeopleCount", "2").put("monthZeroPeopleCount", "1")
                .put("repeatedlyZeroCount", "0").toString()
        }
        backend.answer("/dt-user/score/manage/scoreList") { body ->
            val name = if (body.optString("orgCompanyId") == "OC1") "Sun Li" else "Chen Jing"
            JSONObject().put("total", "1").put("records", JSONArray().put(JSONObject().put("userName", name)
                .put("roleName", "置业顾问").put("curScore", "88"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Reads the customer-name view of each visible row in order; it is used for both the
     * unfiltered and the company-filtered list.
     */
    private fun members(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvCustomerName).text.toString() }

    @Test
    fun showsCountsAndMembersAndFiltersByCompany() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        StatisticalMemberMarkActivity.start(caller)
        val screen = Robolectric.buildActivity(StatisticalMemberMarkActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The name expected first is the one answered when no OC1 is sent, which proves the first
        // load is unfiltered.
        waitFor("the members") { members(list) == listOf("Chen Jing") }
        val tabs = screen.findViewById<RecyclerView>(R.id.rvStatisticalTitle)
        // The first tab 全部 is absent from the company answer, so the screen puts it ahead of the
        // companies it receives; that is why the company tab is row index 1 in the tap below.
        assertEquals(listOf("全部", "Hangzhou Co"), tabs.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })
        assertEquals("2", screen.findViewById<TextView>(R.id.tvYesTodayMinusNum).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.tvMonthZeroNum).text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.tvMoreZeroMarkNum).text.toString())
        // The list request's date must equal DateUtils.getNowDate(), so the members shown are
        // today's; last() takes the most recent list request.
        assertEquals(DateUtils.getNowDate(), backend.bodies("/dt-user/score/manage/scoreList").last().getString("date"))

        nextTapAccepted()
        tabs.rows()[1].performClick()
        waitFor("the company's members") { members(list) == listOf("Sun Li") }
        // Choosing a company also resends the counts request with its id, which is checked through
        // the last counts body.
        assertEquals("OC1", backend.bodies("/dt-user/score/manage/scoreCount").last().getString("orgCompanyId"))
    }
}
