/*
 * Drives the customer picker under Robolectric against a local backend that answers the
 * customer-list and profile-check endpoints. start brings the backend up, registers both handlers
 * and signs in before each test, and stop shuts it down afterwards. open launches the picker from
 * a bare caller activity and rebuilds it from the recorded intent, so each test sees the request
 * code the screen really used. texts and tapText walk a view tree to read or click dialog labels.
 * One test covers listing, searching and picking in select mode; the other covers the
 * subscription-mode gate on visit status and profile completeness.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChooseCustomerSearchActivityTest {
    private val backend = Backend()
    /**
     * Two customer records served by the list handler. The second differs in statusName and also
     * carries hasMask. The visit-mode test expects the first to draw the prompt and the second to
     * reach the profile check.
     */
    private val customers = listOf(
        JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("name", "Zhang San").put("phone", "138****0001")
            .put("statusName", "未到访"),
        JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("name", "Li Si").put("phone", "139****0002")
            .put("statusName", "已到访").put("hasMask", "1"))

    @Before
    fun start() {
        // Both handlers are in place before signIn and before any screen opens, so the first-page
        // request sent during setup already gets an answer.
        backend.start()
        // the customer list: every customer whose name holds the search text
        backend.answer("/dt-customer/clUserCustomer/findAllCustomerForApp") { body ->
            val key = body.optString("nameOrPhone", "")
            // Matching uses contains on the name only. An empty or missing nameOrPhone matches
            // every customer, so the first page gets both, while "Zhang" keeps only C1. The phone
            // field is never searched.
            val found = customers.filter { it.getString("name").contains(key) }
            // pages is fixed at "1" whatever the filter, and the filtered records are wrapped in
            // list.
            JSONObject().put("list", JSONArray(found)).put("pages", "1").toString()
        }
        // whether a customer's profile still lacks what a subscription needs
        backend.answer("/dt-customer/customer/checkCustomerInfoIsComplete") { "false" }
        // Later assertions expect U1, B1 and R7 in request bodies; none of these appears in the
        // handlers, so they come from this sign-in.
        signIn()
    }

    private fun open(mode: Int): ChooseCustomerSearchActivity {
        // A plain Activity serves as the caller. Its shadow records the intent that startForResult
        // starts instead of opening it.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseCustomerSearchActivity.startForResult(caller, mode)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The mode passed in must come back as the request code; both tests depend on this.
        assertEquals(mode, started.requestCode)
        // Built from the recorded intent, so the picker reads the same extras the caller put in.
        return Robolectric.buildActivity(ChooseCustomerSearchActivity::class.java, started.intent).setup().get()
    }

    /**
     * Collects the text of every TextView under view, depth first; buttons count because they
     * extend TextView. Other leaf views contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Clicks the first TextView, in depth-first order, whose text equals text exactly; any stops
     * at the first hit. It returns false if nothing matched or if the matching view's performClick
     * returned false.
     */
    private fun tapText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { tapText(view.getChildAt(it), text) }
        else -> false
    }

    @After
    fun stop() = backend.stop()

    /**
     * Reads the name label of each bound row from the shared rows helper.
     */
    private fun names(list: RecyclerView) =
        list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() }

    @Test
    fun listsSearchesAndHandsThePickedCustomerBack() {
        val screen = open(ChooseCustomerSearchActivity.MODE_SELECT)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // first page: the signed-in user's customers in the chosen building
        waitFor("the first page") { names(list) == listOf("Zhang San", "Li Si") }
        // first() is taken as the request sent when the screen opened and last() below as the
        // search, so both rely on the order of the bodies list.
        val first = backend.bodies("/dt-customer/clUserCustomer/findAllCustomerForApp").first()
        assertEquals("U1", first.getString("userId"))
        assertEquals("B1", first.getString("buildingId"))
        assertEquals("R7", first.getString("roleId"))
        // getString would also accept a number here, so this checks the value, not its JSON type.
        assertEquals("1", first.getString("pageNum"))

        // typing searches once the text has rested for 500 ms
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("Zhang")
        // Idling the main looper for the 500 ms rest period lets the delayed search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor("the search answer") { names(list) == listOf("Zhang San") }
        // The search request carries the typed text unchanged in nameOrPhone.
        assertEquals("Zhang", backend.bodies("/dt-customer/clUserCustomer/findAllCustomerForApp").last().getString("nameOrPhone"))

        // a tap hands the customer back to the caller
        nextTapAccepted()
        list.rows()[0].performClick()
        // The pick finishes the screen without any looper idling between the click and these
        // checks.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result comes back under the literal key choose_customer as a Serializable
        // CustomerListResult built from row C1.
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("choose_customer") as CustomerListResult
        assertEquals("C1", picked.customerId)
        assertEquals("UC1", picked.userCustomerId)
    }

    @Test
    fun forASubscriptionAnUnvisitedCustomerIsStoppedByAPromptAndAVisitedOneIsCheckedFirst() {
        // MODE_VISIT is the mode that the home screen's subscription entry is expected to use.
        val screen = open(ChooseCustomerSearchActivity.MODE_VISIT)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the first page") { names(list).size == 2 }

        // not yet visited: a prompt to check them in first; cancelling leaves the choice open
        nextTapAccepted()
        list.rows()[0].performClick()
        // The dialog must already be showing right after the click, with no idling in between.
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        val shown = texts(prompt.window!!.decorView)
        assertTrue(shown.toString(), shown.contains("客户需到访后才可发起认购，请先为客户签到"))
        assertTrue(shown.containsAll(listOf("去签到", "取消")))
        // A true result shows that the cancel label was found and clicked. The dialog must then
        // close while the screen stays open for another pick.
        assertTrue(tapText(prompt.window!!.decorView, "取消"))
        assertFalse(prompt.isShowing)
        assertFalse(screen.isFinishing)

        // visited: the server is asked whether the profile is complete, and a complete one is handed back
        nextTapAccepted()
        list.rows()[1].performClick()
        // Here finishing waits on a server round trip, so it is polled instead of asserted at once
        // as in the first test.
        waitFor("the profile check") { screen.isFinishing }
        // single() also proves that tapping the unvisited customer never reached the profile
        // check.
        val check = backend.bodies("/dt-customer/customer/checkCustomerInfoIsComplete").single()
        assertEquals("UC2", check.getString("userCustomerId"))
        assertEquals("B1", check.getString("buildingId"))
        // The handler's "false" answer is what lets this customer through to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("C2", (shadowOf(screen).resultIntent.getSerializableExtra("choose_customer") as CustomerListResult).customerId)
    }
}
