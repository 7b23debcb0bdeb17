/*
 * Tests the annex audit screen for a subscription. The fake backend returns one annex with one
 * empty picture group, and the screen shows the customer, the order type and the room. The test
 * also checks that the lookup carried `annexId` as a query parameter. A pass is then posted as
 * `auditResults` "2", after which the screen finishes.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnnexAuditActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the annex handed in for a subscription
        backend.answer("/dt-order/annex/orAuditAnnex/get") {
            // `attachAddress` is a JSON string that holds an array, and each entry's `address` is
            // itself a string, so the screen must parse twice. An `orderType` of SUBSCRIPTION is
            // expected to appear as "认购单".
            JSONObject().put("annexId", "AX1").put("orderType", "SUBSCRIPTION").put("orderId", "O1").put("name", "Zhang San")
                .put("phone", "13800000000").put("room", "3-101")
                .put("attachAddress", JSONArray().put(JSONObject().put("type", "subscriptionImages").put("address", "[]")).toString())
                .toString()
        }
        backend.answer("/dt-order/annex/orAuditAnnex/audit") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheAnnexesOrderAndSendsAPass() {
        // the approval list opens it this way
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route starts the screen for a result from the host.
        RoutePaths.openAnnexAudit(host, "AX1")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AnnexAuditActivity::class.java, started.intent).setup().get()

        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        waitFor("the annex") { text(R.id.tvCustomNameDetails) == "Zhang San" }
        assertEquals("认购单", text(R.id.tvOrderType))
        assertEquals("查看认购单", text(R.id.tvRemindMessage))
        assertEquals("3-101", text(R.id.tvHouseName))
        // Reads raw requests until the annex lookup appears. `takeRequest` returns null after
        // waiting one second, which ends the sequence, and `first` then throws if the lookup never
        // came.
        val asked = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.requestUrl.encodedPath() == "/dt-order/annex/orAuditAnnex/get" }
        assertEquals("AX1", asked.requestUrl.queryParameter("annexId"))

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSubscriptFormSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Chooses pass in the dialog before confirming.
        dialog.findViewById<TextView>(R.id.tvPass).performClick()
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-order/annex/orAuditAnnex/audit").single()
        // On this endpoint "2" means pass and, as the contract check shows, "3" means reject. The
        // process-audit endpoint uses different values.
        assertEquals("2", sent.getString("auditResults"))
        assertEquals("AX1", sent.getString("annexId"))
    }
}
