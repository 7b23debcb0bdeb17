/*
 * Checks that the customer-question picker hands back only questions that carry a
 * questionAnswerId. Setup starts the fake backend, makes the question-list endpoint return two
 * questions of which only Parking? has an id, and signs in. The test then opens the screen for
 * building B1, taps both rows, confirms from the title bar and parses the activity's result extra.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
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

/** The report's customer questions: the questions tapped go back to the report when 确定 is tapped. */
@RunWith(RobolectricTestRunner::class)
class EsCustomerQuestionActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh Backend, started in start()
     * and stopped in stop().
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the second question comes without a questionAnswerId
        backend.answer("/dt-base/v1/faqs/info/question-answer/detail/list") {
            JSONArray().put(JSONObject().put("questionAnswerId", "QA1").put("questionDesc", "Parking?"))
                .put(JSONObject().put("questionDesc", "Schools?")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aQuestionWithoutAnAnswerIdIsNotChosen() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(EsCustomerQuestionActivity::class.java,
            Intent(app, EsCustomerQuestionActivity::class.java).putExtra("buildingId", "B1")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The rows arrive asynchronously from the fake backend, so the test polls until both are
        // bound before touching them.
        waitFor("the questions") { list.rows().size == 2 }
        val rows = list.rows()
        // The id-less row is tapped too, so a one-entry result shows that row was dropped, not
        // merely left unselected.
        rows[1].findViewById<View>(R.id.esLlQuestionLayout).performClick()
        rows[0].findViewById<View>(R.id.esLlQuestionLayout).performClick()
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.esTvBuildingQuestion).rlRight!!.performClick()

        val chosen = JSONArray(shadowOf(screen).resultIntent.getStringExtra("add_analysis_content"))
        assertEquals(1, chosen.length())
        assertEquals("QA1", chosen.getJSONObject(0).getString("questionAnswerId"))
    }
}
