/*
 * Checks that the progress screen opened for a customer shows that customer's phone number. The
 * test starts MoreProgressActivity through its start helper from a plain host activity and takes
 * the intent the host fired. It builds the screen from that intent and reads the stay-phone label.
 * The Backend is started and signIn() is called before each test, and the Backend is stopped
 * after.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.signIn
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreProgressActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheNumberTheCustomerLeft() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the details screen hands over the customer it shows
        val detail = GsonUtils().fromJson("{\"phone\":\"13800000001\"}", CustomerDetailResult::class.java)
        MoreProgressActivity.start(caller, detail, "C1")
        val started = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(MoreProgressActivity::class.java, started).setup().get()
        assertEquals("客户留资号码：13800000001", screen.findViewById<TextView>(R.id.tvStayPhone).text.toString())
    }
}
