/*
 * Tests DeleteNotesListActivity, which lists a building's deleted notes. One test restores a note
 * through its confirm dialog. The other pages by touch: a drag up at the end loads the next page,
 * and a drag down at the top reloads the first. The drag helper sends touches through the window's
 * decor view, so every parent of the list receives them. The paging test replaces the note-list
 * answer so that its rows and total follow the page size the screen asks for.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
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
class DeleteNotesListActivityTest {
    private val backend = Backend()

    /**
     * A note with no images. updateTime and the empty imgFiles array are the same for every note.
     */
    private fun note(id: String, text: String) = JSONObject().put("id", id).put("contentText", text)
        .put("updateTime", "2026-05-01 10:00:00").put("noteFiles", JSONObject().put("imgFiles", JSONArray()))

    @Before
    fun start() {
        backend.start()
        // the building's deleted notes
        backend.answer("/dt-marketing/note/getNoteList") { body ->
            val list = JSONArray()
            // Notes come back only for housesId B1 with delFlag true, so two rows prove the screen
            // asked for B1's deleted notes.
            if (body.optString("housesId") == "B1" && body.optBoolean("delFlag")) {
                list.put(note("N1", "Open day"))
                list.put(note("N2", "Parking"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        backend.answer("/dt-marketing/note/restoreNoteById") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDeletedNotesAndRestoresOne() {
        // A plain host activity opens the screen, so the result it sets can be read from the
        // screen's shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeleteNotesListActivity.start(host, 7)
        val screen = opened(DeleteNotesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the notes") { list.rows().size == 2 }
        assertEquals(listOf("Open day", "Parking"), list.rows().map { it.findViewById<TextView>(R.id.tvNotesTitle).text.toString() })

        // restoring asks first, then takes the note off the list and tells the opener
        nextTapAccepted()
        // Tapping restore only opens the dialog; the restore request waits for the confirm tap.
        list.rows()[0].findViewById<TextView>(R.id.tvRecover).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确认恢复笔记？", dialog.findViewById<TextView>(R.id.tvDelNotesTitle).text.toString())
        // Called again because the confirm button is a second tap.
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        // The restored note leaves the list, and Parking remains alone.
        waitFor("the restore") { list.rows().size == 1 }
        assertEquals("Parking", list.rows()[0].findViewById<TextView>(R.id.tvNotesTitle).text.toString())
        // Exactly one restore request was sent.
        assertEquals(1, backend.bodies("/dt-marketing/note/restoreNoteById").size)
        // The screen sets RESULT_OK for its opener once a note is restored.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A finger put on [view]'s middle, moved [dy] px (up when negative) and lifted, as the window gets it. */
    private fun Activity.drag(view: View, dy: Float) {
        // getLocationInWindow gives the view's left and top in window coordinates, which are the
        // coordinates dispatchTouchEvent on the decor view takes.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // All events share this down time. Each event is stamped 10 ms per step after it.
        val t = SystemClock.uptimeMillis()
        // Steps 0 to 10 move y linearly from the middle to middle + dy. For example, dy = -300
        // puts step 5 at 150 px above the middle. minOf holds any later step at the full dy.
        fun send(action: Int, step: Int) = MotionEvent.obtain(t, t + step * 10L, action, x, y + dy * minOf(step, 10) / 10, 0)
            .also { window.decorView.dispatchTouchEvent(it); it.recycle() }
        (0..10).forEach { send(if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, it) }
        // The lift at step 11 lands at the full dy, 110 ms after the down.
        send(MotionEvent.ACTION_UP, 11)
    }

    @Test
    fun aDragOnTheListLoadsTheNextPageAndAPullReloadsTheFirst() {
        // every page full (as many notes as asked for), of more notes than two pages hold
        backend.answer("/dt-marketing/note/getNoteList") { body ->
            val list = JSONArray()
            // Always as many notes as the request's rows, with ids tagged by page, for example
            // P2N0 on page 2.
            repeat(body.getInt("rows")) { list.put(note("P${body.getInt("page")}N$it", "Note $it")) }
            // total is three pages, so after two pages more notes remain and the list never
            // reaches its end.
            JSONObject().put("list", list).put("total", "${body.getInt("rows") * 3}").toString()
        }
        DeleteNotesListActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 7)
        val screen = opened(DeleteNotesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val pages = { backend.bodies("/dt-marketing/note/getNoteList").map { it.getInt("page") } }
        // Page size is read from the first request rather than fixed, so it follows whatever the
        // screen asks for.
        val pageSize = { backend.bodies("/dt-marketing/note/getNoteList")[0].getInt("rows") }
        // height > 0 waits for layout, so the scroll checks below measure a laid-out list.
        waitFor("the first page", 16) { list.adapter?.itemCount == pageSize() && list.height > 0 }

        // at the end of the list, a drag up loads page 2
        list.scrollToPosition(pageSize() - 1)
        // The drag is made only once the list cannot scroll further down.
        waitFor("the list's end", 16) { !list.canScrollVertically(1) }
        // 150 dp in pixels; at density 2 that is 300 px.
        val dy = 150 * screen.resources.displayMetrics.density
        screen.drag(list, -dy)
        waitFor("the second page", 16) { list.adapter?.itemCount == 2 * pageSize() }
        // Exactly two requests so far: page 1, then page 2.
        assertEquals(listOf(1, 2), pages())

        // back at its top, a drag down reloads page 1
        list.scrollToPosition(0)
        waitFor("the list's top", 16) { !list.canScrollVertically(-1) }
        screen.drag(list, dy)
        // Waits for a third request and for the list cut back to one page.
        waitFor("the reload", 16) { pages().size == 3 && list.adapter?.itemCount == pageSize() }
        assertEquals(listOf(1, 2, 1), pages())
    }
}
