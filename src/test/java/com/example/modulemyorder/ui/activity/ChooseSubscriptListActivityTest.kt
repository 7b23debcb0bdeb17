/*
 * Checks the subscription chooser opened for contract creation. With view type 1 its search view
 * is visible, and it lists the building's subscriptions from the order list reply. Tapping one
 * hands that order to InitContractActivity and closes the chooser. The handler only answers with a
 * row when the request carries the expected filters, so the list filling up also checks the
 * request.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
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

@RunWith(RobolectricTestRunner::class)
class ChooseSubscriptListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's subscriptions that may become a contract
        backend.answer("/dt-order/order/list") { body ->
            val list = if (body.optString("housesId") == "B1" && body.optBoolean("isAppCreateContractPage"))
                JSONArray().put(JSONObject().put("orderId", "O1").put("customerName", "Zhang San").put("roomName", "3-101"))
            else JSONArray()
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheSearchListsTheSubscriptionsAndHandsTheChosenOneToTheContract() {
        // the order list's "create contract" opens it this way, with the search shown (view type 1)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseSubscriptListActivity.startForResult(caller, 5, 1)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ChooseSubscriptListActivity::class.java, started.intent).setup().get()
        // View type 1 must leave the search view osvSubScript visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.osvSubScript).visibility)

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the subscriptions") { list.rows().size == 1 }
        assertEquals("Zhang San", list.rows()[0].findViewById<TextView>(R.id.tvCustomerName).text.toString())

        list.rows()[0].performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(InitContractActivity::class.java.name, opened.intent.component?.className)
        // The whole OrderBean travels as a Serializable extra under the key "OrderBean", so
        // orderId O1 from the list reply reaches the contract screen.
        assertEquals("O1", (opened.intent.getSerializableExtra("OrderBean") as OrderBean).orderId)
        // The chooser finishes itself right after handing over, without waiting for a result.
        assertTrue(screen.isFinishing)
    }
}
