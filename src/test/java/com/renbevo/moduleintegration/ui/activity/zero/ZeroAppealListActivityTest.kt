/*
 * Tests the member's zero-score list, opened through the route for building "B1" and org "O1" and
 * filled from a fake list endpoint. A row that can still be appealed starts the appeal form for a
 * result; a decided row starts the read-only details. The `appeals` field is read on every list
 * call. Replacing it before the form's result arrives therefore changes what the reload returns.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.moduleintegration.R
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

@RunWith(RobolectricTestRunner::class)
class ZeroAppealListActivityTest {
    private val backend = Backend()
    /**
     * Two rows, in this order: state 1 (still appealable) and state 3 (passed).
     */
    private var appeals = JSONArray()
        .put(JSONObject().put("zeroScoreId", "Z1").put("zeroDate", "2026-12-03").put("remark", "Missed 3 follow-ups").put("state", 1))
        .put(JSONObject().put("zeroScoreId", "Z2").put("zeroDate", "2026-11-20").put("remark", "Report late").put("state", 3))

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Serves whatever `appeals` holds at the time of each call, so a reload sees any
        // replacement.
        backend.answer("/dt-user/score/zero/app/list") { appeals.toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun open(): ZeroAppealListActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openZeroAppealList(caller, "B1", "O1")
        val started = shadowOf(caller).nextStartedActivityForResult
        // The route must start the list for a result with request code 0x22. The list is then
        // built from that same intent.
        assertEquals(0x22, started.requestCode)
        return Robolectric.buildActivity(ZeroAppealListActivity::class.java, started.intent).setup().get()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheMembersZeroScoresAndOpensTheAppealOrItsDetails() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the zero scores") { list.rows().size == 2 }
        val rows = list.rows()
        assertEquals(listOf("2026-12-03", "2026-11-20"), rows.map { text(it, R.id.tvAuditDate) })
        // State 1 shows "可申诉" with the action "去申诉"; state 3 shows "已通过" with "查看详情".
        assertEquals(listOf("可申诉", "已通过"), rows.map { text(it, R.id.tvAuditStatus) })
        assertEquals(listOf("去申诉", "查看详情"), rows.map { text(it, R.id.tvGoDetails) })
        val sent = backend.bodies("/dt-user/score/zero/app/list").last()
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals("O1", sent.getString("orgId"))
        // `userId` "U1" and `roleId` "R7" are not given to the route, so the screen takes them
        // from elsewhere than its intent.
        assertEquals("U1", sent.getString("userId"))
        assertEquals("R7", sent.getString("roleId"))

        // one that can be appealed opens the appeal form for its date
        nextTapAccepted()
        rows[0].performClick()
        val form = shadowOf(screen).nextStartedActivityForResult
        // The form is started for a result with its own REQUEST_CODE. The reload test feeds a
        // result back on that intent.
        assertEquals(ZeroMarkApplyActivity::class.java.name, form.intent.component?.className)
        assertEquals(ZeroMarkApplyActivity.REQUEST_CODE, form.requestCode)
        assertEquals("Z1", form.intent.getStringExtra("zeroScoreId"))
        // The row's `zeroDate` travels as `select_date`.
        assertEquals("2026-12-03", form.intent.getStringExtra("select_date"))

        // one already decided opens its details, read-only
        nextTapAccepted()
        rows[1].performClick()
        // Details are started plainly, not for a result, with `permissionType` "1".
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(ZeroAppealDetailsActivity::class.java.name, details.component?.className)
        assertEquals("Z2", details.getStringExtra("zeroScoreId"))
        assertEquals("1", details.getStringExtra("permissionType"))
    }

    @Test
    fun anAppealSentReloadsTheListAndAnEmptyListShowsTheEmptyState() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the zero scores") { list.rows().size == 2 }

        nextTapAccepted()
        list.rows()[0].performClick()
        val form = shadowOf(screen).nextStartedActivityForResult
        // Emptied before the result is delivered, so the reload receives no rows.
        appeals = JSONArray()
        // RESULT_OK from the form triggers a second list call.
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_OK, null)
        waitFor("the empty state") { screen.findViewById<View>(R.id.llNoDataRoot).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // Exactly two list calls are made: the first load and the reload.
        assertEquals(2, backend.bodies("/dt-user/score/zero/app/list").size)
    }
}
