/*
 * Opens the follow-up entry screen through the route helper for a customer id and a user-customer
 * id, types a note with surrounding spaces, and taps the title bar's right button to save. It then
 * checks the insert request: it must be the only one, carry both ids, the trimmed note and
 * follow-up type "3", and leave the screen finished with RESULT_OK.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.widget.EditText
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddFollowupContentActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-customer/followUpRecord/insertFollowUp") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun savesTheTypedFollowUpForTheCustomer() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAddFollowupContent(caller, "C1", "UC1", 273, null)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The route must aim at the follow-up entry screen; the intent is read from the caller's
        // for-result log.
        assertEquals(AddFollowupContentActivity::class.java.name, started.intent.component?.className)
        val screen = Robolectric.buildActivity(AddFollowupContentActivity::class.java, started.intent).setup().visible().get()

        // Leading and trailing spaces are typed on purpose: the remark sent is expected without
        // them, so the screen trims the text before sending.
        screen.findViewById<EditText>(R.id.edtFollowContent).setText("  will visit on Sunday ")
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvFollowupTitle).rlRight!!.performClick()
        // The test waits for the screen to finish before reading the body, because single() fails
        // if no insert has been sent yet.
        waitFor("the save") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/followUpRecord/insertFollowUp").single()
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("will visit on Sunday", sent.getString("remark"))
        // The ids are sent under userCustomerId and customerId, while the route took them as plain
        // arguments in the order customer, then user-customer.
        assertEquals("3", sent.getString("followUpType"))
        assertTrue(shadowOf(screen).resultCode == Activity.RESULT_OK)
    }
}
