/*
 * Runs the clue list screen against a fake clue endpoint that filters two clues by building,
 * source, search text and the maintain choices in each request, so what the list shows reflects
 * exactly what the screen sent. Setup also answers the building team, the tab counts and the top
 * filter options, then signs in and stores B1 as the chosen building. The tests check the first
 * load and opening a clue, the source tabs and the search, and the more-filter's maintain choice.
 * Each narrowing is checked both by the rows shown and by the last request body.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
class ClueCustomerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/v1/building/team/findBuildingTeamList") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden").put("onRecord", true))).toString()
        }
        backend.answer("/dt-customer/customer/clue/app/clueList/leftCount") {
            // These counts feed the tab labels: all 2 is expected as 全部（2） and manual 1 as 手动录入1.
            JSONObject().put("all", "2").put("manual", "1").put("marketing", "1").toString()
        }
        backend.answer("/dt-customer/customer/appList/top") { JSONObject().put("customerMaintain", JSONArray()).put("schedules", JSONArray()).toString() }
        // the consultant's clues of the building
        backend.answer("/dt-customer/clUserCustomer/appClueListForCounselor") { body ->
            // Li Lei came from the building's marketing (1), Han Meimei was entered by hand (2)
            val all = listOf(JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("name", "Li Lei").put("phone", "13800000001").put("hasCustomer", true).put("source", 1),
                JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("name", "Han Meimei").put("phone", "13800000002").put("hasCustomer", false).put("source", 2))
            // Li Lei is one the project assigned (客户维护 1), Han Meimei has no WeChat bound (4)
            val maintain = mapOf("UC1" to "1", "UC2" to "4")
            // The maintain codes chosen in the request, as strings. An absent array gives an empty
            // list, which the filter below treats as no restriction.
            val chosen = body.optJSONArray("customerMaintain")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
            // A clue passes only when all four checks hold. The request names building B1. It
            // either has no networkCustomer or one equal to the clue's source. The clue's name
            // contains nameOrPhone. Either no maintain code is chosen or the clue's code is among
            // them. For example, networkCustomer 1 keeps only the clue with source 1.
            val list = all.filter { body.optString("buildingId") == "B1" && (!body.has("networkCustomer") || body.getInt("networkCustomer") == it.getInt("source"))
                && it.getString("name").contains(body.optString("nameOrPhone")) && (chosen.isEmpty() || maintain[it.getString("userCustomerId")] in chosen) }
            // total is the count after filtering, sent as a string.
            JSONObject().put("records", JSONArray(list)).put("total", list.size.toString()).toString()
        }
        signIn()
        // the building chosen on the workbench
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_build_id", "B1")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCluesWithTheTabCountsAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route starts the screen from the application context, so its intent is read from the
        // application's shadow, not the caller's.
        RoutePaths.instance.openClueCustomerList(caller, 1)
        val screen = Robolectric.buildActivity(ClueCustomerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // The second argument raises waitFor's limit for this load.
        waitFor("the clues", 50) { list.rows().size == 2 }
        assertEquals(listOf("Li Lei", "Han Meimei"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // The all tab wraps its count in full-width brackets, while the manual tab appends its
        // count with none.
        assertEquals("全部（2）", screen.findViewById<TextView>(R.id.tvAllType).text.toString())
        assertEquals("手动录入1", screen.findViewById<TextView>(R.id.tvManualEntry).text.toString())
        // The list request carries U1, the user id these tests expect from the sign-in.
        assertEquals("U1", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().optString("userId"))

        // a clue not yet a customer opens its details as type 4
        nextTapAccepted()
        // Row index 1 is the clue with hasCustomer false.
        list.rows()[1].performClick()
        // The details screen is also started from the application context, so its intent comes
        // from the application's shadow.
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C2", details.getStringExtra("customerId"))
        assertEquals("4", details.getStringExtra("type"))
    }

    @Test
    fun theTypeTabsAndTheSearchNarrowTheClues() {
        // The screen is built without an intent, so it relies on the B1 stored in setup: the fake
        // endpoint returns no clues for any other building.
        val screen = Robolectric.buildActivity(ClueCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the clues", 50) { list.rows().size == 2 }

        nextTapAccepted()
        // The marketing tab is expected to send networkCustomer 1, the only value that leaves just
        // the clue whose source is 1.
        screen.findViewById<TextView>(R.id.tvCaseMarket).performClick()
        waitFor("the marketing clues", 50) { list.rows().size == 1 }
        assertEquals("Li Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())

        nextTapAccepted()
        // Going back to the all tab drops networkCustomer, so both clues return before the search
        // starts.
        screen.findViewById<TextView>(R.id.tvAllType).performClick()
        waitFor("all the clues", 50) { list.rows().size == 2 }
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("Han")
        // The search is sent on text change with no tap, and the fake keeps only the name
        // containing the typed text.
        waitFor("the found clue", 100) { list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() } == listOf("Han Meimei") }
        assertEquals("Han", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().optString("nameOrPhone"))
    }

    @Test
    fun theMoreFilterSendsWhatIsChosen() {
        // the building's standing book (no fields of its own here), its city and its search criteria
        backend.answer("/dt-customer/standingbook/building/group") { "{}" }
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        val screen = Robolectric.buildActivity(ClueCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the clues", 50) { list.rows().size == 2 }

        nextTapAccepted()
        // The more-filter panel opens from this row before the options are chosen.
        screen.findViewById<View>(R.id.rlDTCustomerListCustomerFilter).performClick()
        chooseInTheMoreFilter("客户维护", "专案分配", "我的关注")
        // Choosing 专案分配 and 我的关注 under 客户维护 sends the codes "1" and "2". The fake keeps a clue
        // only when its code is among them, so the clue mapped to "1" stays and the one mapped to
        // "4" drops out.
        waitFor("the narrowed clues", 50) { list.rows().size == 1 }
        assertEquals("Li Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())
        assertEquals("[\"1\",\"2\"]", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().getJSONArray("customerMaintain").toString())
        // The filter label shows how many options are chosen, here 2.
        assertEquals("已选2个", screen.findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text.toString())
    }
}
