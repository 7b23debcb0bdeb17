/*
 * Checks the list of notes a building's consultants share. Setup returns N1 and N2 only for
 * building B1 and signs in. The test starts the screen through its start() helper from a bare
 * activity, waits for both rows, and checks titles, content, the empty view and the single page
 * request.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
class ShareNotesListActivityTest {
    private val backend = Backend()

    private fun note(id: String, text: String) = JSONObject().put("id", id).put("contentText", text)
        .put("noteFiles", JSONObject().put("imgFiles", JSONArray()))

    @Before
    fun start() {
        backend.start()
        // the notes the building's consultants share
        backend.answer("/dt-marketing/note/getShareNoteList") { body ->
            val list = JSONArray()
            // The test never passes B1, so the housesId the screen sends comes from the signed-in
            // state.
            if (body.optString("housesId") == "B1") {
                list.put(note("N1", "Open day\n\nBring the price list"))
                list.put(note("N2", "Parking"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheSharedNotesOfTheBuilding() {
        // the notes screen opens it from its "more" link
        ShareNotesListActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val screen = opened(ShareNotesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the notes") { list.rows().size == 2 }
        // Each note splits at its blank line: "Open day" becomes the title and "Bring the price
        // list" the content, while N2 has no second part, so its content view is gone.
        assertEquals(listOf("Open day", "Parking"), list.rows().map { it.findViewById<TextView>(R.id.tvNotesTitle).text.toString() })
        assertEquals("Bring the price list", list.rows()[0].findViewById<TextView>(R.id.tvNotesContent).text.toString())
        assertEquals(View.GONE, list.rows()[1].findViewById<TextView>(R.id.tvNotesContent).visibility)
        // With rows present the empty view stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.vs_empty).visibility)
        // single() also fails if the list was requested more than once.
        val sent = backend.bodies("/dt-marketing/note/getShareNoteList").single()
        assertEquals(1, sent.getInt("page"))
        assertEquals(false, sent.getBoolean("delFlag"))
    }
}
