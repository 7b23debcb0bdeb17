/*
 * Opens the manager's own article list and checks how one record is drawn and what the single
 * request held. The reply has a record only when articleType is 1. The test then requires exactly
 * one request, with articleType 1 and deleteFlag 0. The row's middle line puts 上次推广案场： before
 * lastShareBuildingName, and its bottom line shows shareCount followed by 阅读 and the createDate.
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
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManagerArticleListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the manager's own imported articles (article type 1), each with the building it was last promoted in
        backend.answer("/dt-marketing/importArticle/importArticleForApp") { body ->
            val records = JSONArray()
            if (body.optInt("articleType") == 1) records.put(JSONObject().put("id", "A7").put("title", "Autumn fair")
                .put("shareCount", 5).put("createDate", "2026-09-09").put("lastShareBuildingName", "River Court"))
            JSONObject().put("records", records).put("total", "${records.length()}").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheManagersOwnArticlesWithWhereTheyWereLastPromoted() {
        RoutePaths.openManagerArticleList()
        val screen = opened(ManagerArticleListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the articles") { list.rows().size == 1 }
        val row = list.rows()[0]
        assertEquals("Autumn fair", row.findViewById<TextView>(R.id.tvArticleTop).text.toString())
        assertEquals("上次推广案场：River Court", row.findViewById<TextView>(R.id.tvArticleMiddle).text.toString())
        assertEquals("5阅读 2026-09-09", row.findViewById<TextView>(R.id.tvArticleBottom).text.toString())
        // Each row on this list shows the esArticleDel delete control.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.esArticleDel).visibility)
        // single() throws when the screen sent no request or more than one, so any extra load
        // fails this test.
        val sent = backend.bodies("/dt-marketing/importArticle/importArticleForApp").single()
        assertEquals(1, sent.getInt("articleType"))
        assertEquals(0, sent.getInt("deleteFlag"))
    }
}
