package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChooseCustomerSearchActivityTest {
    private val backend = Backend()
    private val customers = listOf(
        JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("name", "Zhang San").put("phone", "138****0001"),
        JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("name", "Li Si").put("phone", "139****0002"))

    @Before
    fun start() {
        backend.start()
        // the customer list: every customer whose name holds the search text
        backend.answer("/dt-customer/clUserCustomer/findAllCustomerForApp") { body ->
            val key = body.optString("nameOrPhone", "")
            val found = customers.filter { it.getString("name").contains(key) }
            JSONObject().put("list", JSONArray(found)).put("pages", "1").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun names(list: RecyclerView) =
        list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() }

    @Test
    fun listsSearchesAndHandsThePickedCustomerBack() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseCustomerSearchActivity.startForResult(caller, ChooseCustomerSearchActivity.MODE_SELECT)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ChooseCustomerSearchActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // first page: the signed-in user's customers in the chosen building
        waitFor("the first page") { names(list) == listOf("Zhang San", "Li Si") }
        val first = backend.bodies("/dt-customer/clUserCustomer/findAllCustomerForApp").first()
        assertEquals("U1", first.getString("userId"))
        assertEquals("B1", first.getString("buildingId"))
        assertEquals("R7", first.getString("roleId"))
        assertEquals("1", first.getString("pageNum"))

        // typing searches once the text has rested for 500 ms
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("Zhang")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor("the search answer") { names(list) == listOf("Zhang San") }
        assertEquals("Zhang", backend.bodies("/dt-customer/clUserCustomer/findAllCustomerForApp").last().getString("nameOrPhone"))

        // a tap hands the customer back to the caller
        nextTapAccepted()
        list.rows()[0].performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("choose_customer") as CustomerListResult
        assertEquals("C1", picked.customerId)
        assertEquals("UC1", picked.userCustomerId)
        assertEquals(ChooseCustomerSearchActivity.MODE_SELECT, started.requestCode)
    }
}
