/*
 * Checks ManagerRecommendRecordActivity for a manager whose permission code is stored after
 * sign-in. With that code the execute entry is expected hidden. Today's promotions and the kind
 * tabs load from two backend answers, and tapping a kind reloads the list for that kind. The list
 * answer filters on contentType, so the names shown reveal which kind the screen asked for.
 */
package com.renbevo.modulecoreestate.ui.activity.record

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManagerRecommendRecordActivityTest {
    private val backend = Backend()

    /**
     * One promotion record. Every record carries the same counts and time, and a row shows
     * visitsNum 12 after "访问数: ".
     */
    private fun record(building: String, type: Int, typeName: String) = JSONObject().put("buildingName", building)
        .put("contentType", type).put("contentTypeName", typeName).put("visitsNum", 12).put("newClues", 3)
        .put("createTime", "2026-05-01 10:00")

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the promotions, by kind, then the ones of the kind asked for
        backend.answer("/dt-marketing/promote/app/leftCount") {
            // Two kinds: 全部 with code "0" and 视频 with code "2".
            JSONArray().put(JSONObject().put("contentType", "0").put("contentTypeName", "全部").put("count", 2))
                .put(JSONObject().put("contentType", "2").put("contentTypeName", "视频").put("count", 1)).toString()
        }
        backend.answer("/dt-marketing/promote/app/list") { body ->
            val list = JSONArray()
            // Any kind other than "2", including a missing one, gets both records with the article
            // first. Kind "2" gets River Court alone.
            if (body.optString("contentType") != "2") list.put(record("Sunny Garden", 1, "文章"))
            list.put(record("River Court", 2, "视频"))
            JSONObject().put("records", list).put("total", list.length()).toString()
        }
        signIn()
        // a manager allowed the records only
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0111010200")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTodaysPromotionsAndFiltersByKind() {
        RoutePaths.openManagerRecommendRecord()
        val screen = opened(ManagerRecommendRecordActivity::class.java)
        // tvRecommendExecute is expected hidden for this permission code.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvRecommendExecute).visibility)
        val records = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val kinds = screen.findViewById<RecyclerView>(R.id.rvClueCustomerLabel)
        fun names() = records.rows().map { it.findViewById<TextView>(R.id.tv_recommendrecord_item_name).text.toString() }

        // Waits for both lists: two records and two kind tabs.
        waitFor("the promotions") { names().size == 2 && kinds.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Court"), names())
        // Row 0 is Sunny Garden, so its count line shows its visitsNum.
        assertEquals("访问数: 12", records.rows()[0].findViewById<TextView>(R.id.tv_recommendrecord_item_cluenum).text.toString())
        assertEquals(listOf("全部", "视频"), kinds.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })

        nextTapAccepted()
        // The second tab is 视频, code "2".
        kinds.rows()[1].performClick()
        waitFor("the videos") { names() == listOf("River Court") }
        // The last list request carries that code as a string.
        assertEquals("2", backend.bodies("/dt-marketing/promote/app/list").last().getString("contentType"))
    }
}
