/*
 * Checks the process-approval screen. It covers the tabs and their counts from the no-audit count
 * stub, the list of annexes awaiting audit for the tab the screen opens on, and the approval
 * button that opens AnnexAuditActivity for a row's annex. Both stubs answer with data only for
 * houses B1, so rows appearing show that the screen asked about B1.
 */
package com.renbevo.modulemanager.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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

@RunWith(RobolectricTestRunner::class)
class ProcessApprovalActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // how many of each wait for the manager's audit in this building
        backend.answer("/dt-order/order/noAuditCount") { body ->
            JSONObject().put("orderAnnex", "0").put("contractAnnex", if (body.optString("buildingId") == "B1") "2" else "0").toString()
        }
        backend.answer("/dt-order/annex/orAuditAnnex/getNoAuditAnnex") { body ->
            val list = if (body.optString("orderType") == "CONTRACT" && body.optJSONArray("housesIdList")?.optString(0) == "B1")
                JSONArray().put(JSONObject().put("annexId", "AX1").put("userName", "Li Si").put("roomName", "5-201")
                    .put("housesName", "Sunny Garden").put("createDate", "2026-12-01")) else JSONArray()
            // total is sent as a string of the list's length: 1 for the matching request and 0
            // otherwise.
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
        // a project manager allowed to audit both kinds of annex
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102130100,0102130200")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun opensOnTheTabWithWorkListsItAndOpensAnAudit() {
        RoutePaths.openProcessApproval()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(ProcessApprovalActivity::class.java, started).setup().get()

        val tabs = screen.findViewById<RecyclerView>(R.id.rvProcessApprovalTitle)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Only a CONTRACT request fills the list. This wait therefore shows the screen opened on
        // 签约附件, the tab whose count is 2, even though 认购附件 comes first.
        waitFor("the contract annexes") { list.rows().size == 1 }
        assertEquals(listOf("认购附件", "签约附件"), tabs.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })
        // The second tab's badge shows the contractAnnex count.
        assertEquals("2", tabs.rows()[1].findViewById<TextView>(R.id.tvTodoTaskNum).text.toString())
        val row = list.rows()[0]
        assertEquals("Li Si", row.findViewById<TextView>(R.id.tvConsultantName).text.toString())
        assertEquals("Sunny Garden", row.findViewById<TextView>(R.id.tvProcessType).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rlSearchRoot).visibility)

        nextTapAccepted()
        row.findViewById<View>(R.id.tvApproval).performClick()
        // The audit screen is started for a result, and its annexId extra is the row's AX1.
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AnnexAuditActivity::class.java.name, opened.intent.component?.className)
        assertEquals("AX1", opened.intent.getStringExtra("annexId"))
    }
}
