/*
 * Tests the appeal form on its own. It is launched for a result by a plain activity and shows the
 * zero date. It refuses a reason made only of blanks, then posts the appeal with an empty annex
 * and finishes with RESULT_OK. The submit endpoint answers "ok" to every call.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.lastToast
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The appeal form for one zero score, as the zero-score list opens it. */
@RunWith(RobolectricTestRunner::class)
class ZeroMarkApplyActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/score/zero/submitAppeal") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesAnEmptyReasonThenSendsTheAppealAndReturnsToTheList() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Passes the score id, the date and the request code. The intent this starts is then used
        // to build the form.
        ZeroMarkApplyActivity.launch(caller, "Z1", "2026-12-03", ZeroMarkApplyActivity.REQUEST_CODE)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(ZeroMarkApplyActivity.REQUEST_CODE, started.requestCode)
        val screen = Robolectric.buildActivity(ZeroMarkApplyActivity::class.java, started.intent).setup().get()
        // The date is shown after the prefix "0分日期：".
        assertEquals("0分日期：2026-12-03", screen.findViewById<TextView>(R.id.tvZeroDate).text.toString())

        // blanks only: refused, nothing sent
        val reason = screen.findViewById<EditText>(R.id.etZeroAppealContent)
        // Three spaces count as no reason, so blanks are trimmed before the check.
        reason.setText("   ")
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvRefundCommit).performClick()
        assertEquals("请填写申诉原因，该字段为必填字段", lastToast())
        assertTrue(backend.bodies("/dt-user/score/zero/submitAppeal").isEmpty())
        // After the refusal the form is still open.
        assertFalse(screen.isFinishing)

        reason.setText("The customer cancelled")
        // The counter shows the reason's length against 300: "The customer cancelled" has 22
        // characters, giving "22/300".
        assertEquals("22/300", screen.findViewById<TextView>(R.id.tvBottomTips).text.toString())
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvRefundCommit).performClick()
        waitFor("the form to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val sent: JSONObject = backend.bodies("/dt-user/score/zero/submitAppeal").single()
        assertEquals("Z1", sent.getString("zeroScoreId"))
        assertEquals("The customer cancelled", sent.getString("appealReason"))
        // With no picture added, `appealAnnex` is sent as an empty string rather than being left
        // out.
        assertEquals("", sent.getString("appealAnnex"))
    }
}
