/*
 * Drives PersonnelMaskDetailsActivity under Robolectric against a local Backend stub. Each path's
 * answer is registered in start() before signIn(), and the stub is stopped after each test. Every
 * test opens the screen through open(), which fires the route with building B1 and organization O1
 * and launches the intent it produced. The tests then check the rendered score fields, the bodies
 * the stub recorded, the appeal tip's jump to ZeroAppealListActivity and its read mark, the rule
 * dialog, the warning for a missing user, and the month picker's reload. nextTapAccepted() is
 * called before each tap the screen must act on.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.view.dialog.IntegrationRuleDialog
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.lastToast
import com.renbevo.moduleintegration.ui.activity.zero.ZeroAppealListActivity
import org.json.JSONObject
import org.junit.After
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

/** The signed-in member's own score details, opened for a building from the building marks. */
@RunWith(RobolectricTestRunner::class)
class PersonnelMaskDetailsActivityTest {
    /**
     * JUnit builds a fresh test instance per test, so each test gets its own stub and its recorded
     * bodies start empty.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // The score is "10" only when the body's userId is U1, so waiting for "10分" also proves
        // the screen sent U1. yearZero "1" is what later shows as "1次".
        backend.answer("/dt-user/score/scoreDetail/scoreBaseInfo") { body ->
            JSONObject().put("score", if (body.optString("userId") == "U1") "10" else "?").put("monthZero", "0").put("yearZero", "1")
                .put("userBaseInfo", JSONObject().put("name", "Li Si").put("workNo", "N02").put("role", "Consultant")
                    .put("companyName", "North Co").put("officeName", "East Office").put("buildingName", "Sunny Garden")).toString()
        }
        // The state 3 sent here is expected back unchanged in the look request's body.
        backend.answer("/dt-user/score/zero/appealTip") { JSONObject().put("state", 3).put("tipMsg", "1 zero score can be appealed").toString() }
        // The mark-as-read call only needs some JSON answer.
        backend.answer("/dt-user/score/zero/appealTip/look") { "\"ok\"" }
        // An empty score list leaves only the header fields to check.
        backend.answer("/dt-user/score/scoreDetail/scoreList") { "[]" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * A plain host activity is set up first so the route has a running activity. The intent
     * recorded on the application is then launched as is, so the screen gets exactly the extras
     * the route put in.
     */
    private fun open(): PersonnelMaskDetailsActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openPersonnelMaskDetails("B1", "O1")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails at once if the route resolves to another screen.
        assertEquals(PersonnelMaskDetailsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PersonnelMaskDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheMembersScoresAndTheAppealTipOpensTheirZeroScores() {
        val screen = open()
        waitFor("the scores") { screen.findViewById<TextView>(R.id.tvMonthMaskNum).text.toString() == "10分" }
        assertEquals("Li Si(N02)", screen.findViewById<TextView>(R.id.tvCustomerName).text.toString())
        assertEquals("North Co-East Office-Sunny Garden", screen.findViewById<TextView>(R.id.tvOrgRank).text.toString())
        assertEquals("1次", screen.findViewById<TextView>(R.id.tvYearZeroNum).text.toString())
        // With these answers the unfinished-task row stays hidden, and the month tab is the
        // selected one at open.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llUnfinishedTaskNum).visibility)
        assertTrue(screen.findViewById<View>(R.id.llMonthMaskNum).isSelected)
        // The last body is used in case the screen asks more than once. roleId R7 is not among the
        // route's arguments.
        val asked = backend.bodies("/dt-user/score/scoreDetail/scoreBaseInfo").last()
        assertEquals("B1", asked.getString("buildingId"))
        assertEquals("O1", asked.getString("orgId"))
        assertEquals("R7", asked.getString("roleId"))

        val tip = screen.findViewById<TextView>(R.id.tvRemindTip)
        // The tip only fills in after the appealTip answer arrives, so both its visibility and its
        // text are awaited.
        waitFor("the appeal tip") { tip.visibility == View.VISIBLE && tip.text.toString() == "1 zero score can be appealed" }
        nextTapAccepted()
        tip.performClick()
        // The list is started for a result from the screen, so it is read from the screen's
        // shadow, not the application's.
        val list = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ZeroAppealListActivity::class.java.name, list.intent.component?.className)
        assertEquals("B1", list.intent.getStringExtra("buildingId"))
        // The organization travels under the extra key organization_id, not the orgId name used in
        // the body.
        assertEquals("O1", list.intent.getStringExtra("organization_id"))
        waitFor("the tip marked as read") { backend.bodies("/dt-user/score/zero/appealTip/look").isNotEmpty() }
        // The look request repeats the tip's state from the stub, 3.
        assertEquals(3, backend.bodies("/dt-user/score/zero/appealTip/look")[0].getInt("state"))
    }

    @Test
    fun theRuleButtonShowsTheScoringRulesUntilDismissed() {
        val screen = open()
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvIntegrationTitle).tvRight!!.performClick()
        // Idling the main looper lets the transaction that shows the dialog fragment run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // single() also fails if the tap added the rule dialog twice.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<IntegrationRuleDialog>().single()
        val rules = dialog.dialog!!.findViewById<RecyclerView>(R.id.rvRuleDetails)
        // The first rule row holds the consultant heading.
        assertEquals("顾问考核说明：", rules.rows()[0].findViewById<TextView>(R.id.tvRuleTitle).text.toString())
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.findViewById<View>(R.id.tvRuleKnow).performClick()
        // After the dismiss tap is processed, the fragment must no longer be added.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withoutASignedInMemberTheTipIsNotAskedForAndTheUserIsTold() {
        // Replaces the signed-in info with one whose userId is null before the screen opens.
        com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult(com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult(userId = null))
        val screen = open()
        waitFor("the warning") { lastToast() == "用户id为空，请重新登录" }
        // No recorded appealTip body means the tip request never went out, and the tip text stays
        // empty.
        assertTrue(backend.bodies("/dt-user/score/zero/appealTip").isEmpty())
        assertTrue(screen.findViewById<TextView>(R.id.tvRemindTip).text.isEmpty())
    }

    @Test
    fun choosingAMonthReloadsTheScoresForItsLastDaySoFar() {
        val screen = open()
        waitFor("the scores") { screen.findViewById<TextView>(R.id.tvMonthMaskNum).text.toString() == "10分" }
        // Counted before the pick so the reload can be told apart from the opening requests.
        val asked = backend.bodies("/dt-user/score/scoreDetail/scoreBaseInfo").size
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvDateType).performClick()
        // The latest dialog is the picker the tap just showed.
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(picker.isShowing)
        // the month picker opens on this month; choosing it asks for today's scores again
        tapText(picker.window!!.decorView, "确定")
        assertFalse(picker.isShowing)
        // The date field shows the picked month in yyyy-MM form.
        assertEquals(DateUtils.getCurrentDate("yyyy-MM", java.util.Date()), screen.findViewById<TextView>(R.id.tvDateType).text.toString())
        waitFor("the reload") { backend.bodies("/dt-user/score/scoreDetail/scoreBaseInfo").size == asked + 1 }
        // For the current month the date sent is today, not the month's last day, since the month
        // is not over yet.
        assertEquals(DateUtils.getNowDate(), backend.bodies("/dt-user/score/scoreDetail/scoreBaseInfo").last().getString("date"))
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text and
     * clicks it. any() stops at the first click that returns true. A match whose click returns
     * false lets the search go on, and false is returned when nothing is clicked that way.
     */
    private fun tapText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is android.view.ViewGroup -> (0 until view.childCount).any { tapText(view.getChildAt(it), text) }
        else -> false
    }
}
