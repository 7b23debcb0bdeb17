/*
 * Drives the customer list screen against a Backend whose answers for the building list, the
 * reminder and the customer list are set in start(), then checks both the rows shown and the
 * request bodies the screen sent. The list answer filters by the request's buildingId, nameOrPhone
 * and customerMaintain, so each test can tell from the rows which filter went out. Every test
 * waits for the two unfiltered rows before it acts. chooseInTheMoreFilter picks options of one
 * filter in the 更多 popup and confirms them, looking each row up by its title text.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.view.calendarinterval.CalendarList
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
class NewDtCustomerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Answers with one building, B1, which is the id the customer-list answer requires and the
        // one stored as d_build_id below.
        backend.answer("/dt-user/v1/building/team/findBuildingTeamList") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden").put("onRecord", true))).toString()
        }
        // one reminder: a customer whose details are not complete
        backend.answer("/dt-customer/customer/appList/top") {
            JSONObject().put("customerMaintain", JSONArray().put(JSONObject().put("status", "11").put("number", 1)
                .put("userCustomerIds", JSONArray().put("UC1")))).toString()
        }
        // A missing nameOrPhone reads as an empty string, which every name contains, and an empty
        // customerMaintain keeps every customer, so an unfiltered request returns both rows.
        // Example: customerMaintain ["1","2"] keeps UC1 (mapped to "1") and drops UC2 (mapped to
        // "4"), leaving one row.
        backend.answer("/dt-customer/clUserCustomer/appClueListForCounselor") { body ->
            // Li Lei is one the project assigned (客户维护 1), Han Meimei has no WeChat bound (4)
            val maintain = mapOf("UC1" to "1", "UC2" to "4")
            val chosen = body.optJSONArray("customerMaintain")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
            val list = if (body.optString("buildingId") == "B1") listOf(
                JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("name", "Li Lei").put("phone", "13800000001").put("historyInfoId", "H1"),
                JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("name", "Han Meimei").put("phone", "13800000002"))
                .filter { it.getString("name").contains(body.optString("nameOrPhone")) && (chosen.isEmpty() || maintain[it.getString("userCustomerId")] in chosen) }
            else listOf()
            // total goes out as a string, and the first test checks the screen's count text
            // against it.
            JSONObject().put("records", JSONArray(list)).put("total", list.size.toString()).toString()
        }
        signIn()
        // the building chosen on the workbench
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_build_id", "B1")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCustomersWithTheReminderAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.instance.openDTCustomerList(caller, 1)
        val screen = Robolectric.buildActivity(NewDtCustomerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Both rows must be bound before their names are read; 2 is the count the unfiltered
        // answer gives.
        waitFor("the customers", 50) { list.rows().size == 2 }
        assertEquals(listOf("Li Lei", "Han Meimei"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        assertEquals("共2个客户", screen.findViewById<TextView>(R.id.tvCustomerCount).text.toString())
        assertEquals("您有1个客户的信息未填写完整，请尽快完善", screen.findViewById<TextView>(R.id.tvRemindMessage).text.toString())
        assertEquals("2", backend.bodies("/dt-customer/customer/appList/top").last().optString("type"))

        nextTapAccepted()
        // The first row is C1, whose record carries historyInfoId H1, and both ids are expected as
        // extras on the details intent.
        list.rows()[0].performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C1", details.getStringExtra("customerId"))
        assertEquals("H1", details.getStringExtra("bundle_history_info_id"))
    }

    @Test
    fun theReminderNarrowsTheListToItsCustomersAndIsMarkedRead() {
        // The read-mark call is answered with an empty JSON string.
        backend.answer("/dt-customer/customer/changCustomerHasReadStatus") { "\"\"" }
        val screen = Robolectric.buildActivity(NewDtCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customers", 50) { list.rows().size == 2 }

        // Tapping the reminder should mark its status 11 as read and reload the list with the
        // reminder's own ids, UC1, as userCustomerIds.
        screen.findViewById<TextView>(R.id.tvRemindMessage).performClick()
        waitFor("the read mark") { backend.bodies("/dt-customer/customer/changCustomerHasReadStatus").isNotEmpty() }
        assertEquals("11", backend.bodies("/dt-customer/customer/changCustomerHasReadStatus").single().optString("tipTypes"))
        // Waits for a list request that has userCustomerIds at all, because the earlier unfiltered
        // requests lack the key; only then is the last request checked.
        waitFor("the narrowed list") { backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").any { it.has("userCustomerIds") } }
        assertEquals("[\"UC1\"]", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().getJSONArray("userCustomerIds").toString())
    }

    @Test
    fun theSearchSendsTheTypedName() {
        val screen = Robolectric.buildActivity(NewDtCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customers", 50) { list.rows().size == 2 }

        // Typing alone starts the search, and the answer filters by nameOrPhone, so only the
        // second customer remains once "Han" is sent.
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("Han")
        waitFor("the found customer", 100) { list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() } == listOf("Han Meimei") }
        assertEquals("Han", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().optString("nameOrPhone"))
    }

    @Test
    fun aCreateDateRangeIsSentFromItsFirstDayToItsLast() {
        val screen = Robolectric.buildActivity(NewDtCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customers", 50) { list.rows().size == 2 }

        nextTapAccepted()
        screen.findViewById<View>(R.id.rlDTCustomerListDate).performClick()
        // The date filter opens in a popup window whose content view holds both the calendar and
        // the confirm button.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        val calendar = popup.findViewById<CalendarList>(R.id.calendar)
        // on 创建日期 (the tab it opens on): a month's second week, its first day, then its fourth
        val month = calendar.rows()[0]
        val density = screen.resources.displayMetrics.density
        // Taps one day column in the first month item by dispatching a down and an up event that
        // share one timestamp. x is the column centre: column 0 gives width/14, and column 3 gives
        // width/2. y is 40 plus 1.5 times 44, which is 106, scaled by density, so at density 2.0
        // it is 212 px.
        fun tapDay(column: Int) {
            val (x, y) = month.width / 7f * (column + 0.5f) to (40 + 44 * 1.5f) * density
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Each event is recycled after dispatch because obtain takes it from a shared
                // pool.
                MotionEvent.obtain(t, t, action, x, y, 0).also { month.dispatchTouchEvent(it); it.recycle() }
            }
        }
        // Two taps, on the first and then the fourth day of that week, make the range. The
        // assertions compare against the calendar's own startDate and endDate, so the test does
        // not depend on today's date.
        tapDay(0)
        tapDay(3)
        popup.findViewById<View>(R.id.tvDatePickeOk).performClick()
        waitFor("the dated list") { backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").any { it.has("createDateStart") } }
        val sent = backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last()
        // The range goes out as whole days: the start at 00:00:00 and the end at 23:59:59 of the
        // chosen dates.
        assertEquals("${calendar.startDate} 00:00:00", sent.optString("createDateStart"))
        assertEquals("${calendar.endDate} 23:59:59", sent.optString("createDateEnd"))
    }

    @Test
    fun theMoreFilterShowsTheStandingBookAndSendsWhatIsChosen() {
        // the building's standing book (no fields of its own here), its city and its search criteria, the overdue switch
        backend.answer("/dt-customer/standingbook/building/group") { "{}" }
        // The building info gives a city code and name; the overdue switch answers the JSON string
        // "false".
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        backend.answer("/dt-customer/customer/isHideOverdueCustomerBtn") { "\"false\"" }
        val screen = Robolectric.buildActivity(NewDtCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customers", 50) { list.rows().size == 2 }

        nextTapAccepted()
        screen.findViewById<View>(R.id.rlDTCustomerListCustomerFilter).performClick()
        // Picks two 客户维护 options. The list answer keeps only customers whose maintain value is
        // among those sent, so one row should remain.
        chooseInTheMoreFilter("客户维护", "专案分配", "我的关注")
        waitFor("the narrowed list", 50) { list.rows().size == 1 }
        assertEquals("Li Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())
        val sent = backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last()
        // The two chosen options must arrive as the ids "1" and "2", which the answer maps back to
        // UC1 only.
        assertEquals("[\"1\",\"2\"]", sent.getJSONArray("customerMaintain").toString())
        assertEquals("3", backend.bodies("/dt-customer/standingbook/building/group").single().optString("portType"))
        // The filter label counts the chosen options, here two.
        assertEquals("已选2个", screen.findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text.toString())
    }
}

/**
 * In the 更多 popup CustomerFilterPopWindow shows (both customer lists open it): taps [options] of the filter
 * titled [filter], then 确定.
 */
