/*
 * Checks the subscription screen opened through RoutePaths.openSubscribeB for customer C1/UC1. The
 * screen loads the customer details, which start() answers only for UC1 and with JSON null
 * otherwise, lists the name and phone, and refuses to submit an empty form. The submit control is
 * the title's right button, and the test waits until it is enabled and the list has rows before
 * reading. findTexts collects the texts of every TextView below a row.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscribeBActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-customer/customer/app/getCustomerDetails") { body ->
            if (body.optString("userCustomerId") == "UC1")
                JSONObject().put("customerName", "Li Lei").put("phone", "13800000001").toString()
            else "null"
        }
        // Answered so that a save, had one happened, would be recorded; the test expects none.
        backend.answer("/dt-order/order/save") { "{}" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheCustomerAndRefusesAnIncompleteSubscription() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openSubscribeB(caller, 9, "C1", "UC1")
        val started = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(SubscribeBActivity::class.java, started).setup().get()
        val submit = screen.findViewById<TitleView>(R.id.tvAddSubscribeTitle).rlRight!!

        val list = screen.findViewById<RecyclerView>(R.id.rvSubscription)
        waitFor("the customer") { submit.isEnabled && list.rows().isNotEmpty() }
        // Rows that are not ViewGroups add nothing, and the texts of all rows are flattened into
        // one list.
        val texts = list.rows().mapNotNull { row -> (row as? android.view.ViewGroup)?.let { findTexts(it) } }.flatten()
        assertTrue(texts.toString(), texts.contains("客户姓名：Li Lei"))
        assertTrue(texts.toString(), texts.contains("留资号码：13800000001"))

        // nothing typed yet: the first required field is named and nothing is sent
        nextTapAccepted()
        submit.performClick()
        // the view model's toast carries its text in the toast's own view
        assertEquals("请输入认购房号", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMsg).text.toString())
        assertTrue(backend.bodies("/dt-order/order/save").isEmpty())
    }

    /**
     * Starts from the children and recurses into nested groups, so the texts come out in
     * depth-first order; views that are neither text nor group add nothing.
     */
    private fun findTexts(group: android.view.ViewGroup): List<String> =
        (0 until group.childCount).flatMap { i ->
            when (val v = group.getChildAt(i)) {
                is TextView -> listOf(v.text.toString())
                is android.view.ViewGroup -> findTexts(v)
                else -> emptyList()
            }
        }
}
