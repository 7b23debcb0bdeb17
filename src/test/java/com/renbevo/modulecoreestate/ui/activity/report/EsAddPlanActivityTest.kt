/*
 * Tests EsAddPlanActivity, the form that builds one plan for a report. The first test walks the
 * full round trip. The form starts ChooseHouseTypeActivity for a result, and the picker is built
 * from that same intent. Its result is handed back to the form, and saving posts the plan and
 * finishes the form with RESULT_OK. The second test shows that with the loan switch left on,
 * saving is refused until a loan plan exists. DirectionaryHelper.data is set in start() and
 * cleared in stop() so it does not carry into other tests.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.lastToast
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import org.json.JSONArray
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

/**
 * The report's 添加方案 form (opened by the create-report screen): a house type chosen on ChooseHouseTypeActivity comes
 * back to the form, and saving sends the plan built from it and what was typed.
 */
@RunWith(RobolectricTestRunner::class)
class EsAddPlanActivityTest {
    private val backend = Backend()
    /**
     * The create endpoint path, shared by the answer and both tests' checks.
     */
    private val create = "/dt-marketing/v1/recommendation/create"

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-building/houseType/selectHouseTypeList") { body ->
            val list = JSONArray()
            // The only house type comes back for housesId B1 with type residence. residence is the
            // dictValue set below. So a row shows the picker got its type from the dictionary and
            // its building from the form.
            if (body.optString("housesId") == "B1" && body.optString("type") == "residence") {
                list.put(JSONObject().put("houseTypeId", "H1").put("houseTypeName", "A1").put("pattern", "3室2厅")
                    .put("type", "residence").put("floorArea", "89").put("totalPrice", 300.0))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        // The create answer is an empty JSON string; the tests read only the request.
        backend.answer(create) { "\"\"" }
        signIn()
        // the dictionary the app keeps after sign-in: one house type
        DirectionaryHelper.data = JSONObject().put("houseType",
            JSONArray().put(JSONObject().put("dictValue", "residence").put("dictLabelCn", "住宅")))
    }

    @After
    fun stop() {
        DirectionaryHelper.data = null
        backend.stop()
    }

    @Test
    fun aChosenHouseTypeFillsTheFormAndTheSavedPlanCarriesIt() {
        val app = RuntimeEnvironment.getApplication()
        // Built directly with two extras. B1 and R1 reappear as houseId and reportId in the saved
        // plan.
        val form = Robolectric.buildActivity(EsAddPlanActivity::class.java, Intent(app, EsAddPlanActivity::class.java)
            .putExtra("buildingId", "B1").putExtra("reportId", "R1")).setup().get()
        form.findViewById<LinearLayout>(R.id.esLlAddHourseLayout).performClick()
        // The form must have started the picker for a result, which is what lets receiveResult
        // deliver its answer below.
        val asked = shadowOf(form).nextStartedActivityForResult
        assertEquals(ChooseHouseTypeActivity::class.java.name, asked.intent.component?.className)

        // The picker is built from the very intent the form sent, so it gets whatever extras the
        // form put on it.
        val picker = Robolectric.buildActivity(ChooseHouseTypeActivity::class.java, asked.intent).setup().get()
        val types = picker.mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the house types") { types.rows().size == 1 }
        // A1 is no hot house type: no hot mark on its row
        assertFalse(types.rows()[0].findViewById<View>(R.id.ivHomePagerListHot).isShown)
        types.rows()[0].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Hands the picker's result intent to the form as the answer to its request, as happens
        // when the picker closes.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("A1", form.findViewById<TextView>(R.id.esTvAddHourse).text.toString())
        assertEquals("3室2厅", form.findViewById<TextView>(R.id.esTvAddHourseType).text.toString())

        // Typed values go out as text, for example 90 as "90".
        form.findViewById<EditText>(R.id.esEtAddArea).setText("90")
        form.findViewById<EditText>(R.id.esEtAddTotalPrice).setText("320")
        form.findViewById<EditText>(R.id.esEtAddPlanReview).setText("Near the park")
        // no loan plan for this one
        form.findViewById<ImageView>(R.id.ivLoanSwitch).performClick()
        form.findViewById<TitleView>(R.id.esTvAddHourseTitle).rlRight!!.performClick()
        // The form finishes only after the save, so waiting for it to finish also waits for the
        // request.
        waitFor("the plan saved") { form.isFinishing }
        val sent = backend.bodies(create).single()
        assertEquals("H1", sent.getString("houseTypeId"))
        assertEquals("B1", sent.getString("houseId"))
        assertEquals("R1", sent.getString("reportId"))
        assertEquals("90", sent.getString("houseArea"))
        assertEquals("320", sent.getString("houseTotalPrice"))
        assertEquals("Near the park", sent.getString("content"))
        assertEquals("0", sent.getString("loanPlanShow"))
        assertTrue(shadowOf(form).resultCode == Activity.RESULT_OK)
    }

    @Test
    fun withTheLoanSwitchOnNothingIsSavedUntilALoanPlanHasComeBack() {
        val app = RuntimeEnvironment.getApplication()
        val form = Robolectric.buildActivity(EsAddPlanActivity::class.java, Intent(app, EsAddPlanActivity::class.java)
            .putExtra("buildingId", "B1").putExtra("reportId", "R1")).setup().get()
        // The loan detail section stays hidden while no loan plan has come back.
        assertEquals(View.GONE, form.findViewById<View>(R.id.llLoanDetail).visibility)
        form.findViewById<EditText>(R.id.esEtAddTotalPrice).setText("320")
        // Saving with the switch still on and no loan plan.
        form.findViewById<TitleView>(R.id.esTvAddHourseTitle).rlRight!!.performClick()
        assertEquals("请填写贷款方案", lastToast())
        assertFalse(form.isFinishing)
        // No create request was sent.
        assertTrue(backend.bodies(create).isEmpty())
    }
}
