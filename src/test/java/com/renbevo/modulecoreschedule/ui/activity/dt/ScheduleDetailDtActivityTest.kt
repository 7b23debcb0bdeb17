/*
 * Opens the DT follow-up detail through its start launcher with id S2 and checks the customer, the
 * kind label and the time drawn from the detail answer. The fake endpoint answers only S2 with
 * data, so a filled screen proves the id was passed through.
 */
package com.renbevo.modulecoreschedule.ui.activity.dt

import android.app.Activity
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoreschedule.R
import com.renbevo.moduleintegration.opened
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleDetailDtActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Any scheduleId other than S2 gets the literal text null instead of a plan.
        backend.answer("/dt-business/app/plan/aggsPlanByScheduleIdDt") { body ->
            if (body.optString("scheduleId") != "S2") "null"
            else JSONObject().put("name", "Li Si").put("phone", "139****0002").put("followType", "2")
                .put("scheduleDate", "2026-12-02 09:00:00").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheFollowUpsCustomerKindAndTime() {
        ScheduleDetailDtActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), "S2")
        val screen = opened(ScheduleDetailDtActivity::class.java)
        // Name and phone are joined with one space: Li Si 139****0002.
        waitFor("the plan") { screen.findViewById<TextView>(R.id.tvCustomerNamePhone).text.toString() == "Li Si 139****0002" }
        // followType 2 shows as the second kind label, the same one the DT add form offers second.
        assertEquals("回笼回访", screen.findViewById<TextView>(R.id.tvFollowType).text.toString())
        // The date is shown exactly as received, seconds included.
        assertEquals("2026-12-02 09:00:00", screen.findViewById<TextView>(R.id.tvScheduleDate).text.toString())
    }
}
