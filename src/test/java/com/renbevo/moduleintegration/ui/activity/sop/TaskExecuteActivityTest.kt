/*
 * Checks TaskExecuteActivity, a building's members who still have unfinished tasks today, against
 * a Backend stub on one list path. The first test opens building B7 and checks the rows, the
 * reminder built from the total, the page and date sent, and the jump to
 * MemberMaskDetailsActivity. The second test replaces the answer with 25 members served in pages.
 * It drives load-more through SmartRefreshLayout until every member is shown.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.opened
import com.renbevo.moduleintegration.ui.activity.mask.MemberMaskDetailsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskExecuteActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // today's members of a building who still have tasks open
        backend.answer("/dt-bi/buildingScore/task/list/user") { body ->
            val records = if (body.optString("buildingId") == "B7") JSONArray()
                .put(JSONObject().put("userName", "Zhao Liu").put("undoneTaskNum", "2").put("dedExplain", "2 follow-ups late")
                    .put("userId", "U5").put("roleId", "R3").put("buildingId", "B7").put("roleName", "Consultant"))
                .put(JSONObject().put("userName", "Qian Qi").put("undoneTaskNum", "1").put("userId", "U6").put("roleId", "R3"))
            else JSONArray()
            // total is the record count as a string, here 2 for B7.
            JSONObject().put("records", records).put("total", records.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsUnfinishedMembersAndOpensOnesScores() {
        RoutePaths.openTaskExecute("B7")
        val screen = opened(TaskExecuteActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the members") { list.rows().size == 2 }
        assertEquals(listOf("Zhao Liu", "Qian Qi"), list.rows().map { it.findViewById<TextView>(R.id.tvItemUserName).text.toString() })
        assertEquals("2个任务未完成", list.rows()[0].findViewById<TextView>(R.id.tvAllTaskOperate).text.toString())
        // The 2 in the reminder matches the stub's total.
        assertEquals("今日还有2人未完成任务，请及时提醒以免扣分", screen.findViewById<TextView>(R.id.tvRemindTip).text.toString())
        val sent = backend.bodies("/dt-bi/buildingScore/task/list/user").last()
        // The first request asks for page 1 and today's date.
        assertEquals(1, sent.getInt("page"))
        assertEquals(DateUtils.getNowDate(), sent.getString("date"))

        // a member opens their score details for the building
        nextTapAccepted()
        // The first row carries userId U5 and buildingId B7.
        list.rows()[0].performClick()
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MemberMaskDetailsActivity::class.java.name, details.component?.className)
        assertEquals("U5", details.getStringExtra("userId"))
        assertEquals("B7", details.getStringExtra("buildingId"))
        // The details screen receives list_type 1.
        assertEquals(1, details.getIntExtra("list_type", 0))
    }

    @Test
    fun aFurtherPageIsAskedForOnlyWhileMoreMembersRemain() {
        // 25 members, served a page at a time
        backend.answer("/dt-bi/buildingScore/task/list/user") { body ->
            val page = body.getInt("page")
            val rows = body.getInt("rows")
            val records = JSONArray()
            // For page p of r rows this serves indices (p-1)*r up to the lesser of p*r and 25.
            // With 20 rows, page 1 gives 0 to 19 and page 2 gives 20 to 24.
            for (i in (page - 1) * rows until minOf(page * rows, 25)) records.put(JSONObject().put("userName", "Member $i").put("undoneTaskNum", "1"))
            // total stays "25" on every page, so the screen can tell when all rows are in.
            JSONObject().put("records", records).put("total", "25").toString()
        }
        RoutePaths.openTaskExecute("B7")
        val screen = opened(TaskExecuteActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Twenty rows after the first load means the screen asks for 20 per page.
        waitFor("the first page") { list.adapter?.itemCount == 20 }
        val more = screen.findViewById<SmartRefreshLayout>(R.id.srInfo)

        // autoLoadMore returns true when it starts a further load.
        assertTrue(more.autoLoadMore())
        waitFor("the second page") { list.adapter?.itemCount == 25 }
        assertEquals(2, backend.bodies("/dt-bi/buildingScore/task/list/user").last().getInt("page"))
        // The reminder counts the total, 25, not the rows of one page.
        assertEquals("今日还有25人未完成任务，请及时提醒以免扣分", screen.findViewById<TextView>(R.id.tvRemindTip).text.toString())
        // all 25 are shown: no further page
        assertFalse(more.autoLoadMore())
        // Two bodies in all, so no third page was requested once 25 of 25 were shown.
        assertEquals(2, backend.bodies("/dt-bi/buildingScore/task/list/user").size)
    }
}
