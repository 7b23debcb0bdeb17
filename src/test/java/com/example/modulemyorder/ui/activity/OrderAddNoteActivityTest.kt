/*
 * Checks the note form opened through the app route for a subscription. Save stays disabled until
 * text is typed; saving posts the trimmed note for that subscription and finishes with RESULT_OK
 * toward the caller's request code.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.EditText
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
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

@RunWith(RobolectricTestRunner::class)
class OrderAddNoteActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-order/order/createSubscriptionRemark") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun savesTheTypedNoteOnTheSubscriptionOnlyOnceThereIsText() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Arguments are the subscription id, null, the caller and request code 7, which the
        // started intent carries back.
        RoutePaths.openOrderAddNote("S1", null, caller, 7)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val screen = Robolectric.buildActivity(OrderAddNoteActivity::class.java, started.intent).setup().get()
        // rlRight is nullable, so !! fails the test here if the title has no save button.
        val save = screen.findViewById<TitleView>(R.id.tvAddOrderNoteTitle).rlRight!!

        // nothing typed: the form cannot be saved
        assertFalse(save.isEnabled)

        // The spaces around the text let the check on remark below show that they are trimmed
        // before posting.
        screen.findViewById<EditText>(R.id.edAddOrderNoteContent).setText("  Customer asks for a later signing date ")
        // Save enables as soon as the text changes, with no wait in between.
        assertTrue(save.isEnabled)
        save.performClick()

        waitFor("the note saved") { screen.isFinishing }
        // single() fails if saving posted the note twice or not at all.
        val sent = backend.bodies("/dt-order/order/createSubscriptionRemark").single()
        assertEquals("S1", sent.getString("subscriptionId"))
        assertEquals("Customer asks for a later signing date", sent.getString("remark"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
