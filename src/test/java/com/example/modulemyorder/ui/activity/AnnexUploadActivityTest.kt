/*
 * Drives the annex upload screen the way the router opens it. The order fetched from the test
 * backend must fill the first three rows, and the fifth row must carry the payment proof title.
 * Confirming without any picture for that required annex must be refused with a toast while the
 * screen stays open. The host activity only receives the routed intent, which is then replayed
 * into a real AnnexUploadActivity.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.modulemyorder.lastToast

@RunWith(RobolectricTestRunner::class)
class AnnexUploadActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        // The order handler answers the JSON literal null for any code other than HT-0042, so the
        // rows only fill if the screen asks with the code passed to the route.
        backend.start()
        // the order whose payment proof is to be handed in later
        backend.answer("/dt-order/order/getTaskOrderInfo") { body ->
            if (body.optString("orderCode") != "HT-0042") "null" else JSONObject().put("orderCode", "HT-0042").put("orderId", "K9")
                .put("customerName", "Zhang San").put("customerPhone", "138****0000").put("roomName", "5-201")
                .put("orderType", "签约单").put("backupDate", "2026-12-10").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheOrderAndRefusesToSendWithoutTheAnnex() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAnnexUpload(host, 5, "HT-0042", "billOfCreditImages")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AnnexUploadActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvAnnexUpload)
        // Five rows are expected: the fetched order fills rows 0 to 2, and row 4 is the payment
        // proof annex; rows() is read again on each check because the list fills only after the
        // reply.
        waitFor("the order") { list.rows().size == 5 }
        fun value(i: Int) = list.rows()[i].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString()
        // The expected text pairs an ASCII opening parenthesis with a full-width closing one, and
        // it has to match the screen's format exactly.
        assertEquals("Zhang San(138****0000）", value(0))
        assertEquals("5-201", value(1))
        assertEquals("签约单", value(2))
        assertEquals("付款凭证", list.rows()[4].findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text.toString())

        nextTapAccepted()
        // No picture was added for the required annex, so this tap yields the required-field toast
        // instead of a submission.
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        assertEquals("请上传“付款凭证”，该字段为必填字段", lastToast())
        assertFalse(screen.isFinishing)
    }
}
