/*
 * Exercises the report-and-notes screen opened through its default route. Setup gives an empty
 * shared-note list, returns notes N1 and N2 only for building B1, signs in and stores a single
 * permission code. Each test then reads the tabs, the title's right button and the notes list. It
 * checks what was sent through the bodies the fake backend recorded or, for the share call,
 * through the raw request's query parameters.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.renbevo.modulecoreestate.ui.fragment.report.EsCreateReportFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** Home's 报备 entry opens the report-and-notes screen; a consultant with only the notes tab sees their notes. */
@RunWith(RobolectricTestRunner::class)
class EsReportAndNotesActivityTest {
    private val backend = Backend()

    /**
     * Builds one note as the list endpoint returns it, with checkState 1 and an empty imgFiles
     * array; its first line becomes the row title, e.g. "Open day" from "Open day\n\nBring the
     * price list".
     */
    private fun note(id: String, text: String) = JSONObject().put("id", id).put("contentText", text).put("checkState", 1)
        .put("noteFiles", JSONObject().put("imgFiles", JSONArray()))

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-marketing/note/getShareNoteList") {
            JSONObject().put("list", JSONArray()).put("total", "0").toString()
        }
        backend.answer("/dt-marketing/note/getNoteList") { body ->
            val list = JSONArray()
            // Notes come back only when the request's housesId is B1, which the test never passes,
            // so it comes from the signed-in state.
            if (body.optString("housesId") == "B1") list.put(note("N1", "Open day\n\nBring the price list")).put(note("N2", "Parking"))
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
        // With only "0102020100" the report tab is hidden; the second test stores "0102020000" as
        // well to get both tabs.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "[\"0102020100\"]")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheNotesOfTheSignedInBuilding() {
        RoutePaths.openEsReportAndNotesDefault()
        val screen = opened(EsReportAndNotesActivity::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvEsReport).visibility)
        // the notes tab is the one shown, with the deleted-notes button in the title
        assertEquals(View.VISIBLE, screen.findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.visibility)

        // The list belongs to the notes fragment, so it is looked up in that fragment's view
        // rather than the activity's.
        val list = screen.reportNotesListFragment.requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // drop(1) skips the first row, which is not a note: two notes make three rows, as the
        // sharing test also expects.
        fun titles() = list.rows().drop(1).map { it.findViewById<TextView>(R.id.tvNotesTitle).text.toString() }
        waitFor("the notes") { titles().size == 2 }
        assertEquals(listOf("Open day", "Parking"), titles())
        // The latest request must ask for page 1 with delFlag false.
        val sent = backend.bodies("/dt-marketing/note/getNoteList").last()
        assertEquals(false, sent.getBoolean("delFlag"))
        assertEquals(1, sent.getInt("page"))
    }

    @Test
    fun withBothTabsTheReportComesFirstAndTheDeletedNotesButtonShowsOnTheNotesTab() {
        // The consultant role plus both codes gives two fragments with the report one at index 0,
        // so the pager starts there and the right button stays hidden.
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "[\"0102020000\",\"0102020100\"]")
        RoutePaths.openEsReportAndNotesDefault()
        val screen = opened(EsReportAndNotesActivity::class.java)
        assertEquals(2, screen.mFragments.size)
        assertTrue(screen.mFragments[0] is EsCreateReportFragment)
        val right = screen.findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight!!
        assertEquals(View.GONE, right.visibility)

        screen.findViewById<TextView>(R.id.tvReportNotes).performClick()
        // The button follows the page change, so it is polled rather than checked at once; item 1
        // is the notes page.
        waitFor("the notes tab") { right.visibility == View.VISIBLE }
        assertEquals(1, screen.getViewPagerView()?.currentItem)
    }

    @Test
    fun sharingANoteAsksFirstThenTellsTheServerAndTheRowOffersToStop() {
        backend.answer("/dt-marketing/note/updateNoteShare") { "\"ok\"" }
        RoutePaths.openEsReportAndNotesDefault()
        val screen = opened(EsReportAndNotesActivity::class.java)
        val list = screen.reportNotesListFragment.requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // Three rows are the leading non-note row plus N1 and N2, so rows()[1] is N1, which starts
        // out unshared.
        waitFor("the notes") { list.rows().size == 3 }
        val toggle = list.rows()[1].findViewById<TextView>(R.id.ivSwitchShare)
        assertEquals("开启共享", toggle.text.toString())

        nextTapAccepted()
        toggle.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("共享笔记后，案场内的所有人员均可查看和复制此笔记！", dialog.findViewById<TextView>(R.id.tvDelNotesTitle).text.toString())
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvCopySure).performClick()

        // Takes recorded requests one at a time, waiting up to a second each, until the share call
        // appears; if none arrives, takeRequest gives null, the sequence ends and first() throws.
        val asked = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.requestUrl.encodedPath() == "/dt-marketing/note/updateNoteShare" }
        // The note id and the new share state travel as URL query parameters.
        assertEquals("N1", asked.requestUrl.queryParameter("noteId"))
        assertEquals("true", asked.requestUrl.queryParameter("shareNote"))
        waitFor("the row to offer to stop sharing") { list.rows()[1].findViewById<TextView>(R.id.ivSwitchShare).text.toString() == "关闭共享" }
    }
}
