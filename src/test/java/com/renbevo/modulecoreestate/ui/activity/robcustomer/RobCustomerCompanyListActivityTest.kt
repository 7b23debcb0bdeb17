/*
 * Checks the company customer pool. Setup answers the daily count with "8", returns UC5 and UC6
 * only for obtainType "1", and signs in. The test opens the screen through its route with a title
 * and checks the rows, the rule text and the first request. It then taps the title's right view
 * and checks that the obtainType "2" request leaves the empty view showing.
 */
package com.renbevo.modulecoreestate.ui.activity.robcustomer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RobCustomerCompanyListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // The count arrives as the string "8" and shows in the rule text as 每日最多抢8个客户.
        backend.answer("/dt-building/protectionPeriodConfig/app/companySnatchingCustomerCount") { "\"8\"" }
        // the company pool: customers of the building's own area (obtain type 1), none in a chosen area (type 2)
        backend.answer("/dt-customer/snatchingPool/app/snatchingCompanyPoolPage") { body ->
            val records = JSONArray()
            // Any other obtainType gets an empty page, which is what the refresh below relies on.
            if (body.optString("obtainType") == "1") {
                records.put(JSONObject().put("userCustomerId", "UC5").put("phone", "139****0005").put("focusArea", "Xihu")
                    .put("intentionPurpose", "Home").put("intentionTotalPrice", "300-400万").put("intentionArea", "90-120㎡"))
                // UC6 carries only phone and focusArea.
                records.put(JSONObject().put("userCustomerId", "UC6").put("phone", "139****0006").put("focusArea", "Binjiang"))
            }
            JSONObject().put("records", records).put("total", records.length()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCompanyPoolThenSaysWhenAChosenAreaHasNone() {
        // The route argument becomes the screen title, asserted next.
        RoutePaths.openRobCustomerCompanyList("抢公客")
        val screen = opened(RobCustomerCompanyListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvRobCustomerList)
        assertEquals("抢公客", screen.findViewById<TitleView>(R.id.tvRobTitle).tvTitle?.text.toString())

        waitFor("the pool") { list.rows().size == 2 }
        fun texts(id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("139****0005", "139****0006"), texts(R.id.tvRobCustomerPhone))
        assertEquals(listOf("Xihu", "Binjiang"), texts(R.id.tvLocalized))
        // missing intentions show as "-"
        assertEquals(listOf("Home", "-"), texts(R.id.tvGoal))
        assertEquals(listOf("300-400万", "-"), texts(R.id.tvMoney))
        assertEquals(listOf("90-120㎡", "-"), texts(R.id.tvArea))
        // The rule text is polled on its own, since it fills from the count answer, not the pool
        // page.
        waitFor("the daily limit") { screen.findViewById<TextView>(R.id.tvRobSettingText).text.toString() == "每日最多抢8个客户抢客后即生成线索，需完成线索跟进任务" }
        // first() is the initial load; the test never passes B1, so it comes from the signed-in
        // state.
        val first = backend.bodies("/dt-customer/snatchingPool/app/snatchingCompanyPoolPage").first()
        assertEquals("B1", first.getString("buildingId"))

        // the title's refresh asks for the chosen area, which has nobody
        screen.findViewById<TitleView>(R.id.tvRobTitle).tvRight!!.performClick()
        waitFor("the empty view") { screen.findViewById<View>(R.id.rlRobCustomerListNull).visibility == View.VISIBLE }
        assertEquals("2", backend.bodies("/dt-customer/snatchingPool/app/snatchingCompanyPoolPage").last().getString("obtainType"))
        assertEquals("所选区域内暂无可抢客户", screen.findViewById<TextView>(R.id.tvDataNullHint).text.toString())
        // With no records the list is hidden and the empty view is shown in its place.
        assertEquals(View.GONE, list.visibility)
    }
}
