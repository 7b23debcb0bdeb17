/*
 * Checks PassRateDetailActivity, which receives its rows, a detail text and a score type through
 * RoutePaths without any network call. The rows arrive as a JSON string whose data array holds one
 * object per building. The title follows the score type, and the detail text is shown as given.
 * Each row shows the building, the person's name and the zero count.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.enum_.ScoreTypeEnum
import com.lorlatra.commonlibrary.rows
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pass-rate breakdown the integration details hand over: one row per building's responsible person. */
@RunWith(RobolectricTestRunner::class)
class PassRateDetailActivityTest {
    /**
     * Only routing is set up, since all data comes in the route.
     */
    @Before
    fun start() = routesFromThisApp()

    @Test
    fun listsEachBuildingsPersonWithTheirZeroCountUnderTheRatesTitle() {
        val list = JSONObject().put("data", JSONArray()
            .put(JSONObject().put("buildingName", "Sunny Garden").put("userInfo", "Li Si(N02)").put("roleName", "Director").put("zeroCount", "2"))
            .put(JSONObject().put("buildingName", "River Court").put("userInfo", "Wang Wu").put("roleName", "Director").put("zeroCount", "0")))
        // The list travels as a JSON string, and ZW_HGL chooses the title.
        RoutePaths.openPassRateDetail(list.toString(), "Pass rate 50%", ScoreTypeEnum.ZW_HGL.type)
        val screen = opened(PassRateDetailActivity::class.java)

        assertEquals("主委合格率明细", screen.findViewById<TitleView>(R.id.tvPassRateTitle).tvTitle!!.text.toString())
        assertEquals("Pass rate 50%", screen.findViewById<TextView>(R.id.tvPassRateDetail).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.rvPassRateDetail).rows()
        assertEquals(listOf("Sunny Garden", "River Court"), rows.map { it.findViewById<TextView>(R.id.tvPassRateItemBuildingName).text.toString() })
        // the work number in brackets is left off the name
        assertEquals(listOf("Li Si", "Wang Wu"), rows.map { it.findViewById<TextView>(R.id.tvPassRateItemUserName).text.toString() })
        // zeroCount is shown as the string sent.
        assertEquals("2", rows[0].findViewById<TextView>(R.id.tvPassRateItemZoreCount).text.toString())
    }

    @Test
    fun theSubsidiaryRateHasItsOwnTitle() {
        // A null detail text and an empty data array are accepted, and the list then has no rows.
        RoutePaths.openPassRateDetail("{\"data\":[]}", null, ScoreTypeEnum.ZGS_ZJL_HGL.type)
        val screen = opened(PassRateDetailActivity::class.java)
        assertEquals("子公司总经理合格率明细", screen.findViewById<TitleView>(R.id.tvPassRateTitle).tvTitle!!.text.toString())
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvPassRateDetail).rows().size)
    }
}
