package com.renbevo.modulemanager.ui.activity.distribute

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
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
class PublicCustomerDistributeActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // how many customers the pool holds of each kind
        backend.answer("/dt-customer/customerPublicPool/app/list/leftCount") {
            // The four counts all differ (1, 2, 3 and 6 in all), so the tab count asserted later
            // shows which of them that tab reads.
            JSONObject().put("all", 6).put("leaveUserDealSum", 1).put("leaveUserVisitSum", 2).put("leaveUserClueSum", 3).toString()
        }
        // the pool's customers of one kind (3: clue customers of consultants who left)
        backend.answer("/dt-customer/customerPublicPool/app/page") { body ->
            val records = if (body.optString("buildingId") == "B1" && body.optString("classify") == "3") JSONArray()
                .put(JSONObject().put("name", "Zhang San").put("customerPublicId", "41"))
                .put(JSONObject().put("name", "Zhao Liu").put("customerPublicId", "42")) else JSONArray()
            JSONObject().put("records", records).put("total", records.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun handsTheTickedPoolCustomerToTheConsultantPicker() {
        // the public customer pool, on its 离案成员线索客户 tab, opens it this way
        RoutePaths.openPublicCustomerDistribute("3")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(PublicCustomerDistributeActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val tabs = screen.findViewById<RecyclerView>(R.id.rvPublicCustomerTab)
        // Answers come back on the main looper, so the rows are polled until both customers are
        // laid out.
        waitFor("the pool's clue customers") { list.rows().size == 2 }
        assertEquals(listOf("Zhang San", "Zhao Liu"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // The third tab shows 3, which is the leaveUserClueSum count.
        assertEquals("3", tabs.rows()[2].findViewById<TextView>(R.id.tvTodoTaskNum).text.toString())

        list.rows()[0].performClick()
        // The tick above counts as a tap, so the click time is reset or this Next step tap would
        // fall inside the 600 ms window and be dropped.
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvNextStep).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChoseConsultantActivity::class.java.name, picker.intent.component!!.className)
        assertEquals("2", picker.intent.getStringExtra("type"))
        // The ticked row's customerPublicId "41" reaches the shared chooser as the number 41, and
        // is its only id.
        assertEquals(listOf(41), SingleChooseConsultant.get().customerIds)
    }
}
