/*
 * Tests the secondary customer detail screen, opened through its start helper with a detail parsed
 * from JSON and request code 8. Setup answers the details and the owner lookup, and open() builds
 * the screen visible and returns it. With role 1, paging to item 2 shows the basic info including
 * the owner, and that info still loads when the owner lookup fails with HTTP 500. With role 2 the
 * first page shows the needs, and its add-follow button opens the follow-type chooser with the
 * customer's status and id.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setRole
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.R
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerDetailSecondaryActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the customer's details: purpose 1 = 自住, the names of the chosen regions
        backend.answer("/dt-customer/customer/app/getCustomerDetails") {
            JSONObject().put("intentionPurpose", "1").put("intentionRegions", "Binjiang").put("customerName", "Wang").toString()
        }
        // who the customer belongs to
        backend.answer("/dt-customer/customer/findSpecial") { JSONObject().put("userName", "Li").toString() }
        signIn()
    }

    @After
    fun stop() {
        // Restores role 1 after tests that set role 2.
        setRole(1)
        backend.stop()
    }

    /**
     * Maps each visible row's title to its content, so assertions look fields up by label; with
     * duplicate titles, associate keeps the last row.
     */
    private fun rows(list: RecyclerView) = list.rows().associate {
        it.findViewById<TextView>(R.id.tvHomeNeedTitle).text.toString() to it.findViewById<TextView>(R.id.tvHomeNeedContent).text.toString()
    }

    private fun open(): CustomerDetailSecondaryActivity {
        // Only customerId, userCustomerId, status and phone are set on the detail; status "13" is
        // the value the chooser intent must carry later.
        val detail = GsonUtils().fromJson("{\"customerId\":\"C1\",\"userCustomerId\":\"UC1\",\"status\":\"13\",\"phone\":\"13800000001\"}",
            CustomerDetailResult::class.java)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomerDetailSecondaryActivity.start(caller, 8, detail)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(8, started.requestCode)
        // visible() attaches the activity's window after setup, which the page switch and taps in
        // the tests work on.
        return Robolectric.buildActivity(CustomerDetailSecondaryActivity::class.java, started.intent).setup().visible().get()
    }

    @Test
    fun theBasicInfoTabShowsTheCustomerAndWhoHeBelongsTo() {
        setRole(1)
        val screen = open()
        // Page index 2 holds the basic info list, and the test switches to it directly instead of
        // tapping a tab.
        screen.findViewById<ViewPager>(R.id.vpCustomerDetail).currentItem = 2
        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasic)
        // The test waits for the 归属顾问 row, which carries the owner lookup's answer, before reading
        // both fields.
        waitFor("the basic info") { list.rows().any { it.findViewById<TextView>(R.id.tvHomeNeedTitle).text.toString() == "归属顾问" } }
        assertEquals("Wang", rows(list)["客户姓名"])
        assertEquals("Li", rows(list)["归属顾问"])
        // The owner lookup must send the customer id C1 taken from the handed detail.
        assertEquals("C1", backend.bodies("/dt-customer/customer/findSpecial").first().getString("customerId"))
    }

    @Test
    fun theBasicInfoTabStillShowsTheCustomerWhenWhoHeBelongsToFails() {
        setRole(1)
        // Makes the owner lookup fail with HTTP 500 for this test only.
        backend.serve("/dt-customer/customer/findSpecial", MockResponse().setResponseCode(500))
        val screen = open()
        screen.findViewById<ViewPager>(R.id.vpCustomerDetail).currentItem = 2
        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasic)
        // Only the customer name is awaited: with the lookup failing, the rest of the basic info
        // must still fill in.
        waitFor("the basic info") { rows(list)["客户姓名"] == "Wang" }
    }

    @Test
    fun theNeedsTabShowsTheCustomersNeedsAndAddingAFollowUpOffersTheTypesForItsStatus() {
        setRole(2)
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerNeeds)
        // The needs list is on the pager's first page, so no page switch is needed.
        waitFor("the needs") { list.rows().isNotEmpty() }
        assertEquals("自住", rows(list)["置业目的"])
        assertEquals("Binjiang", rows(list)["意向区域"])
        // The details request uses the user-customer id UC1 from the handed detail.
        assertEquals("UC1", backend.bodies("/dt-customer/customer/app/getCustomerDetails").first().getString("userCustomerId"))

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvBAddFollow).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChooseFollowTypeActivity::class.java.name, chooser.intent.component!!.className)
        // The status extra is the string "13", exactly as it was in the detail.
        assertEquals("13", chooser.intent.getStringExtra("status"))
        assertEquals("C1", chooser.intent.getStringExtra("customerId"))
    }
}
