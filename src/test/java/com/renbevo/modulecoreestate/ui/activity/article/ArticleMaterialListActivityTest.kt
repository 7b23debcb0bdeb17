/*
 * Checks the article list's two tabs against a stub that returns one article for articleType 1 and
 * two for any other type, each answer reporting deleteCount 2. The test opens the list the way its
 * route does. It reads titles, read-count lines, sharer lines and delete buttons from the rows,
 * then switches tab and checks the new request and rows.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleMaterialListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // "my articles" (type 1) and "our articles" (type 2) of the signed-in consultant
        backend.answer("/dt-marketing/importArticle/importArticleForApp") { body ->
            val records = JSONArray()
            // optInt reads the type as a number, so 1 gives my articles and anything else,
            // including a missing type, gives our articles.
            if (body.optInt("articleType") == 1) {
                records.put(JSONObject().put("id", "A1").put("title", "Spring open day").put("shareCount", 12).put("createDate", "2026-03-01"))
            } else {
                records.put(JSONObject().put("id", "A2").put("title", "Garden tour").put("shareCount", 3).put("createDate", "2026-03-02")
                    .put("shareUser", "Li,Wang,Zhao,Qian"))
                // A3 has neither shareCount nor shareUser, which the checks on the hidden sharer
                // line and 0阅读 rely on.
                records.put(JSONObject().put("id", "A3").put("title", "Price list").put("createDate", "2026-03-03"))
            }
            // deleteCount 2 is the only deleted figure the stub gives; the test expects the
            // title-bar flag to be visible with it.
            JSONObject().put("records", records).put("total", "${records.length()}").put("deleteCount", "2").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The view with the given id in each shown row, in display order.
     */
    private fun texts(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id) }

    @Test
    fun listsMyArticlesThenOurArticlesWithTheirSharers() {
        // as the workbench's "send article" entry opens it
        RoutePaths.openArticleMaterialList()
        // opened checks that the route started this screen and builds it from that intent.
        val screen = opened(ArticleMaterialListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("my articles") { list.rows().size == 1 }
        assertEquals("Spring open day", texts(list, R.id.tvArticleTop)[0].text.toString())
        // shareCount 12 and createDate are joined as 12阅读 (12 reads), a space, then the date.
        assertEquals("12阅读 2026-03-01", texts(list, R.id.tvArticleBottom)[0].text.toString())
        // My own articles show a delete button; our articles hide it.
        assertEquals(View.VISIBLE, texts(list, R.id.esArticleDel)[0].visibility)
        // deleted articles are flagged on the title bar
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRead).visibility)
        val first = backend.bodies("/dt-marketing/importArticle/importArticleForApp").first()
        // The first request asks for page 1 with deleteFlag 0.
        assertEquals(1, first.getInt("page"))
        assertEquals(0, first.getInt("deleteFlag"))

        // the other tab asks for our articles and shows who shared them
        nextTapAccepted()
        screen.findViewById<View>(R.id.llWeArticle).performClick()
        waitFor("our articles") { list.rows().size == 2 }
        assertEquals(listOf("Garden tour", "Price list"), texts(list, R.id.tvArticleTop).map { it.text.toString() })
        // Four sharers are given: the first three are joined with 、 and followed by 等4人 (4 people
        // in all).
        assertEquals("分享人：Li、Wang、Zhao等4人", texts(list, R.id.tvArticleMiddle)[0].text.toString())
        // With no shareUser the sharer line is hidden.
        assertEquals(View.GONE, texts(list, R.id.tvArticleMiddle)[1].visibility)
        // A missing shareCount is shown as 0 reads.
        assertEquals("0阅读 2026-03-03", texts(list, R.id.tvArticleBottom)[1].text.toString())
        assertEquals(View.GONE, texts(list, R.id.esArticleDel)[0].visibility)
        // Switching tab sends articleType 2.
        assertEquals(2, backend.bodies("/dt-marketing/importArticle/importArticleForApp").last().getInt("articleType"))
    }
}
