/*
 * Checks the B+ search screen: typing a keyword sends it as keywords to the customer list call,
 * and the rows show the matches. The answer filters three fixed customers with a case-sensitive
 * contains on the name. It numbers the matches C0, C1 and so on in filtered order, and total
 * equals the match count.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecorecustomer.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BplusSearchCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the B+ customers whose name or phone holds the keyword
        backend.answer("/dt-business/customer/getCustomerList") { body ->
            val all = listOf("Li Lei" to "13800000001", "Han Meimei" to "13800000002", "Lin Tao" to "13800000003")
            val list = JSONArray()
            // Example: "Li" keeps the first and third names, as C0 and C1, while an empty keyword
            // keeps all three.
            all.filter { it.first.contains(body.optString("keywords")) }.forEachIndexed { i, c ->
                list.put(JSONObject().put("customerId", "C$i").put("name", c.first).put("phone", c.second).put("status", "12"))
            }
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun typingAKeywordListsTheMatchingCustomers() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BplusSearchCustomerActivity.start(caller)
        val screen = Robolectric.buildActivity(BplusSearchCustomerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("Li")
        // The two matches for "Li" must be bound, in the answer's order, before the names and the
        // last request are read.
        waitFor("the matches", tick = 100) { list.rows().size == 2 }
        assertEquals(listOf("Li Lei", "Lin Tao"), list.rows().map { it.findViewById<TextView>(R.id.tvItemBplusCustomerName).text.toString() })
        assertEquals("Li", backend.bodies("/dt-business/customer/getCustomerList").last().optString("keywords"))
    }
}
