/*
 * Opens the manager building article list as the role left by signIn, and checks the article row,
 * the tvRead marker and the articleType sent. The reply has a record only when appPort is 2,
 * buildingId is B1 and deleteFlag is 0, so the single row shows the screen sent all three. Every
 * reply carries deleteCount "1", whatever the request.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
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

/** 发文章 for a case manager: the building's articles on port 2, with the deleted-box dot when some were deleted. */
@RunWith(RobolectricTestRunner::class)
class BuildingArticleListActivityTest {
    private val backend = Backend()
    private val path = "/dt-marketing/importArticle/importArticleForApp"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val records = JSONArray()
            // optInt gives 0 for a missing key, so a body without deleteFlag still passes that
            // check.
            if (body.optInt("appPort") == 2 && body.optString("buildingId") == "B1" && body.optInt("deleteFlag") == 0) {
                records.put(JSONObject().put("id", "A1").put("title", "Spring open day").put("shareCount", 4).put("createDate", "2026-03-01"))
            }
            JSONObject().put("records", records).put("total", "${records.length()}").put("deleteCount", "1").toString()
        }
        // signed in as a case manager (role type 1, not the consultant role)
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsArticles() {
        RoutePaths.openManagerBuildingArticleList()
        val screen = opened(BuildingArticleListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the articles") { list.rows().size == 1 }
        assertEquals("Spring open day", list.rows()[0].findViewById<TextView>(R.id.tvArticleTop).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRead).visibility)
        // The latest request must also carry articleType 1, even though the reply does not look at
        // it.
        assertEquals(1, backend.bodies(path).last().getInt("articleType"))
    }
}
