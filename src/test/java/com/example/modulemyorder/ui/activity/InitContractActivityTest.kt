/*
 * Checks the contract draft built from a chosen subscription. The subscription's data comes from
 * the showOrderData reply and fills the form rows. The next step is refused until a certificate
 * holder is added, and the add control hands the subscription's customer to
 * AddCerticateCustomerActivity. The reply's payment plan is listed with a delete view large enough
 * to see and tap.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.nextTapAccepted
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
import com.example.modulemyorder.lastToast

@RunWith(RobolectricTestRunner::class)
class InitContractActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the subscription the contract is drawn up from
        backend.answer("/dt-order/contract/showOrderData") {
            // The handler ignores the body, and the numbers agree with each other: an area of 120
            // times a price of 10,000 gives the 1,200,000 sumPrice, and 1,180,000 divided by 120
            // gives the 9,833.33 unitPrice.
            JSONObject().put("customerName", "Zhang San").put("customerPhone", "13800000000").put("productName", "Villa")
                .put("roomName", "5-201").put("area", 120.0).put("price", 10000.0).put("sumPrice", 1200000.0)
                .put("totalPrice", 1180000.0).put("unitPrice", 9833.33).put("payType", "2")
                .put("repaymentPlanVOList", JSONArray().put(JSONObject().put("contractMoney", "500000").put("contractTime", "2027-01-15")))
                .toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheSubscriptionsTermsAndWantsACertificateHolderFirst() {
        // the subscription chooser hands the chosen subscription on this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The bean carries only orderId and the customer name, so the phone asserted later has to
        // come from the reply.
        InitContractActivity.start(caller, OrderBean().apply { orderId = "O1"; customerName = "Zhang San" })
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(InitContractActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvContract)
        // The wait is for more than 8 rows so that index 8 can be read below.
        waitFor("the subscription's terms") { list.rows().size > 8 }
        fun shown(i: Int) = list.rows()[i].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString()
        assertEquals("Zhang San", shown(1))
        assertEquals("5-201", shown(3))
        assertEquals("1,200,000.00", shown(7))
        // Row 8 is an editable field prefilled with totalPrice, so it is read from its EditText
        // and not from the display text view.
        assertEquals("1,180,000.00", list.rows()[8].findViewById<EditText>(R.id.etSubscriptEditSignInputContent).text.toString())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvCreatContractNextStep).performClick()
        // No certificate holder has been added yet, so the next step gives the required-field
        // toast for it.
        assertEquals("请上传“产证客户”，该字段为必填字段", lastToast())

        // adding the certificate holder starts from the subscription's customer
        list.rows()[10].findViewById<TextView>(R.id.tvSubscriptAddCertificateCustomer).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddCerticateCustomerActivity::class.java.name, opened.intent.component?.className)
        // The phone 13800000000 appears only in the showOrderData reply, so these extras show that
        // the reply's customer is handed on.
        assertEquals("Zhang San", opened.intent.getStringExtra("customerName"))
        assertEquals("13800000000", opened.intent.getStringExtra("customerPhone"))

        // the subscription's payment plan is listed, its delete picture at a size that can be seen and tapped
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Exactly one outer row must hold the nested plan list, and that list has exactly one
        // entry, taken from repaymentPlanVOList.
        val plan = list.rows().mapNotNull { it.findViewById<RecyclerView>(R.id.rvItemPayPlan) }.single().rows().single()
        val delete = plan.findViewById<View>(R.id.tvItemDeletePayPlan)
        // The delete view must be shown and at least 10 by 10; if the check fails, the message
        // reports the measured size.
        assertTrue("delete ${delete.width} x ${delete.height}", delete.isShown && delete.width >= 10 && delete.height >= 10)
    }
}
