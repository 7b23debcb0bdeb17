/*
 * Checks the return-visit list. The Backend answers getReturnVisit with two customers only when
 * the request names user U1 and building B1, and with an empty list otherwise, so the rows shown
 * prove which user and building the screen asked for. One test opens the screen through its
 * ARouter path and reads the names, phones and stage labels from the rows. The other signs in as
 * U9 and expects the no-data view in place of the list.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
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
class ReVisitCustomerListActivityTest {
    private val backend = Backend()

    /**
     * userCustomerId is U followed by the id, so C1 becomes UC1.
     */
    private fun customer(id: String, name: String, phone: String, stage: String) = JSONObject()
        .put("customerId", id).put("userCustomerId", "U$id").put("customerName", name)
        .put("customerPhone", phone).put("stage", stage)

    @Before
    fun start() {
        backend.start()
        // the customers of the signed-in consultant's building that wait for a return visit
        backend.answer("/dt-business/homepage/getReturnVisit") { body ->
            val list = if (body.optString("userId") == "U1" && body.optString("buildingId") == "B1")
                JSONArray().put(customer("C1", "Li Lei", "13800000001", "1")).put(customer("C2", "Han Meimei", "13800000002", "2"))
            else JSONArray()
            // total is the list's length as a string: 2 for the matching user and building, 0
            // otherwise.
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCustomersWaitingForAReturnVisit() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build(RoutePaths.ReVisitCustomerList).navigation(caller)
        // ARouter launches the screen; the intent is read from the application's shadow, and the
        // screen is then built from it.
        val started = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(ReVisitCustomerListActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the customers") { list.rows().size == 2 }
        val rows = list.rows()
        assertEquals(listOf("Li Lei", "Han Meimei"), rows.map { it.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherName).text.toString() })
        assertEquals(listOf("13800000001", "13800000002"), rows.map { it.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).text.toString() })
        // the stage names the visit: 首访 for stage 1, 回笼 for stage 2
        assertEquals(listOf("首访", "回笼"), rows.map { it.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType).text.toString() })
        // With rows present, the no-data view stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llNoDataRoot).visibility)
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyView() {
        // Signing in again as U9 makes the answer's filter fail, so the list comes back empty.
        signIn(userId = "U9")
        val screen = Robolectric.buildActivity(ReVisitCustomerListActivity::class.java).setup().get()
        // Both conditions are needed: the request must have gone out, and the no-data view must be
        // showing.
        waitFor("the empty answer") { backend.bodies("/dt-business/homepage/getReturnVisit").isNotEmpty() && screen.findViewById<View>(R.id.llNoDataRoot).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rvInfo).visibility)
    }
}
