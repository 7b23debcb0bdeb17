/*
 * Exercises the field-side daily edit screen under Robolectric against a local Backend. Canned
 * answers are registered in start() before signIn(), and the Backend is stopped after each test.
 * Each test starts the screen from a plain caller Activity and rebuilds it from the intent the
 * caller launched for a result. It then polls the card list until the loaded summary appears. The
 * first test follows the summary card into AddTodaySummaryActivity and then saves; the second
 * leaves by the title bar's back. Both expect RESULT_OK handed back.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.app.Activity
import android.view.View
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
class EditCaseDailyActivityTest {
    /**
     * JUnit 4 builds a fresh test instance for every test method, so answers and recorded request
     * bodies never carry over between tests.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            // Only one model card is configured: the clue card, with no child fields.
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                .put("childModelConfig", JSONArray())).toString()
        }
        // the day's summary written for the building
        backend.answer("/dt-building/dailySection/findDailySection") { body ->
            if (body.optString("buildingId") == "B1" && body.optString("date") == "2026-12-17")
                // Only a request carrying both buildingId B1 and date 2026-12-17 gets this
                // section; any other request gets a JSON null. The expected summary text appearing
                // therefore also proves the screen sent both values from its start arguments.
                JSONObject().put("id", "S1").put("content", "Ten visits, two deals").put("imageUrls", "").toString()
            else "null"
        }
        backend.answer("/analysis-bi/order/dailyPaperMerge") {
            // Answers 7 clues whatever the body says, so these figures do not depend on the
            // request.
            JSONObject().put("customer", JSONObject().put("totalClueCount", "7")).toString()
        }
        backend.answer("/dt-building/dailyGeneration/noToken/findDailyGenerationAllocationHomePage") { "null" }
        backend.answer("/dt-customer/clUserCustomer/configCustomerList") { JSONObject().put("list", JSONArray()).toString() }
        backend.answer("/dt-building/dailyActionLog/createDailyActionLog") { "\"ok\"" }
        // Both logging and task update answer with a plain JSON string; the save test checks only
        // that the update request went out once, carrying the day.
        backend.answer("/dt-customer/task/updateTask") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheDaysSectionsOpensTheSummaryAndSaves() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCaseDailyActivity.start(caller, "2026-12-17", "B1", "Sunny Garden", "TODAY", 9)
        val screen = Robolectric.buildActivity(EditCaseDailyActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Re-queries the rows on every call, because the list rebinds as answers arrive. Returns
        // null until the card holding the edit label is laid out.
        fun summary() = cards.rows().firstOrNull { it.findViewById<TextView>(R.id.tvTodaySummaryEdit) != null }

        // The text "Ten visits, two deals" only comes back for B1 on 2026-12-17, so passing this
        // wait confirms the request parameters too.
        waitFor("the day's summary") { summary()?.findViewById<TextView>(R.id.tvDailyTextContent)?.text?.toString() == "Ten visits, two deals" }
        assertEquals("Sunny Garden", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        // The date line is the fixed 日期： prefix followed by the date passed to start().
        assertEquals("日期：2026-12-17", screen.findViewById<TextView>(R.id.tvChooseDate).text.toString())
        assertEquals("编辑今日小结", summary()!!.findViewById<TextView>(R.id.tvTodaySummaryEdit).text.toString())

        // 编辑今日小结 opens the summary form on the written summary
        nextTapAccepted()
        summary()!!.findViewById<TextView>(R.id.tvTodaySummaryEdit).performClick()
        val form = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddTodaySummaryActivity::class.java.name, form.intent.component?.className)
        // The form gets the section's id S1 as orderId and the day as start_time. Comparing the
        // two as one pair reports both values in a single failure.
        assertEquals("S1" to "2026-12-17", form.intent.getStringExtra("orderId") to form.intent.getStringExtra("start_time"))

        // 保存: the day's report task is marked and the screen hands back
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSave).performClick()
        // Saving sends its request asynchronously, so the test waits until a body is recorded.
        // single() on the next line then fails if more than one update went out.
        waitFor("the report task updated") { backend.bodies("/dt-customer/task/updateTask").isNotEmpty() }
        assertEquals("2026-12-17", backend.bodies("/dt-customer/task/updateTask").single().optString("date"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun leavingWithoutSavingStillHandsBackOk() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCaseDailyActivity.start(caller, "2026-12-17", "B1", "Sunny Garden", "TODAY", 9)
        val screen = Robolectric.buildActivity(EditCaseDailyActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the day's summary") { cards.rows().any { it.findViewById<TextView>(R.id.tvDailyTextContent)?.text?.toString() == "Ten visits, two deals" } }

        // the title bar's back, not 保存
        screen.findViewById<View>(R.id.rlLeft).performClick()
        // The back control finishes the screen straight away, with no save request needed.
        assertTrue(screen.isFinishing)
        // Leaving without saving yields the same RESULT_OK as the save path.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
