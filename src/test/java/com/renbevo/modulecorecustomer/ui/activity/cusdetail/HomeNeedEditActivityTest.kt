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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeNeedEditActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the customer's details: the home need (purpose 2 = 投资) and the names of the chosen regions
        backend.answer("/dt-customer/customer/app/getCustomerDetails") {
            // Purpose "2" should appear as its label in the list. intentionId and
            // subscriptionTotal are not shown, but the save must still send them back.
            JSONObject().put("intentionId", "I9").put("intentionPurpose", "2").put("intentionRegions", "West Lake")
                .put("subscriptionTotal", "500").toString()
        }
        // The update reply is an empty object. The save test waits for a RESULT_OK result after
        // this reply.
        backend.answer("/dt-customer/customer/update") { "{}" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Finds the first row whose name label equals the title and returns that row's content text.
     * Rows without the label view are skipped through ?., and first throws if no row matches.
     */
    private fun content(list: RecyclerView, title: String) =
        list.rows().first { it.findViewById<TextView>(R.id.tvItemEditSelName)?.text?.toString() == title }
            .findViewById<TextView>(R.id.tvItemEditSelContent).text.toString()

    @Test
    fun theHomeNeedShowsWhatTheCustomerHasAndIsSavedBackForThatCustomer() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The arguments are the request code 3, the mode 0 and the two customer ids. Mode 0 gives
        // the home need title; mode 2 in the next test gives the basic info title.
        RoutePaths.openHomeNeedEdit(caller, 3, 0, "C1", "UC1", 2)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(3, started.requestCode)
        val screen = Robolectric.buildActivity(HomeNeedEditActivity::class.java, started.intent).setup().get()
        val title = screen.findViewById<TitleView>(R.id.tvNeedTitle)
        assertEquals("置业需求", title.tvTitle!!.text.toString())

        val list = screen.findViewById<RecyclerView>(R.id.rvEditNeed)
        // The wait is for the region row, since that row appears only after the list is filled.
        waitFor("the home need") { list.rows().any { it.findViewById<TextView>(R.id.tvItemEditSelName)?.text?.toString() == "意向区域" } }
        assertEquals("投资", content(list, "置业目的"))
        assertEquals("West Lake", content(list, "意向区域"))

        nextTapAccepted()
        // The right side of the title bar is the save action.
        title.rlRight!!.performClick()
        waitFor("the saved need") { shadowOf(screen).resultCode == Activity.RESULT_OK }
        // single() also asserts that exactly one update request was sent.
        val sent = backend.bodies("/dt-customer/customer/update").single()
        assertEquals("I9", sent.getString("intentionId"))
        assertEquals("2", sent.getString("intentionPurpose"))
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        // the stored 认筹总价 goes back under its own key
        assertEquals("500", sent.optString("subscriptionTotal"))
    }

    @Test
    fun basicInfoWithoutTheCustomersPhoneIsNotSaved() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent comes from the caller's next started activity for result, just as in the
        // first test.
        RoutePaths.openHomeNeedEdit(caller, 3, 2, "C1", "UC1", 2)
        val screen = Robolectric.buildActivity(HomeNeedEditActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().get()
        val title = screen.findViewById<TitleView>(R.id.tvNeedTitle)
        assertEquals("基本信息", title.tvTitle!!.text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.rvEditNeed)
        // The test waits until the form has rows; the details reply from start does not supply a
        // phone.
        waitFor("the basic info form") { list.rows().isNotEmpty() }

        nextTapAccepted()
        title.rlRight!!.performClick()
        // The toast uses its own layout, so its text is read from tvMsg inside the toast view.
        assertEquals("请输入客户留资号码", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMsg).text.toString())
        assertEquals(0, backend.bodies("/dt-customer/customer/update").size)
        // The save was refused, so no request was sent and the screen was not closed.
        assertEquals(false, screen.isFinishing)
    }
}
