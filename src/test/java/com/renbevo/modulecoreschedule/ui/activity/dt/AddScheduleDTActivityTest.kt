/*
 * Checks the DT follow-up form, started for a result with request code 1, against a create
 * endpoint that always answers an empty object. The test presses save before each field is filled
 * to see each refusal. The customer comes back from the customer search activity's result, the
 * follow-up kind from a list dialog, and the time from the date picker. The single create request
 * must carry the chosen values plus the signed-in ids and a fixed source.
 */
package com.renbevo.modulecoreschedule.ui.activity.dt

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerSearchActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreschedule.R
import com.renbevo.moduleintegration.lastToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The DT follow-up form: a customer (from the customer search), a kind of follow-up and a time. */
@RunWith(RobolectricTestRunner::class)
class AddScheduleDTActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-business/app/plan/create/dt") { "{}" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesWhatIsMissingThenCreatesTheFollowUp() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The launch is taken from the caller's shadow and must use request code 1; its intent
        // then builds the form.
        AddScheduleDTActivity.startForResult(home)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        val screen = Robolectric.buildActivity(AddScheduleDTActivity::class.java, started.intent).setup().get()
        // rlRight on the form's title view is the save button used throughout.
        val save = screen.findViewById<TitleView>(R.id.tvAddScheduleTitle).rlRight!!

        save.performClick()
        // Save checks the customer first, so an empty form is refused with the customer toast.
        assertEquals("请选择客户", lastToast())

        // the customer comes back from the customer search
        screen.findViewById<View>(R.id.rlChooseCustomer).performClick()
        val search = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChooseCustomerSearchActivity::class.java.name, search.intent.component?.className)
        // The search replies with RESULT_OK and a CustomerListResult under the choose_customer
        // key. The form shows it as name with the phone in parentheses: Zhang San(138****0001).
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("choose_customer",
            CustomerListResult().apply { customerId = "C1"; userCustomerId = "UC1"; name = "Zhang San"; phone = "138****0001" }))
        assertEquals("Zhang San(138****0001)", screen.findViewById<TextView>(R.id.tvCustomer).text.toString())

        // the kind of follow-up from the list dialog
        screen.findViewById<View>(R.id.rlFollowType).performClick()
        val kinds: Dialog = ShadowDialog.getLatestDialog()
        val rows = kinds.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        // Three kinds in fixed order. Tapping index 1 picks the second, and the request later
        // carries followType 2 for it.
        assertEquals(listOf("首看回访", "回笼回访", "日常回访"), rows.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        rows[1].performClick()
        assertEquals("回笼回访", screen.findViewById<TextView>(R.id.tvFollowType).text.toString())

        save.performClick()
        // With a customer and kind chosen, the remaining refusal is the missing follow-up time.
        assertEquals("请选择跟进时间", lastToast())

        screen.findViewById<View>(R.id.rlFollowTime).performClick()
        nextTapAccepted()
        // Submitting the picker unchanged fills a time that depends on the clock, so it is read
        // back and compared with scheduleDate.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDateSubmit).performClick()
        val time = screen.findViewById<TextView>(R.id.tvChooseTime).text.toString()

        save.performClick()
        waitFor("the form to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single(): the two refused saves sent nothing. customerId and userCustomerId come from
        // the chosen customer. buildingId B1 and userId U1 are not supplied by this test, and
        // source is 5.
        val sent = backend.bodies("/dt-business/app/plan/create/dt").single()
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("2", sent.getString("followType"))
        assertEquals(time, sent.getString("scheduleDate"))
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals("U1", sent.getString("userId"))
        assertEquals("5", sent.getString("source"))
        // Checked after the comparison so that an unfilled time cannot pass by matching an equally
        // unfilled request field.
        assertTrue(time.isNotEmpty())
    }
}
