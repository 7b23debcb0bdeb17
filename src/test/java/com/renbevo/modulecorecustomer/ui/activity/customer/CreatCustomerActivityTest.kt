package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreatCustomerActivityTest {
    private val backend = Backend()
    private var created = JSONObject().put("type", "1").put("customerId", "C9").put("userCustomerId", "UC9")

    @Before
    fun start() {
        backend.start()
        // the building, channels, criteria; the new customer's ids
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        backend.answer("/dt-customer/customer/create") { created.toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * the create screen with the standing book Home hands over (the customer's name, after [fields]), opened for
     * Home's [tab] with its status [code], "Zhao" typed in
     */
    private fun typedName(tab: String = "到访客户", code: String = "2", type: String = "creatCustomerVisit",
                          fields: List<StandResult> = listOf()): CreatCustomerActivity {
        // the standing book Home hands over: the form has the customer's name
        val book = StandGroupResult().apply {
            baseInfoVos = ArrayList(fields + StandResult().apply {
                fieldKey = "customerName"; fieldTitle = "客户姓名"; fieldValue = "请输入客户姓名"
                styleType = "1"; inputType = "1"; ifShow = "true"; ifRequired = "0"
            })
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openCreatCustomer(caller, book, tab, code, 273, type)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(CreatCustomerActivity::class.java.name, started.intent.component?.className)
        val screen = Robolectric.buildActivity(CreatCustomerActivity::class.java, started.intent).setup().visible().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasicInfo)
        fun nameInput() = list.rows().mapNotNull { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent) }.lastOrNull()
        waitFor("the form") { nameInput() != null }
        // the user taps into the field and types (only focused edits count)
        nameInput()!!.run { requestFocus(); setText("Zhao") }
        return screen
    }

    @Test
    fun createsTheCustomerFromTheGivenStandingBookAndGoesOnToTheFullForm() {
        val screen = typedName()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        waitFor("the save") { screen.isFinishing }
        assertEquals("Zhao", backend.bodies("/dt-customer/customer/create").single().getString("customerName"))
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DTDynamicAddCustomerActivity::class.java.name, next.intent.component?.className)
        // with the ids the create call answered
        assertEquals("C9", next.intent.getStringExtra("customerId"))
        assertEquals("UC9", next.intent.getStringExtra("user_customerId"))
    }

    @Test
    fun aCustomerWhoIsAnotherConsultantsIsNotCreatedAgain() {
        created = JSONObject().put("type", "2").put("userCustomerId", "UC3").put("userName", "Li")
        val screen = typedName()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        fun told() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDialogEnterModelContent)
        waitFor("the answer") { told() != null }
        assertEquals("该客户为【Li】的客户", told()!!.text.toString())
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun aClueIsCreatedWithTheStatusItWasOpenedWith() {
        // Home's 线索客户 hands over the option id of the book's status "未到访"
        val status = StandResult().apply {
            fieldKey = "status"; fieldTitle = "客户状态"; fieldValue = "请选择客户状态"
            styleType = "2"; inputType = "2"; ifShow = "true"; ifRequired = "0"
            optionVOs = arrayListOf(DSelShowList("未到访").apply { optionId = "7" }, DSelShowList("首访").apply { optionId = "8" })
        }
        val screen = typedName("线索客户", "7", "creatCustomerClue", listOf(status))
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        waitFor("the save") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/customer/create").single()
        assertEquals("Zhao", sent.getString("customerName"))
        assertEquals("7", sent.getString("status"))
    }
}
