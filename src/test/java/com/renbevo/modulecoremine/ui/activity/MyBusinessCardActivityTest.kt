/*
 * Robolectric tests of the business card screen, reached by its ARouter path. Backend answers the
 * card detail with the user's details and one building. The card RecyclerView shows the user
 * header first and the building last, with a nested list of house types. The edit link opens
 * PersonalActivity for a result. A second test swaps in a card with no building and checks the
 * header still appears.
 */
package com.renbevo.modulecoremine.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user's business card: their details over the building they sell. */
@RunWith(RobolectricTestRunner::class)
class MyBusinessCardActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-user/v1/card/getUserCardDetail") {
            // One building whose bedrooms [2, 3] become two house-type tags.
            JSONObject().put("userName", "Li Si").put("phone", "13800000001").put("wechat", "lisi_wx").put("servedPeopleNum", "36")
                .put("workExperienceDesc", "3-5年")
                .put("buildingInfos", JSONArray().put(JSONObject().put("buildingAlias", "Sunny Garden").put("salesStatus", "在售")
                    .put("buildingBrightSpot", "By the river").put("bedrooms", JSONArray().put(2).put(3)))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheCardAndItsEditButtonOpensTheProfile() {
        // its @Route path: no launcher in the code names it
        ARouter.getInstance().build("/modulecoremine/MyBusinessCardActivity").navigation()
        val screen = opened(MyBusinessCardActivity::class.java)
        val card = screen.findViewById<RecyclerView>(R.id.rvBusinessCard)
        // The adapter is set only after the card answer arrives, so both checks are polled.
        waitFor("the card") { card.adapter != null && card.rows().isNotEmpty() }
        val header = card.rows().first()
        assertEquals("Li Si", header.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("13800000001", header.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals("lisi_wx", header.findViewById<TextView>(R.id.tvWechat).text.toString())
        // The served count gets the 人 suffix: "36" shows as "36人".
        assertEquals("36人", header.findViewById<TextView>(R.id.tvServiceNumber).text.toString())
        val footer = card.rows().last()
        assertEquals("Sunny Garden", footer.findViewById<TextView>(R.id.tvBuildingName).text.toString())
        assertEquals("By the river", footer.findViewById<TextView>(R.id.tvCardSlogan).text.toString())
        val houseTypes = footer.findViewById<RecyclerView>(R.id.rvHouseType)
        assertEquals(2, houseTypes.adapter!!.itemCount)
        // Bedroom count 2 is shown as 二室.
        assertEquals("二室", houseTypes.rows()[0].findViewById<TextView>(R.id.tvItemCustomerTagContent).text.toString())

        header.findViewById<TextView>(R.id.tvEditPersonalInfo).performClick()
        val profile = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PersonalActivity::class.java.name, profile.intent.component?.className)
        // The profile is started for a result with request code 291.
        assertEquals(291, profile.requestCode)
    }

    @Test
    fun anAgentWithNoBuildingStillSeesTheirCard() {
        // Registered after start(), so this card, with no phone, WeChat or building, is what the
        // screen receives.
        backend.answer("/dt-user/v1/card/getUserCardDetail") {
            JSONObject().put("userName", "Li Si").put("servedPeopleNum", "36").put("workExperienceDesc", "3-5年")
                .put("buildingInfos", JSONArray()).toString()
        }
        ARouter.getInstance().build("/modulecoremine/MyBusinessCardActivity").navigation()
        val card = opened(MyBusinessCardActivity::class.java).findViewById<RecyclerView>(R.id.rvBusinessCard)
        waitFor("the card") { card.adapter != null && card.rows().isNotEmpty() }
        assertEquals("Li Si", card.rows().first().findViewById<TextView>(R.id.tvUserName).text.toString())
    }
}
