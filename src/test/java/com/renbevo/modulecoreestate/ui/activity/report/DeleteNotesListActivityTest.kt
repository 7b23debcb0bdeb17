package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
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

    private fun note(id: String, text: String) = JSONObject().put("id", id).put("contentText", text)
        .put("updateTime", "2026-05-01 10:00:00").put("noteFiles", JSONObject().put("imgFiles", JSONArray()))

    @Before
    fun start() {
        backend.start()
        // the building's deleted notes
        backend.answer("/dt-marketing/note/getNoteList") { body ->
            val list = JSONArray()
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
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeleteNotesListActivity.start(host, 7)
        val screen = opened(DeleteNotesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the notes") { list.rows().size == 2 }
        assertEquals(listOf("Open day", "Parking"), list.rows().map { it.findViewById<TextView>(R.id.tvNotesTitle).text.toString() })

        // restoring asks first, then takes the note off the list and tells the opener
        nextTapAccepted()
        list.rows()[0].findViewById<TextView>(R.id.tvRecover).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确认恢复笔记？", dialog.findViewById<TextView>(R.id.tvDelNotesTitle).text.toString())
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the restore") { list.rows().size == 1 }
        assertEquals("Parking", list.rows()[0].findViewById<TextView>(R.id.tvNotesTitle).text.toString())
        assertEquals(1, backend.bodies("/dt-marketing/note/restoreNoteById").size)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
