/*
 * Drives the zero-score appeal details screen against a fake backend that answers three calls: the
 * appeal lookup, the audit-permission check and the audit itself. Each test opens the screen for
 * appeal "Z1" and audit "A9", waits for the asynchronous load, and then checks the header, the
 * three fragment pages, the audit-button bar and the bodies the screen posted. The fields `state`
 * and `annex` are read inside the appeal answer each time it runs. A test that sets them before
 * opening the screen, or an audit that flips `state`, therefore changes what the next load
 * returns.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.app.Dialog
import android.view.View
import android.widget.EditText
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
import com.renbevo.moduleintegration.adapter.AuditRecordAdapter
import com.renbevo.moduleintegration.lastToast
import com.renbevo.moduleintegration.opened
import okhttp3.mockwebserver.MockResponse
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
import org.robolectric.shadows.ShadowDialog

/** One zero-score appeal: who appealed, its reason, its deductions and audit trail; an auditor passes or rejects it. */
@RunWith(RobolectricTestRunner::class)
class ZeroAppealDetailsActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, started in
     * `start` and stopped in `stop`.
     */
    private val backend = Backend()
    /**
     * The appeal state served on each lookup. The audit answer sets it to "已驳回", so a reload after
     * any audit, pass or reject, reports the rejected state.
     */
    private var state = "待审核"
    /**
     * Served as `appealAnnex`. While it is empty the reason page keeps its picture list GONE; the
     * pictures test sets two comma-separated URLs before opening.
     */
    private var annex = ""

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Any id other than "Z1" gets the literal body "null". The JSON is rebuilt on every call
        // from `state` and `annex`. Its audit trail has two nodes: the appeal (state 0) and the
        // director (state 4) with a reject reason, which the first test expects to see shown as
        // "驳回" and "No proof".
        backend.answer("/dt-user/score/zero/appealDetail") { body ->
            if (body.optString("id") != "Z1") "null"
            else JSONObject()
                .put("appealUserInfo", JSONObject().put("companyName", "North Co").put("buildingName", "Sunny Garden")
                    .put("appealState", state).put("appealName", "Li Si").put("workNo", "N02").put("appealRole", "Consultant")
                    .put("appealDate", "2026-12-04"))
                .put("appealReason", JSONObject().put("appealReason", "The customer cancelled").put("appealAnnex", annex))
                .put("deductionDetail", JSONObject().put("zeroScoreDate", "2026-12-03").put("finalScore", "0")
                    .put("scoreDetailList", JSONArray().put(JSONObject().put("actionDate", "2026-12-03").put("score", "-2")
                        .put("scoreType", 3).put("detail", JSONObject().put("customerName", "Mr. Sun").put("remarks", "not followed up")))))
                .put("appealNodeList", JSONArray()
                    .put(JSONObject().put("node", "Appeal").put("operator", "Li Si").put("appealTime", "2026-12-04").put("state", 0))
                    .put(JSONObject().put("node", "Director").put("operator", "Wang Wu").put("appealTime", "2026-12-05").put("state", 4)
                        .put("rejectReason", "No proof"))).toString()
        }
        // Returns the JSON string "true" only for audit id "A9" and "false" otherwise. The tests
        // open with "A9", so an auditor screen gets permission.
        backend.answer("/dt-base/processAudit/isAuditAuth") { body -> if (body.optString("id") == "A9") "\"true\"" else "\"false\"" }
        // Replies "ok" to every audit body, pass or reject, and flips `state` so the reload that
        // follows shows "已驳回".
        backend.answer("/dt-base/processAudit/audit") { state = "已驳回"; "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Opens the screen through the route with "Z1", "A9" and the given permission type; every
     * auditor test passes "2". `opened` returns the started details activity.
     */
    private fun open(permissionType: String): ZeroAppealDetailsActivity {
        RoutePaths.openZeroAppealDetails("Z1", "A9", permissionType)
        return opened(ZeroAppealDetailsActivity::class.java)
    }

    /**
     * Index 0 is the reason page, 1 the deductions and 2 the audit trail, as the assertions use
     * them. The `!!` fails the test if that fragment has no view yet.
     */
    private fun page(screen: ZeroAppealDetailsActivity, index: Int) = screen.mFragments[index].view!!
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheAppealOnItsThreePagesAndAnAuditorsButtons() {
        val screen = open("2")
        // The header fields come from the same lookup as the status, so the test waits on the
        // status before reading them.
        waitFor("the appeal") { text(screen.window.decorView, R.id.tvAuditStatus) == "待审核" }
        // `companyName` and `buildingName` are joined with a hyphen: "North Co" and "Sunny Garden"
        // give "North Co-Sunny Garden".
        assertEquals("North Co-Sunny Garden", text(screen.window.decorView, R.id.tvOrganization))
        // The name is followed by `workNo` in full-width parentheses: "Li Si" and "N02" give "Li
        // Si（N02）".
        assertEquals("Li Si（N02）", text(screen.window.decorView, R.id.tvAppealNameDetails))
        assertEquals("2026-12-04", text(screen.window.decorView, R.id.tvAppealDate))
        // The bar depends on the separate permission answer, so it gets its own wait rather than
        // relying on the status wait.
        waitFor("the audit buttons") { screen.findViewById<View>(R.id.llBottomRoot).visibility == View.VISIBLE }

        // reason
        assertEquals("The customer cancelled", text(page(screen, 0), R.id.tvAppealReasons))
        // `annex` is empty here, so no picture list is shown.
        assertEquals(View.GONE, page(screen, 0).findViewById<View>(R.id.rvAnnexPicture).visibility)
        // deductions
        assertEquals("2026-12-03", text(page(screen, 1), R.id.tvDate))
        // `finalScore` "0" lands in `tvYesTodayMark`.
        assertEquals("0", text(page(screen, 1), R.id.tvYesTodayMark))
        val deductions = page(screen, 1).findViewById<RecyclerView>(R.id.rvInfo).rows()
        assertEquals("Mr. Sun", text(deductions[0], R.id.tvIntegrationCustomerName))
        // audit trail: the appeal itself, then a rejection with its reason
        val trail = page(screen, 2).findViewById<RecyclerView>(R.id.rvInfo).rows()
        // The appeal node is titled "申诉人：" and the director node "审核人："; the order follows
        // `appealNodeList`.
        assertEquals(listOf("申诉人：", "审核人："), trail.map { text(it, R.id.tvAppealNameTitle) })
        // Node state 4 is drawn with the "驳回" badge and its `rejectReason` below.
        assertEquals("驳回", text(trail[1], R.id.tvAuditStatus))
        assertEquals("No proof", text(trail[1], R.id.tvAuditReason))
    }

    @Test
    fun aRejectRowRedrawnForAnotherStateDropsTheBadgeAndReason() {
        val screen = open("2")
        waitFor("the appeal") { text(screen.window.decorView, R.id.tvAuditStatus) == "待审核" }
        // Keeps the list itself rather than its rows, because the rows are read again after the
        // redraw.
        val trail = page(screen, 2).findViewById<RecyclerView>(R.id.rvInfo)
        assertEquals("驳回", text(trail.rows()[1], R.id.tvAuditStatus))
        // the rejected row's view now shows a node in another state
        (trail.adapter as AuditRecordAdapter).data[1].state = 1
        trail.adapter!!.notifyDataSetChanged()
        val row = trail.rows()[1]
        // Both views must be hidden again after the rebind. Binding must therefore reset their
        // visibility for other states, not only set it for state 4.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvAuditStatus).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.rlAuditReason).visibility)
    }

    @Test
    fun theAppealsPicturesCarryNoDeleteMark() {
        // Set before `open`, so the first lookup already returns the two pictures.
        annex = "https://img/a.jpg,https://img/b.jpg"
        val screen = open("2")
        val pictures = page(screen, 0).findViewById<RecyclerView>(R.id.rvAnnexPicture)
        // Waits for both conditions, because the list may turn visible before its two rows are
        // laid out.
        waitFor("the appeal's pictures") { pictures.visibility == View.VISIBLE && pictures.rows().size == 2 }
        // read-only pictures: nothing on them deletes
        pictures.rows().forEach { assertFalse(it.findViewById<View>(R.id.iv_del).isShown) }
    }

    @Test
    fun aRejectionNeedsAReasonAndReloadsTheAppeal() {
        val screen = open("2")
        waitFor("the audit buttons") { screen.findViewById<View>(R.id.llBottomRoot).visibility == View.VISIBLE }
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvFail).performClick()
        // The latest dialog is the one the `tvFail` tap opened.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        nextTapAccepted()
        dialog.findViewById<View>(R.id.tvSure).performClick()
        // With `etSuggest` still empty, the screen shows this toast and keeps the dialog open.
        assertEquals("请填写驳回原因", lastToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.etSuggest).setText("No proof")
        nextTapAccepted()
        dialog.findViewById<View>(R.id.tvSure).performClick()
        // Waits for the dialog to close and the header to show "已驳回". That state can only come
        // from a reload after the audit answer flipped `state`.
        waitFor("the new state") { !dialog.isShowing && text(screen.window.decorView, R.id.tvAuditStatus) == "已驳回" }
        // `single` also proves that the earlier tap with an empty reason posted nothing.
        val sent = backend.bodies("/dt-base/processAudit/audit").single()
        // "2" marks a rejection on this endpoint, and `auditId` is the "A9" given when the screen
        // was opened.
        assertEquals("2", sent.getString("auditResultFlag"))
        assertEquals("A9", sent.getString("auditId"))
        assertEquals("No proof", sent.getString("auditReason"))
    }

    @Test
    fun aPassIsSentWithoutAReasonAndARefusedAuditShowsTheServersMessage() {
        // Replaces the audit answer with an envelope carrying code 501. The screen is expected to
        // show its `msg` as a toast and still close the dialog.
        backend.serve("/dt-base/processAudit/audit", MockResponse().setBody("{\"code\":501,\"msg\":\"Already audited\",\"data\":null}"))
        val screen = open("2")
        waitFor("the audit buttons") { screen.findViewById<View>(R.id.llBottomRoot).visibility == View.VISIBLE }
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvPass).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        nextTapAccepted()
        dialog.findViewById<View>(R.id.tvSure).performClick()
        waitFor("the refusal") { lastToast() == "Already audited" }
        waitFor("the dialog to close") { !dialog.isShowing }
        // Reads the raw `sent` pairs of path and body directly; the filter plus `single` requires
        // exactly one audit post.
        val sent = backend.sent.filter { it.first == "/dt-base/processAudit/audit" }.single().second
        // "1" marks a pass; a pass carries no `auditReason` key at all.
        assertEquals("1", sent.getString("auditResultFlag"))
        assertFalse(sent.has("auditReason"))
    }

    @Test
    fun openedFromTheMembersOwnListItIsReadOnly() {
        // A plain activity stands in for the caller the screen's own `startActivity` expects.
        val list = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Opens with "1" and "Z1" instead of going through the route, so no audit id is given.
        ZeroAppealDetailsActivity.startActivity(list, "1", "Z1")
        val screen = opened(ZeroAppealDetailsActivity::class.java)
        waitFor("the appeal") { text(screen.window.decorView, R.id.tvAuditStatus) == "待审核" }
        // With no audit id the bar stays GONE, even after the appeal has loaded.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llBottomRoot).visibility)
        // The permission endpoint is never asked.
        assertTrue(backend.bodies("/dt-base/processAudit/isAuditAuth").isEmpty())
    }
}
