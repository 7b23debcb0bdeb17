/*
 * Starts the card preview with index 2 and a true flag, lets the Backend return three cards for
 * building B1, and checks the pager's list and current page.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.app.Activity
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoreestate.model.result.businesscard.BusinessCardPhotoResult
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.zhpan.bannerview.BannerViewPager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The card preview lists the building's cards and, after a new portrait, turns to the card made from it. */
@RunWith(RobolectricTestRunner::class)
class PreviewBusinessCardActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-marketing/portrait/select/card") { body ->
            val list = JSONArray()
            // Cards 1 to 3 each get the url /c/<id>.png, and only when the request names B1.
            if (body.optString("housesId") == "B1") for (id in 1..3) list.put(JSONObject().put("cardId", id).put("cardUrl", "/c/$id.png"))
            list.toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun afterANewPortraitTheCardBeforeTheIndexIsShown() {
        PreviewBusinessCardActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 2, true)
        val screen = opened(PreviewBusinessCardActivity::class.java)
        val pager = screen.findViewById<BannerViewPager<BusinessCardPhotoResult, *>>(R.id.banner_view)
        // The pager is read only once its list holds all three cards, since they arrive with the
        // asynchronous answer.
        waitFor("the cards") { pager.getList().size == 3 }
        assertEquals(listOf("/c/1.png", "/c/2.png", "/c/3.png"), pager.getList().map { it.cardUrl })
        // Index 2 with the flag true lands on item 1, one before the index, which is the middle of
        // the three cards.
        assertEquals(1, pager.getCurrentItem())
    }
}
