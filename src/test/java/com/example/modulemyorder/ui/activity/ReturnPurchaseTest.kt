/*
 * Covers three paths: a subscription return refused without a reason and posted with one, attached
 * pictures where a delete mark removes the middle one before posting, and a contract return's view
 * with its rejection. The apply screen is started for a result for business O1; its posted body
 * also carries building B1, which is not among the start arguments. The contract view reads its
 * return by id from a query parameter, so the test takes that request from the server's log
 * instead of from the posted bodies.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.pickFromAlbum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.tapInWindow
import com.lorlatra.commonlibrary.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Asking to take a subscription back, and looking at a contract's return once asked. */
@RunWith(RobolectricTestRunner::class)
class ReturnPurchaseTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-order/order/back/insert") { "\"ok\"" }
        // a contract's return, turned down by the manager
        backend.answer("/dt-order/order/back/orBackAppInfo") {
            // businessResult 2 is expected to show as 已驳回, and auditRejectReason becomes the first
            // row of the reasons list.
            JSONObject().put("backCode", "TQ-0007").put("createName", "Li Si").put("backReason", "buyer moved abroad")
                .put("createTime", "2026-12-03").put("auditName", "Wang Wu").put("auditDate", "2026-12-04")
                .put("businessResult", 2).put("auditRejectReason", "deposit not refunded yet").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSubscriptionsReturnNeedsAReasonAndSendsIt() {
        // the subscription form's "申请退购"
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Arguments are the business id, "1" and the screen's own request code.
        ApplyReturnPurchaseActivity.start(caller, "O1", "1", ApplyReturnPurchaseActivity.REQUEST_CODE)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ApplyReturnPurchaseActivity::class.java, started.intent).setup().get()
        val submit = screen.findViewById<TextView>(R.id.tvRefundCommit)
        assertEquals("提交退购审核", submit.text.toString())

        nextTapAccepted()
        submit.performClick()
        // An empty reason gives a required-field toast, and no return request is posted.
        assertEquals("请填写退购原因，该字段为必填字段", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.bodies("/dt-order/order/back/insert").isEmpty())

        screen.findViewById<EditText>(R.id.etReturnPurchaseContent).setText("changed plans")
        // "changed plans" is 13 characters, so the counter reads 13 of its 300 limit.
        assertEquals("13/300", screen.findViewById<TextView>(R.id.tvBottomTips).text.toString())
        nextTapAccepted()
        submit.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-order/order/back/insert").single()
        assertEquals("changed plans", sent.getString("backReason"))
        assertEquals("O1", sent.getString("businessId"))
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aFingerOnTheSecondPicturesDeleteMarkSendsTheFirstAndTheThird() {
        // Registers replies for picture uploads; this test needs them answered but does not count
        // them.
        backend.answerUploads()
        val app = RuntimeEnvironment.getApplication()
        // Picking from the album needs read-storage permission granted on the application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ApplyReturnPurchaseActivity.start(caller, "O1", "1", ApplyReturnPurchaseActivity.REQUEST_CODE)
        val screen = Robolectric.buildActivity(ApplyReturnPurchaseActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        // Picture cells show their delete mark; the add cell hides it, so filtering on the mark
        // leaves only pictures.
        fun pictures() = grid.rows().filter { it.findViewById<View>(R.id.iv_del).visibility == View.VISIBLE }
        // three pictures, one at a time from the album through the add cell
        for (n in 1..3) {
            // The add cell is the first cell without a delete mark; it stays findable after each
            // picture because every wait below finishes first.
            grid.rows().first { it.findViewById<View>(R.id.iv_del).visibility != View.VISIBLE }.performClick()
            pickFromAlbum(screen, "p$n.jpg")
            waitFor("picture $n") { pictures().size == n }
        }

        // The mark is touched at its place in the window instead of through performClick, so the
        // touch goes through the views' touch handling.
        pictures()[1].findViewById<View>(R.id.iv_del).tapInWindow()
        waitFor("the picture gone") { pictures().size == 2 }
        screen.findViewById<EditText>(R.id.etReturnPurchaseContent).setText("changed plans")
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvRefundCommit).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        // attachAddress is an array of objects, each with a url.
        val sent = backend.bodies("/dt-order/order/back/insert").single().getJSONArray("attachAddress")
        // Upload urls follow the pictures' numbers, so removing the second leaves those of p1 and
        // p3 in order.
        assertEquals(listOf("http://img/p1.png", "http://img/p3.png"), (0 until sent.length()).map { sent.getJSONObject(it).getString("url") })
    }

    @Test
    fun aContractsReturnShowsItsStateAndTheManagersReason() {
        // the contract form opens a return it lists this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The first argument is the return id, expected as query parameter id on the detail
        // request.
        ReturnPurchaseOrderActivity.start(caller, "77", "2")
        // This screen is started without a result, so the intent comes from nextStartedActivity.
        val started = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(ReturnPurchaseOrderActivity::class.java, started).setup().get()

        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // Waiting for backCode in the number field means the detail reply has been shown.
        waitFor("the return") { text(R.id.tvSubscriptNumber) == "TQ-0007" }
        // The reason label reads 退签原因 for the second start argument "2".
        assertEquals("退签原因", text(R.id.tvSubscriptFormProduct))
        assertEquals("buyer moved abroad", text(R.id.tvSubscriptFormProductDetails))
        assertEquals("已驳回", text(R.id.tvSaleStatus))
        assertEquals("Wang Wu", text(R.id.tvAuditNameDetails))
        val reasons = screen.findViewById<RecyclerView>(R.id.rvOrderSuggest)
        assertEquals(View.VISIBLE, reasons.visibility)
        assertEquals("deposit not refunded yet", reasons.rows()[0].findViewById<TextView>(R.id.tvSuggestContent).text.toString())
        // Takes the recorded requests in order, waiting up to a second for each, until the detail
        // request appears; a null from takeRequest ends the sequence, and first then fails the
        // test.
        val asked = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.requestUrl.encodedPath() == "/dt-order/order/back/orBackAppInfo" }
        assertEquals("77", asked.requestUrl.queryParameter("id"))
    }
}
