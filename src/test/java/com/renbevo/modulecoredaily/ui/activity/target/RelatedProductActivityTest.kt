/*
 * Checks the product picker, which returns the chosen product ids to its caller. The canned
 * product list always returns two products, with ids 1 and 2. Each test starts the picker for a
 * result with some ids already chosen, builds it from the recorded intent and waits for both rows.
 * It then toggles one row's check box, confirms, and reads the result the picker set before
 * finishing. The chosen-count text and the screen-level check box are read straight after each
 * toggle, without waiting.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RelatedProductActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-building/product/productListByHousesId") {
            JSONArray().put(JSONObject().put("productId", 1).put("productName", "Tower A").put("productType", "1"))
                .put(JSONObject().put("productId", 2).put("productName", "Tower B").put("productType", "1")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun addsAProductToThoseChosenAndHandsThemBack() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 256 is the request code, the list holds the ids already chosen, and B1 is the building
        // whose products are listed.
        RelatedProductActivity.start(caller, 256, arrayListOf(1), "B1")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(RelatedProductActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvProductTarget)

        waitFor("the building's products") { list.rows().size == 2 }
        assertEquals(listOf("Tower A", "Tower B"), list.rows().map { it.findViewById<TextView>(R.id.tvProductName).text.toString() })
        // A preselected product shows as selected; this is read from isSelected, not isChecked.
        assertEquals(true, list.rows()[0].findViewById<CheckBox>(R.id.cbChoose).isSelected)
        assertEquals("已选1个产品", screen.findViewById<TextView>(R.id.tvChooseTotalCount).text.toString())

        list.rows()[1].findViewById<CheckBox>(R.id.cbChoose).performClick()
        assertEquals("已选2个产品", screen.findViewById<TextView>(R.id.tvChooseTotalCount).text.toString())
        // The cbChoose found on the screen itself reads as checked once both products are ticked.
        assertTrue(screen.findViewById<CheckBox>(R.id.cbChoose).isChecked)

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf(1, 2), shadowOf(screen).resultIntent.getIntegerArrayListExtra("productId"))
        // The picker was started with the same request code that was given to start.
        assertEquals(256, started.requestCode)
    }

    @Test
    fun untickingOneOfAllChosenKeepsTheOther() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RelatedProductActivity.start(caller, 256, arrayListOf(1, 2), "B1")
        val screen = Robolectric.buildActivity(RelatedProductActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvProductTarget)
        waitFor("the building's products") { list.rows().size == 2 }
        // Both products start chosen, so that screen-level box starts checked.
        assertTrue(screen.findViewById<CheckBox>(R.id.cbChoose).isChecked)

        // Unticking the first product drops the count from two to one.
        list.rows()[0].findViewById<CheckBox>(R.id.cbChoose).performClick()
        assertEquals("已选1个产品", screen.findViewById<TextView>(R.id.tvChooseTotalCount).text.toString())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        assertTrue(screen.isFinishing)
        // Only id 2 is left in the result.
        assertEquals(listOf(2), shadowOf(screen).resultIntent.getIntegerArrayListExtra("productId"))
    }
}
