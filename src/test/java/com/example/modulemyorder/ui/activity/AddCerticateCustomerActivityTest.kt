/*
 * Robolectric tests of the screen that adds a certificate customer. Each test runs against a local
 * Backend started and stopped around it, with a signed-in user. A screen is opened the way a
 * caller starts it and saved from its title bar. The test then checks the toast, or the customer
 * returned as the result.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.CertificateCustomer
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.renbevo.module_base_component.view.TitleView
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
class AddCerticateCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds the screen from the intent the caller really started (request code 5), so it gets the
     * same extras.
     */
    private fun open(name: String, phone: String): Activity {
        // the contract form opens it prefilled with the order's customer
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddCerticateCustomerActivity.start(caller, 5, name, phone, null)
        val started = shadowOf(caller).nextStartedActivityForResult
        return Robolectric.buildActivity(AddCerticateCustomerActivity::class.java, started.intent).setup().get()
    }

    private fun save(screen: Activity) {
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleAddCertificateCustomer).rlRight!!.performClick()
    }

    @Test
    fun aShortPhoneIsRefusedAndTheCustomerComesBack() {
        // A 7-digit phone is refused and the screen stays open.
        val short = open("Zhang San", "1380000")
        save(short)
        assertEquals("手机号码不足11位，请重新输入", lastToast())
        assertFalse(short.isFinishing)

        val screen = open("Zhang San", "13800000000")
        // Row 0 is the name field, prefilled from the caller's extras.
        val rows = screen.findViewById<RecyclerView>(R.id.rvAddCertificate).rows()
        assertEquals("Zhang San", rows[0].findViewById<EditText>(R.id.etSubscriptEditSignInputContent).text.toString())
        save(screen)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val customer = shadowOf(screen).resultIntent.getSerializableExtra("CertificateCustomer") as CertificateCustomer
        assertEquals("Zhang San", customer.customerName)
        assertEquals("13800000000", customer.customerPhone)
        // No certificate type was chosen, so "1" is what the screen returns by default.
        assertEquals("1", customer.credentialsType)
    }
}
