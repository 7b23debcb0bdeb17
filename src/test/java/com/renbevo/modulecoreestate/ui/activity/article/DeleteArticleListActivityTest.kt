/*
 * Runs the deleted-articles screen against a local Backend. start() registers an answer for the
 * article import path, signs in and saves a role. The test launches the screen from a bare host
 * activity, waits for the list to fill, and checks the row texts and the last request body. It
 * then taps the row and checks the detail screen's title. The answer holds a record only when the
 * body has deleteFlag 1 and buildingId B1, so a request without both fields leaves the list empty
 * and the wait fails.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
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

/** The article list's deleted-articles screen: the consultant's deleted articles, and a tap opens the deleted one. */
@RunWith(RobolectricTestRunner::class)
class DeleteArticleListActivityTest {
    private val backend = Backend()
    private val path = "/dt-marketing/importArticle/importArticleForApp"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val records = JSONArray()
            if (body.optInt("deleteFlag") == 1 && body.optString("buildingId") == "B1") {
                records.put(JSONObject().put("id", "A7").put("title", "Old price list").put("deleteDate", "2026-03-05"))
            }
            // total is the record count as a string: "1" when the filter matched, "0" otherwise.
            JSONObject().put("records", records).put("total", "${records.length()}").toString()
        }
        signIn()
        saveRoleId("10043", "Consultant", "1", "A1", "36")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDeletedArticlesAndOpensOne() {
        // The screen is started from a set-up bare Activity with the argument 5, and opened then
        // returns the activity that start launched.
        DeleteArticleListActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 5)
        val screen = opened(DeleteArticleListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The rows appear only after the Backend answers, so they are read once exactly one is
        // present.
        waitFor("the deleted articles") { list.rows().size == 1 }
        assertEquals("Old price list", list.rows()[0].findViewById<TextView>(R.id.tvArticleTop).text.toString())
        // The bottom line wraps the record's deleteDate between 于 and 删除.
        assertEquals("于2026-03-05删除", list.rows()[0].findViewById<TextView>(R.id.tvArticleBottom).text.toString())
        // a consultant asks by building, on port 3
        assertEquals(3, backend.bodies(path).last().getInt("appPort"))

        nextTapAccepted()
        list.rows()[0].performClick()
        val detail = opened(DeleteArticleDetailActivity::class.java)
        // tvTitle is nullable, so a missing title view turns into the text "null" and fails the
        // match rather than throwing.
        assertEquals("Old price list", detail.findViewById<TitleView>(R.id.tvDeleteDetailsTitle).tvTitle?.text.toString())
    }
}
