/*
 * Opens the building-order screen through the route helper with two buildings and a request code,
 * then builds it from the captured for-result intent and checks the rows keep the handed order.
 * Tapping the title bar's right button saves. The test waits for the screen to finish, then checks
 * that exactly one request sent the ids in row order and that the result was RESULT_OK.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * 组织排序 (the building picker's "sort" entry, RoutePaths.openSettingOrgSort): the buildings handed over in their
 * order, and the save that sends their ids in that order and hands RESULT_OK back.
 */
@RunWith(RobolectricTestRunner::class)
class SettingOrgSortActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The save endpoint answers an empty JSON string; the test needs only a successful reply,
        // not any content.
        backend.answer("/dt-user/org/setSortOrg") { "\"\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsAndSavesTheirOrder() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val buildings = arrayListOf(QryOrgResult(buildingId = "B1", buildingAlias = "Sunny Garden"),
            QryOrgResult(buildingId = "B2", buildingName = "River Court"))
        RoutePaths.openSettingOrgSort(caller, buildings, 18)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The request code 18 given to the route must come back on the started intent.
        assertEquals(18, started.requestCode)
        val screen = Robolectric.buildActivity(SettingOrgSortActivity::class.java, started.intent).setup().get()

        val rows = screen.findViewById<RecyclerView>(R.id.rvOrgList).rows()
        // The first building has only an alias and the second only a name, yet both rows have
        // text, so a row shows whichever of the two is set.
        assertEquals(listOf("Sunny Garden", "River Court"), rows.map { it.findViewById<TextView>(R.id.tvOrgName).text.toString() })

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvTitle).rlRight!!.performClick()
        // The test polls for isFinishing instead of asserting it right after the click, and reads
        // the sent body only after that.
        waitFor("the save") { screen.isFinishing }
        val sent = backend.bodies("/dt-user/org/setSortOrg").single().getJSONArray("ids")
        // The ids array must be in row order, B1 then B2, and single() fails if the save was sent
        // more than once.
        assertEquals(listOf("B1", "B2"), (0 until sent.length()).map { sent.getString(it) })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
