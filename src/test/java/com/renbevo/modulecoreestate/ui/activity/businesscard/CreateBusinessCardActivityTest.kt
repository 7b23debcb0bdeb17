/*
 * Opens the create-card screen with a Backend portrait lookup and checks the thumbnail strip and
 * the preview launch. The answer returns two portraits only for housesId B1, so the adapter
 * reaching three items shows that the screen asked for that building. Tapping the share text
 * records the next activity's intent without opening it, and the intent's extras are then read.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 我的名片 with a portrait task started: the AI portraits made for the building, and the preview they lead to. */
@RunWith(RobolectricTestRunner::class)
class CreateBusinessCardActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-marketing/portrait/select/portrait") { body ->
            val list = JSONArray()
            if (body.optString("housesId") == "B1") {
                list.put(JSONObject().put("portraitId", 11).put("portraitUrl", "/p/11.png"))
                list.put(JSONObject().put("portraitId", 12).put("portraitUrl", "/p/12.png"))
            }
            // The answer is a bare JSON array, not the records and total page that the list
            // screens get.
            list.toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsPortraitsAndOpensThePreview() {
        RoutePaths.openCreateBusinessCard()
        val screen = opened(CreateBusinessCardActivity::class.java)
        val strip = screen.findViewById<RecyclerView>(R.id.rvImge)
        // the "generate" entry first, then one thumbnail a portrait
        waitFor("the portraits") { strip.adapter?.itemCount == 3 }
        // itemCount counts adapter items while rows() counts laid-out rows, and both must be 3.
        assertEquals(3, strip.rows().size)
        // With portraits present, the large preview stays hidden and the banner shows.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ivPreView).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.banner_view).visibility)

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvPreViewShare).performClick()
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(PreviewBusinessCardActivity::class.java.name, preview.component?.className)
        // The defaults -1 and true differ from the expected 0 and false, so a missing extra fails
        // these checks.
        assertEquals(0, preview.getIntExtra("ai_card_index", -1))
        assertFalse(preview.getBooleanExtra("is_ai_card_create", true))
    }
}
