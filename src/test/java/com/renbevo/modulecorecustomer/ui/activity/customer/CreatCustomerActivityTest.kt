package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreatCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building, channels, criteria; the new customer's ids
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        backend.answer("/dt-customer/customer/create") { JSONObject().put("type", "1").put("customerId", "C9").put("userCustomerId", "UC9").toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun createsTheCustomerFromTheGivenStandingBookAndGoesOnToTheFullForm() {
        // the standing book Home hands over: the form has the customer's name
        val book = StandGroupResult().apply {
            baseInfoVos = arrayListOf(StandResult().apply {
                fieldKey = "customerName"; fieldTitle = "客户姓名"; fieldValue = "请输入客户姓名"
                styleType = "1"; inputType = "1"; ifShow = "true"; ifRequired = "0"
            })
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openCreatCustomer(caller, book, "到访客户", "2", 273, "creatCustomerVisit")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(CreatCustomerActivity::class.java.name, started.intent.component?.className)
        val screen = Robolectric.buildActivity(CreatCustomerActivity::class.java, started.intent).setup().visible().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasicInfo)
        fun nameInput() = list.rows().mapNotNull { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent) }.lastOrNull()
        waitFor("the form") { nameInput() != null }
        // the user taps into the field and types (only focused edits count)
        nameInput()!!.run { requestFocus(); setText("Zhao") }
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
}
