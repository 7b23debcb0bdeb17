/*
 * Opens both SOP unfinished-task screens, by task and by person, through their routes with a month
 * period. Each screen must start on the this-month tab, with the route's start and end joined in
 * the period text, and switch to today when that tab is tapped. checkPeriods holds every
 * assertion, so both screens are held to the same behaviour.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.app.Activity
import android.widget.TextView
import com.lorlatra.commonlibrary.routesFromThisApp
import com.lorlatra.commonlibrary.signIn
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SOP "unfinished tasks" screens, by number of tasks and by person: the period they were opened on, then today. */
@RunWith(RobolectricTestRunner::class)
class SopUncompletedTasksTest {
    @Before
    fun start() {
        // No fake server is started here; the screens are checked only on what they show from
        // their intent and the period tabs.
        routesFromThisApp()
        signIn()
    }

    /**
     * Expects a screen fresh from setup(), still on the period it was opened with. The tap on
     * today must then change the tab selection, the period text and the prompt together.
     */
    private fun checkPeriods(screen: Activity) {
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertTrue(screen.findViewById<TextView>(R.id.tvThisMonth).isSelected)
        // The route's start and end strings appear unchanged in format, joined by the separator
        // text.
        assertEquals("2026-12-01到2026-12-31", text(R.id.tvChooseDate))
        assertEquals(screen.getString(R.string.clib_sop_month), text(R.id.sopOverduePrompt))

        screen.findViewById<TextView>(R.id.tvToday).performClick()
        assertTrue(screen.findViewById<TextView>(R.id.tvToday).isSelected)
        assertFalse(screen.findViewById<TextView>(R.id.tvThisMonth).isSelected)
        // After the tap the period text is only today's date, taken as the first element of
        // DateUtils.getCurrentDays().
        assertEquals(DateUtils.getCurrentDays()[0], text(R.id.tvChooseDate))
        assertEquals(screen.getString(R.string.clib_sop_today), text(R.id.sopOverduePrompt))
    }

    @Test
    fun byTasksShowsThePeriodItWasOpenedOnThenToday() {
        // The third argument selects the this-month tab; the fourth and fifth become the start and
        // end shown in the period text.
        RoutePaths.openSopUncompletedTasks("ORG1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "SOP")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        checkPeriods(Robolectric.buildActivity(SopUncompletedTasksActivity::class.java, started).setup().get())
    }

    @Test
    fun byPersonShowsThePeriodItWasOpenedOnThenToday() {
        RoutePaths.openSopUncompletedTasksPerson("ORG1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "SOP")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        checkPeriods(Robolectric.buildActivity(SopUncompletedTasksPersonActivity::class.java, started).setup().get())
    }
}
