/*
 * Checks the need-choosing screen, which a caller starts for a result with earlier choices handed
 * over as an id map and a name map keyed by field. The screen shows those choices row by row. A
 * metro line is then picked from a dialog filled from the server. Confirming through the title bar
 * returns the ids and names, and the earlier loop line must be kept next to the new metro choice.
 * The stub serves one loop line and two metro lines.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DTCustomerNeedActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-business/customer/getLoopLine") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("loopLineId", "L1").put("loopLineName", "Inner Ring"))).toString()
        }
        backend.answer("/dt-business/customer/getMetroList") {
            JSONObject().put("list", JSONArray()
                .put(JSONObject().put("metroId", "M1").put("metroName", "Line 1"))
                .put(JSONObject().put("metroId", "M2").put("metroName", "Line 2"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Finds a row by its title text. first throws if no bound row has that title, so call it only
     * after the rows are bound.
     */
    private fun row(list: RecyclerView, title: String) =
        list.rows().first { it.findViewById<TextView>(R.id.tvItemEditSelName)?.text?.toString() == title }

    @Test
    fun aChosenMetroLineGoesBackToTheCallerWithTheEarlierChoicesKept() {
        // A plain Activity is the caller, so the started intent and its request code can be read
        // from its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the caller hands over what was chosen before: the inner ring
        DTCustomerNeedActivity.start(caller, hashMapOf("intentionLoopLine" to "L1"), hashMapOf("intentionLoopLine" to "Inner Ring"), 5)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        val screen = Robolectric.buildActivity(DTCustomerNeedActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Waits for the 地铁 (metro) row, the one this test changes.
        waitFor("the need items") { list.rows().any { it.findViewById<TextView>(R.id.tvItemEditSelName)?.text?.toString() == "地铁" } }
        // 环线 (loop line) shows the name handed in, not its id L1.
        assertEquals("Inner Ring", row(list, "环线").findViewById<TextView>(R.id.tvItemEditSelContent).text.toString())
        // 地铁 has no earlier choice, so it shows 不限 ("no limit").
        assertEquals("不限", row(list, "地铁").findViewById<TextView>(R.id.tvItemEditSelContent).text.toString())

        // the metro lines of the city, as the server lists them; Line 2 is picked
        nextTapAccepted()
        row(list, "地铁").performClick()
        // getLatestDialog returns the dialog that the row click opened.
        val dialog = ShadowDialog.getLatestDialog()
        val tags = dialog.findViewById<RecyclerView>(R.id.rvDialogChooseTagInfo)
        // Tags keep the server's order.
        assertEquals(listOf("Line 1", "Line 2"), tags.rows().map { it.findViewById<TextView>(R.id.tvItemTagContent).text.toString() })
        nextTapAccepted()
        tags.rows()[1].performClick()
        nextTapAccepted()
        // The pick only reaches the row after the dialog's enter button is pressed.
        dialog.findViewById<View>(R.id.tvDialogChooseTagEnter).performClick()
        waitFor("the picked line") { row(list, "地铁").findViewById<TextView>(R.id.tvItemEditSelContent).text.toString() == "Line 2" }

        nextTapAccepted()
        // The title bar's right button confirms. rlRight is nullable, so !! fails the test if the
        // view has none.
        screen.findViewById<TitleView>(R.id.tvDTCustomerNeedTitle).rlRight!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val back = shadowOf(screen).resultIntent
        // In the result, "info" maps field keys to ids and "name" maps them to display names.
        @Suppress("UNCHECKED_CAST") val info = back.getSerializableExtra("info") as HashMap<String, Any>
        @Suppress("UNCHECKED_CAST") val names = back.getSerializableExtra("name") as HashMap<String, String>
        assertEquals("M2", info["intentionSubway"])
        assertEquals("Line 2", names["intentionSubway"])
        // The earlier loop line must survive in the names map.
        assertEquals("Inner Ring", names["intentionLoopLine"])
    }
}
