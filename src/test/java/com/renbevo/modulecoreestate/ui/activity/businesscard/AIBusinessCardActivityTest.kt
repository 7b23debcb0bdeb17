/*
 * Opens the business-card screen through RoutePaths against a local Backend that answers the user
 * lookup and the building info, then reads the rendered card's texts. The user answer gives a real
 * name only when the request's userId is U1, so the name assertion also checks which user the
 * screen asked for. The second test writes a role permission code to shared preferences before the
 * screen opens. It then checks that the AI-card tab and its layout appear instead of the plain
 * card alone.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AIBusinessCardActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the consultant's card and the building it advertises
        backend.answer("/dt-user/v1/aggs/user/get") { body ->
            JSONObject().put("userName", if (body.optString("userId") == "U1") "Li Lei" else "?")
                .put("phone", "13800000000").put("wechat", "lilei").toString()
        }
        // The building answer ignores the request body; its residence block feeds the price and
        // house-type lines.
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") {
            JSONObject().put("housesId", "B1").put("housesName", "Sunny Garden").put("salesStatus", "onSales")
                .put("showFlag", "1").put("areaName", "Xihu").put("streetName", "Wensan Rd").put("detailedAddress", "No. 8")
                .put("residence", JSONObject().put("referenceHouseType", "3").put("pricePriority", 2)
                    .put("referenceTotalPriceMin", "300").put("referenceTotalPriceMax", "500")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheConsultantsCardWithTheirBuilding() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAIBusinessCard(host, 273)
        val screen = opened(AIBusinessCardActivity::class.java)
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

        // The building name is the awaited signal, and the user fields are asserted right after it
        // without a wait of their own.
        waitFor("the building") { text(R.id.tvBuildingName) == "Sunny Garden" }
        assertEquals("Li Lei", text(R.id.tvUserName))
        assertEquals("13800000000", text(R.id.tvPhone))
        // salesStatus onSales is displayed as 在售.
        assertEquals("在售", text(R.id.tvSaleStatus))
        // referenceHouseType "3" is displayed as 3室.
        assertEquals("3室", text(R.id.tvHouseType))
        assertEquals("参考总价", text(R.id.tvTotalPriceHint))
        // The min of 300 and max of 500 render as 约300-500万/套, and with pricePriority 2 the hint
        // reads 参考总价.
        assertEquals("约300-500万/套", text(R.id.tvTotalPriceContent))
        // areaName and streetName are joined by a hyphen, then a space and detailedAddress follow,
        // all after the 楼盘地址： prefix.
        assertEquals("楼盘地址：Xihu-Wensan Rd No. 8", text(R.id.tvBuildingAdress))
        // without the AI-card permission only the plain card is offered
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvAICard).visibility)
    }

    @Test
    fun withTheAICardPermissionTheTwoTabsSayWhatTheyOpen() {
        // The code is written before the screen opens, so it is already stored when the screen
        // reads it.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102040100")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAIBusinessCard(host, 273)
        val screen = opened(AIBusinessCardActivity::class.java)
        assertEquals("AI名片", screen.findViewById<TextView>(R.id.tvAICard).text.toString())
        assertEquals("普通名片", screen.findViewById<TextView>(R.id.tvNormalCard).text.toString())
        // it opens on the AI card, in the AI card's look: no banner above the tabs
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bg_image).visibility)
    }
}
