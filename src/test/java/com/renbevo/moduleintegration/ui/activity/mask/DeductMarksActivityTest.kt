/*
 * Checks the deduction list screen, which takes all its data from the route arguments: a JSON
 * string holding a tip and a data array, plus a score type. No backend is involved.
 * RoutePaths.openDeductMarks starts the screen and opened builds it from the started intent. The
 * score type decides which row layout the same data array is drawn with and which fields each row
 * reads.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.enum_.ScoreTypeEnum
import com.lorlatra.commonlibrary.rows
import com.renbevo.module_base_component.constants.RoutePaths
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

/** The deductions behind one score line, handed over by the integration details it was opened from. */
@RunWith(RobolectricTestRunner::class)
class DeductMarksActivityTest {
    @Before
    fun start() = routesFromThisApp()

    /**
     * Builds the JSON string the route takes: a fixed tip plus the given rows, in order, under
     * data.
     */
    private fun details(vararg rows: JSONObject) =
        JSONObject().put("tip", "Customers not followed up yesterday").put("data", JSONArray(rows.toList())).toString()

    @Test
    fun listsTheCustomerDeductionsUnderOneHeaderWithTheTip() {
        // ClueFollowUp draws customer rows that read customerName, customerPhone and
        // taskStatusName.
        RoutePaths.openDeductMarks(details(
            JSONObject().put("customerName", "Mr. Sun").put("customerPhone", "138****0001").put("taskStatusName", "未跟进"),
            JSONObject().put("customerName", "Ms. Zhou").put("customerPhone", "139****0002").put("taskStatusName", "已跟进")),
            ScoreTypeEnum.ClueFollowUp.type)
        val screen = opened(DeductMarksActivity::class.java)

        assertEquals("Customers not followed up yesterday", screen.findViewById<TextView>(R.id.tvRemindTip).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.rvInfo).rows()
        assertEquals(listOf("Mr. Sun", "Ms. Zhou"), rows.map { it.findViewById<TextView>(R.id.tvCustomer).text.toString() })
        assertEquals("未跟进", rows[0].findViewById<TextView>(R.id.tvCustomerStatus).text.toString())
        // the column titles head the first row only
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.tvCustomerTitle).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.tvCustomerTitle).visibility)
    }

    @Test
    fun theScoreTypeChoosesTheRowKind() {
        // CaseQualified draws case rows that read userInfo and zeroCount.
        RoutePaths.openDeductMarks(details(JSONObject().put("userInfo", "Li Si(N02)").put("roleName", "Consultant").put("zeroCount", "2")),
            ScoreTypeEnum.CaseQualified.type)
        // Each opened call takes the next started intent, so the two opens in this test each build
        // their own screen.
        val caseRows = opened(DeductMarksActivity::class.java).findViewById<RecyclerView>(R.id.rvInfo).rows()
        assertEquals("Li Si(N02)", caseRows[0].findViewById<TextView>(R.id.tvCaseUser).text.toString())
        assertEquals("2", caseRows[0].findViewById<TextView>(R.id.tvZeroCount).text.toString())

        // BaPingCountFive draws maintain rows that read articleTitle and createTime, shown
        // unchanged.
        RoutePaths.openDeductMarks(details(JSONObject().put("articleTitle", "Open day").put("createTime", "2026-12-01")),
            ScoreTypeEnum.BaPingCountFive.type)
        val maintainRows = opened(DeductMarksActivity::class.java).findViewById<RecyclerView>(R.id.rvInfo).rows()
        assertEquals("Open day", maintainRows[0].findViewById<TextView>(R.id.tvMaintain).text.toString())
        assertEquals("2026-12-01", maintainRows[0].findViewById<TextView>(R.id.tvMaintainDate).text.toString())
    }
}