fun chooseInTheMoreFilter(filter: String, vararg options: String) {
    // Filled inside the wait below, and it stays null until a showing popup is found.
    var popup: View? = null
    waitFor("the more filter") {
        // Only a popup that is still showing counts, so a dismissed earlier popup is not picked
        // up. The wait ends once the popup's filter list has bound rows.
        popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        popup?.findViewById<RecyclerView>(R.id.rvFilter)?.rows()?.isNotEmpty() == true
    }
    // Looked up anew for every option rather than held, so each tap acts on the filter list as it
    // stands after the previous tap. first throws if no row has the title.
    fun row() = popup!!.findViewById<RecyclerView>(R.id.rvFilter).rows()
        .first { it.findViewById<TextView>(R.id.tvDEditTextEditInputTitle)?.text?.toString() == filter }
    for (option in options) {
        // Within the filter's row, the option is matched by its exact text, and a missing option
        // throws NoSuchElementException.
        row().findViewById<RecyclerView>(R.id.rvDEditTextEditMoreTileInfo).rows()
            .map { it.findViewById<TextView>(R.id.tvItemDEditChooseInfo) }.first { it.text.toString() == option }.performClick()
    }
    // The confirm button here carries the id tvDatePickeOk.
    popup!!.findViewById<View>(R.id.tvDatePickeOk).performClick()
}
