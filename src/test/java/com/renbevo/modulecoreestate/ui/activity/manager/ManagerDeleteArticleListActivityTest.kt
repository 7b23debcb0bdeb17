/*
 * Opens the deleted-article list for a statistician of organisation O1, and checks the row's title
 * and the line showing when it was deleted. The reply has a record only for deleteFlag 1, appPort
 * 1 and orgId O1, so the single row shows that the screen sent that scope. The bottom line wraps
 * deleteDate in 于 and 删除.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
import org.robolectric.RuntimeEnvironment

/** The manager article list's deleted articles: an organisation-level role asks by its organisation, on port 1. */
@RunWith(RobolectricTestRunner::class)
class ManagerDeleteArticleListActivityTest {
    private val backend = Backend()
    private val path = "/dt-marketing/importArticle/importArticleForApp"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val records = JSONArray()
            // optInt and optString give 0 and "" for missing keys, so a request lacking any of the
            // three gets no records.
            if (body.optInt("deleteFlag") == 1 && body.optInt("appPort") == 1 && body.optString("orgId") == "O1") {
                records.put(JSONObject().put("id", "A7").put("title", "East open day").put("deleteDate", "2026-03-06"))
            }
            JSONObject().put("records", records).put("total", "${records.length()}").toString()
        }
        signIn()
        // a statistician (role type 2) of the East division
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_default_organization",
            JSONObject().put("orgId", "O1").put("level", "1").put("name", "East").toString())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheOrganisationsDeletedArticles() {
        // A plain Activity built and set up by Robolectric serves as the caller passed to start.
        ManagerDeleteArticleListActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 5)
        val screen = opened(ManagerDeleteArticleListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the deleted articles") { list.rows().size == 1 }
        assertEquals("East open day", list.rows()[0].findViewById<TextView>(R.id.tvArticleTop).text.toString())
        assertEquals("于2026-03-06删除", list.rows()[0].findViewById<TextView>(R.id.tvArticleBottom).text.toString())
    }
}
