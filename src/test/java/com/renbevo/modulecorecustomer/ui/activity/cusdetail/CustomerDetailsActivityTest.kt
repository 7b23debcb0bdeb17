package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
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
class CustomerDetailsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the customer: name, phone (shown masked, as the detail asks); his visit was handed to another consultant
        backend.answer("/dt-customer/customer/app/getCustomerDetails") {
            JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Wang")
                .put("phone", "13800000001").put("hasMask", "2").put("status", "13")
                .put("isEffectiveStatus", "3").put("hereto", "2").put("receptionist", "Li").put("rechargeNum", "R100")
                .put("customerPhone", "13800000001").put("isEffective", "有效").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheCustomerAndItsVisitTipOpensTheReportRecord() {
        RoutePaths.openCustomerDetailsByType("C1", "UC1", "1")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(CustomerDetailsActivity::class.java, intent).setup().visible().get()

        waitFor("the customer") { screen.findViewById<TextView>(R.id.tvCustomerDetailUserName).text.toString() == "Wang" }
        assertEquals("138****0001", screen.findViewById<TextView>(R.id.tvCustomerDetailPhone).text.toString())
        val sent = backend.bodies("/dt-customer/customer/app/getCustomerDetails").first()
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))

        // a manager is told who received the visit, and "查看详情" opens its report record
        val tip = screen.findViewById<TextView>(R.id.tvRemindTipThree)
        assertEquals("该客户所关联的到访客户已被分配至Li接待查看详情", tip.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlTipThree).visibility)
        tip.performClick()
        val record = shadowOf(screen).nextStartedActivity
        assertEquals(VisitReportRecordActivity::class.java.name, record.component?.className)
        val recordScreen = Robolectric.buildActivity(VisitReportRecordActivity::class.java, record).setup().get()
        assertEquals("R100", recordScreen.findViewById<TextView>(R.id.tvVisitReportNum).text.toString())
        assertEquals("Wang", recordScreen.findViewById<TextView>(R.id.tvVisitReportName).text.toString())
    }
}
