/*
 * Exercises the invited-visit detail screen against a fake backend. The detail answer echoes the
 * asked scheduleId and reports the mutable status field. Role is set to 2 for each test and back
 * to 1 afterwards. The screen is opened through RoutePaths.openScheduleDetailB with request code
 * 9. The first test walks the save button through each validation toast in turn (status, actual
 * time, receptionist, remark) before the single update is sent and the screen closes with
 * RESULT_OK. The second covers a missed visit, and a visit already at status 2, which is shown
 * read-only.
 */
package com.renbevo.modulecoreschedule.ui.activity.bplus

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setRole
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.ChooseReceptionistActivity
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreschedule.R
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
import org.robolectric.shadows.ShadowDialog

/** An invited visit (B+): its details, and recording whether the customer came, when, and who received them. */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailBActivityTest {
    private val backend = Backend()
    /**
     * Status the detail endpoint reports. The answer lambda reads it on every request, so changing
     * it mid-test changes what a later open() shows: with 1 the save button is visible, with 2 it
     * is hidden.
     */
    private var status = "1"

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Echoes the asked scheduleId, so the update can be checked for S1. The actual-visit
        // fields are in every answer, but only the second test reads them back on screen.
        backend.answer("/dt-business/app/plan/aggsPlanByScheduleId") { body ->
            JSONObject().put("scheduleId", body.optString("scheduleId")).put("name", "Zhang San").put("phone", "138****0001")
                .put("scheduleDate", "2026-12-05 14:00").put("receptionName", "Wang Wu").put("content", "Wants a 3-room flat")
                .put("buildingAlias", "Sunny Garden").put("source", "6").put("status", status)
                .put("actualScheduleDate", "2026-12-05 14:20").put("actualReceptionName", "Zhao Liu").put("visitRemark", "Came with family")
                .toString()
        }
        // The update answers an empty object, and the screen then finishes with RESULT_OK.
        backend.answer("/dt-business/app/plan/update") { "{}" }
        // Role 2 is set before signIn, and stop puts role 1 back, so each test starts and ends
        // from the same role.
        setRole(2)
        signIn()
    }

    @After
    fun stop() {
        setRole(1)
        backend.stop()
    }

    /**
     * Opens the screen the way the app does: the route must start for a result with code 9 and id
     * S1, and that intent builds the activity, so each call yields a fresh screen.
     */
    private fun open(): ScheduleDetailBActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openScheduleDetailB(caller, 9, "S1")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(9, started.requestCode)
        return Robolectric.buildActivity(ScheduleDetailBActivity::class.java, started.intent).setup().get()
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Picks a visit status from the list dialog. The dialog must offer exactly the two entries in
     * this order and close after the tap. Matching by label rather than index lets callers name
     * the status they want.
     */
    private fun choose(screen: Activity, status: String) {
        screen.findViewById<View>(R.id.rlVisiteStatus).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        assertEquals(listOf("未到访", "已到访"), rows.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        rows.first { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() == status }.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun recordsAVisitOnceItsTimeReceptionistAndRemarkAreGiven() {
        val screen = open()
        waitFor("the plan") { text(screen, R.id.tvBCustomerNamePhone) == "Zhang San 138****0001" }
        assertEquals("Wang Wu", text(screen, R.id.tvReceptionName))
        assertEquals("Sunny Garden", text(screen, R.id.tvVisiteBuildingName))
        // rlRight is the save button; it is visible here because the answer's status is 1.
        val save = screen.findViewById<TitleView>(R.id.tvScheduleDetailTitle).rlRight!!
        assertEquals(View.VISIBLE, save.visibility)

        save.performClick()
        // Each refused save names the first missing field. The toasts follow in the order status,
        // actual time, actual receptionist, remark, and each is cleared by filling that field.
        assertEquals("请选择到访状态", lastToast())

        choose(screen, "已到访")
        assertEquals("已到访", text(screen, R.id.tvStatus))
        // Choosing the visited status reveals the actual-time row; the missed status keeps it
        // hidden, as the second test checks.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlActualRecepitTime).visibility)
        save.performClick()
        assertEquals("请填写实际到访时间", lastToast())

        // the time comes from the date picker, the receptionist from the receptionist chooser
        screen.findViewById<View>(R.id.rlActualRecepitTime).performClick()
        nextTapAccepted()
        // Submitting the date picker without changing it still fills a time in yyyy-MM-dd HH:mm
        // form. The value depends on the clock, so it is captured and later compared with the
        // request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDateSubmit).performClick()
        val time = text(screen, R.id.tvActualTIme)
        assertTrue(time, Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}").matches(time))
        save.performClick()
        assertEquals("请填写实际接待人", lastToast())

        screen.findViewById<View>(R.id.rlActualRecepitionist).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChooseReceptionistActivity::class.java.name, chooser.intent.component?.className)
        // The chooser's reply is handed straight to the screen as a VisiteuildingBean; its userId
        // U9 is what the update later sends as actualReceptionId.
        shadowOf(screen).receiveResult(chooser.intent, ChooseReceptionistActivity.RESULT_CODE_SELECTED,
            Intent().putExtra(ChooseReceptionistActivity.INTENT_DATA, com.renbevo.module_base_component.utils.json.GsonUtils().fromJson("{\"userName\":\"Zhao Liu\",\"userId\":\"U9\",\"type\":\"2\"}", VisiteuildingBean::class.java)!!))
        assertEquals("Zhao Liu", text(screen, R.id.tvActualReceptionist))
        save.performClick()
        assertEquals("请填写到访备注", lastToast())

        screen.findViewById<EditText>(R.id.editBVisitRemark).setText("Came with family")
        save.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single(): four refused saves sent nothing, so exactly one update exists. status 2 means
        // visited, and updaterId U1 is not supplied by this test.
        val sent = backend.bodies("/dt-business/app/plan/update").single()
        assertEquals("S1", sent.getString("scheduleId"))
        assertEquals("2", sent.getString("status"))
        assertEquals("U9", sent.getString("actualReceptionId"))
        assertEquals(time, sent.getString("actualScheduleDate"))
        assertEquals("Came with family", sent.getString("visitRemark"))
        assertEquals("U1", sent.getString("updaterId"))
    }

    @Test
    fun aMissedVisitNeedsOnlyARemarkAndADecidedVisitIsReadOnly() {
        val screen = open()
        waitFor("the plan") { text(screen, R.id.tvBCustomerNamePhone).isNotEmpty() }
        choose(screen, "未到访")
        // A missed visit hides the time row and needs only a remark; its update carries status 4.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rlActualRecepitTime).visibility)
        screen.findViewById<EditText>(R.id.editBVisitRemark).setText("Did not come")
        screen.findViewById<TitleView>(R.id.tvScheduleDetailTitle).rlRight!!.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("4", backend.bodies("/dt-business/app/plan/update").single().getString("status"))

        // Changed before the second open, so the detail answer now reports 2 and the new screen
        // shows the recorded visit.
        status = "2"
        val done = open()
        waitFor("the plan") { text(done, R.id.tvStatus) == "已到访" }
        // With status 2 the save button is hidden, the stored actual time, receptionist and remark
        // are shown, and the remark and status rows are disabled.
        assertEquals(View.GONE, done.findViewById<TitleView>(R.id.tvScheduleDetailTitle).rlRight!!.visibility)
        assertEquals("2026-12-05 14:20", text(done, R.id.tvActualTIme))
        assertEquals("Zhao Liu", text(done, R.id.tvActualReceptionist))
        assertEquals("Came with family", text(done, R.id.editBVisitRemark))
        assertFalse(done.findViewById<View>(R.id.editBVisitRemark).isEnabled)
        assertFalse(done.findViewById<View>(R.id.rlVisiteStatus).isEnabled)
    }
}
