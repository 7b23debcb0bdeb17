/*
 * Covers the customer detail screen's actions against a scripted backend in which the detail and
 * clue endpoints both answer with a shared, mutable detail JSON that echoes the requested ids.
 * open() routes to the screen by type and customer id, clears the application's started-intent
 * log, builds the screen visible and waits for the name. consultant() sets a role and switches the
 * detail to valid with a full number, so it must run before open(). Each test then taps an action
 * and checks the request body sent and the screen, dialog or result that follows.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity
import com.renbevo.modulecoreestate.ui.activity.report.EsReportAndNotesActivity
import com.renbevo.modulemanager.ui.activity.distribute.ChoseConsultantActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomerDetailsActivityTest {
    private val backend = Backend()
    private val detailPath = "/dt-customer/customer/app/getCustomerDetails"
    private val cluePath = "/dt-customer/clUserCustomer/getClueInfoApp"

    // the customer: name, phone (shown masked, as the detail asks); his visit was handed to another consultant
    private val detail = JSONObject().put("customerName", "Wang")
        .put("phone", "13800000001").put("hasMask", "2").put("status", "13")
        .put("isEffectiveStatus", "3").put("hereto", "2").put("receptionist", "Li").put("rechargeNum", "R100")
        .put("customerPhone", "13800000001").put("isEffective", "有效")

    @Before
    fun start() {
        backend.start()
        // the detail answers for the customer asked for
        val answer = { json: JSONObject ->
            JSONObject(detail.toString()).put("customerId", json.optString("customerId"))
                .put("userCustomerId", json.optString("userCustomerId")).toString()
        }
        // The answer serializes detail on each request, so puts made by a test before open(), or
        // before a reload, show up in the next answer; working on a copy keeps the echoed ids out
        // of the shared object.
        backend.answer(detailPath, answer)
        backend.answer(cluePath, answer)
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The route helper takes no caller, so the intent is read from the application's shadow; the
     * defaults are type "1" and customer C1.
     */
    private fun open(type: String = "1", customerId: String = "C1"): CustomerDetailsActivity {
        RoutePaths.openCustomerDetailsByType(customerId, "UC1", type)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, intent.component?.className)
        // the route's own start is logged among the screens started for a result too: only what the screen starts counts
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val screen = Robolectric.buildActivity(CustomerDetailsActivity::class.java, intent).setup().visible().get()
        // Waiting for the name means open() returns only after the first detail answer is on
        // screen, so callers can use the actions at once.
        waitFor("the customer") { screen.findViewById<TextView>(R.id.tvCustomerDetailUserName).text.toString() == "Wang" }
        return screen
    }

    /** an on-site consultant looking at a valid customer with a full phone number */
    private fun consultant() {
        // JUnit builds a new test instance for each test, so these puts on the detail field never
        // carry over into another test.
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        detail.put("isEffectiveStatus", "1").put("hasMask", "1")
    }

    /** the role may use the action under [code] */
    private fun allowed(code: String) = SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", code)

    /**
     * Calls nextTapAccepted() before the click, and the !! fails the test at once when the view
     * was not found.
     */
    private fun tap(view: View?) {
        nextTapAccepted()
        view!!.performClick()
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string; it returns null when none matches.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /**
     * Taps the view with that text in the most recent dialog, and fails with a null pointer when
     * no dialog is showing or none of its views has that text.
     */
    private fun dialogButton(text: String) = tap(ShadowDialog.getLatestDialog().window!!.decorView.withText(text))

    /** the screen started for a result, after checking where it goes and with which request code */
    private fun started(screen: Activity, cls: Class<*>, requestCode: Int): Intent {
        // Consumes the next for-result start, so two calls read two different starts.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component?.className)
        assertEquals(requestCode, started.requestCode)
        return started.intent
    }

    @Test
    fun showsTheCustomerAndItsVisitTipOpensTheReportRecord() {
        val screen = open()
        // With hasMask "2" from the base detail, the phone 13800000001 is shown as 138****0001,
        // its middle four digits hidden.
        assertEquals("138****0001", screen.findViewById<TextView>(R.id.tvCustomerDetailPhone).text.toString())
        val sent = backend.bodies(detailPath).first()
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))

        // a manager is told who received the visit, and "查看详情" opens its report record
        val tip = screen.findViewById<TextView>(R.id.tvRemindTipThree)
        // The tip joins the receptionist from the detail and the link text 查看详情 into one string.
        assertEquals("该客户所关联的到访客户已被分配至Li接待查看详情", tip.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlTipThree).visibility)
        tip.performClick()
        // The record screen is started with a plain start, read from the detail screen's own
        // shadow.
        val record = shadowOf(screen).nextStartedActivity
        assertEquals(VisitReportRecordActivity::class.java.name, record.component?.className)
        val recordScreen = Robolectric.buildActivity(VisitReportRecordActivity::class.java, record).setup().get()
        // The record screen is built from that intent alone, so the detail's rechargeNum and
        // customer name reach it through the intent.
        assertEquals("R100", recordScreen.findViewById<TextView>(R.id.tvVisitReportNum).text.toString())
        assertEquals("Wang", recordScreen.findViewById<TextView>(R.id.tvVisitReportName).text.toString())
    }

    @Test
    fun editOpensTheEditScreenWithTheCustomersIds() {
        consultant()
        // The completeness check answers "01", the reply under which the edit screen is expected
        // to open.
        backend.answer("/dt-customer/customer/checkCustomerInfoIsComplete") { "\"01\"" }
        val screen = open()
        tap(screen.findViewById<TitleView>(R.id.tvCustomerTitle).rlRight)
        // The edit screen starts only after the check replies. peek waits for it without consuming
        // the start, which started() then reads.
        waitFor("the edit screen") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        assertEquals("UC1", backend.bodies("/dt-customer/customer/checkCustomerInfoIsComplete").single().getString("userCustomerId"))

        // The request code is the one CustomerDetailsActivity exposes through getStateTwo().
        val edit = started(screen, EditCustomerActivity::class.java, CustomerDetailsActivity.getStateTwo())
        assertEquals("C1", edit.getStringExtra("customerId"))
        assertEquals("UC1", edit.getStringExtra("user_customerId"))
        assertEquals("1", edit.getStringExtra("type"))
        // customer_status carries the detail's status "13".
        assertEquals("13", edit.getStringExtra("customer_status"))
    }

    @Test
    fun addFollowUpOpensTheFormAndASavedFollowUpReloadsTheCustomer() {
        consultant()
        val screen = open()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvAddFollowContent).visibility)
        tap(screen.findViewById(R.id.tvAddFollowContent))
        val form = started(screen, AddFollowupContentActivity::class.java, CustomerDetailsActivity.addFollowupRequestCode)
        assertEquals("C1", form.getStringExtra("customerId"))
        assertEquals("UC1", form.getStringExtra("user_customerId"))
        // The default -1 makes a missing view_type fail instead of reading 0.
        assertEquals(0, form.getIntExtra("view_type", -1))
        assertEquals("1", form.getStringExtra("type"))

        // Counting the detail requests before the result lets the reload show up as a larger
        // count.
        val loads = backend.bodies(detailPath).size
        // Handing RESULT_OK back for the form is what triggers the reload.
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, Intent())
        waitFor("the reload", tick = 100) { backend.bodies(detailPath).size > loads }
        assertEquals("UC1", backend.bodies(detailPath).last().getString("userCustomerId"))
    }

    @Test
    fun contactDialsTheCustomersOnlyNumber() {
        consultant()
        // The contact endpoint answers an empty object, so the only number left to dial is the
        // detail's customerPhone.
        backend.answer("/dt-customer/customer/getCustomerContactDetails") { "{}" }
        val screen = open()
        tap(screen.findViewById(R.id.tvCustomerContact))
        waitFor("the dialer") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("UC1", backend.bodies("/dt-customer/customer/getCustomerContactDetails").single().getString("userCustomerId"))
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals("tel:13800000001", dial.dataString)
    }

    @Test
    fun followingTheCustomerIsSentAndShown() {
        consultant()
        // The attention endpoint answers "1", after which the label is expected to read 已关注.
        backend.answer("/dt-customer/user/customer/changeAttention") { "\"1\"" }
        val screen = open()
        val attention = screen.findViewById<TextView>(R.id.tvAttention)
        assertEquals("关注", attention.text.toString())
        tap(attention)
        waitFor("the follow") { attention.text.toString() == "已关注" }
        val sent = backend.bodies("/dt-customer/user/customer/changeAttention").single()
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("U1", sent.getString("userId"))
    }

    @Test
    fun reportOpensTheReportScreenWithTheCustomersLastReport() {
        consultant()
        // buildingId is put before open() so the detail carries B1 into the report intent.
        detail.put("buildingId", "B1")
        backend.answer("/dt-marketing/v1/report/checkReport") { JSONObject().put("reportId", "RP1").toString() }
        val screen = open()
        tap(screen.findViewById(R.id.tvSendReport))
        waitFor("the report screen") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        assertEquals("UC1", backend.bodies("/dt-marketing/v1/report/checkReport").single().getString("userCustomerId"))
        val report = started(screen, EsReportAndNotesActivity::class.java, 273)
        assertEquals("C1", report.getStringExtra("customerId"))
        assertEquals("UC1", report.getStringExtra("user_customerId"))
        assertEquals("B1", report.getStringExtra("buildingId"))
        assertEquals("RP1", report.getStringExtra("reportId"))
    }

    @Test
    fun aPoolCustomerIsGrabbedAndTheScreenClosesAfterwards() {
        consultant()
        backend.answer("/dt-customer/snatchingPool/snatchingCustomer") { "\"ok\"" }
        // Type "5" is expected to show the bottom grab bar.
        val screen = open(type = "5")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llBottomRob).visibility)
        tap(screen.findViewById(R.id.tvCustomerRob))
        // The grab asks for confirmation first; 确定 in that dialog sends the request.
        dialogButton("确定")
        // Success is recognised by the next dialog showing 抢客成功.
        waitFor("the grab") { ShadowDialog.getLatestDialog().window!!.decorView.withText("抢客成功") != null }
        val sent = backend.bodies("/dt-customer/snatchingPool/snatchingCustomer").single()
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("U1", sent.getString("operatorId"))
        // Closing the success dialog finishes the detail screen.
        dialogButton("我知道了")
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun setToInvalidOpensTheInvalidScreenAndClosesOnceSaved() {
        consultant()
        // The permission code is stored before open(), so it is in place when the screen is built.
        allowed("0102140400")
        val screen = open()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvSetToInvalid).visibility)
        tap(screen.findViewById(R.id.tvSetToInvalid))
        val invalid = started(screen, InvalidCustomerActivity::class.java, CustomerDetailsActivity.getClueRequestCode())
        assertEquals("C1", invalid.getStringExtra("customerId"))
        assertEquals("UC1", invalid.getStringExtra("user_customerId"))
        assertEquals("2", invalid.getStringExtra("user_customer_type"))

        shadowOf(screen).receiveResult(invalid, Activity.RESULT_OK, Intent())
        // RESULT_OK from the invalid screen finishes the detail screen at once, with no waiting.
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aManagerHandsTheCustomerToAConsultantAndTheDetailsReloadAfterwards() {
        // The detail's owner U9 is expected to become the old consultant in the hand-over data.
        detail.put("userId", "U9").put("userName", "Zhao")
        allowed("0102080100")
        // Customer id "31" is numeric, so it can appear as the Int 31 in customerIds.
        val screen = open(customerId = "31")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvDistributCustomer).visibility)
        tap(screen.findViewById(R.id.tvDistributCustomer))
        // The consultant chooser is started from the application context, and what to hand over is
        // read back through SingleChooseConsultant.get() instead of intent extras.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChoseConsultantActivity::class.java.name, chooser.component?.className)
        assertEquals("1", chooser.getStringExtra("type"))
        val chosen = SingleChooseConsultant.get()
        assertEquals(listOf(31), chosen.customerIds)
        assertEquals("UC1", chosen.useCustomerId)
        assertEquals("U9", chosen.oldconsultant?.userId)

        // the chooser posts 105 once the customer is handed over
        val loads = backend.bodies(detailPath).size
        // After the event is posted on the bus, the detail screen is expected to request the
        // details again.
        EventBusUtils.getInstance().post(EventBusMsg(105))
        waitFor("the reload") { backend.bodies(detailPath).size > loads }
    }

    @Test
    fun aClueWhoCameInIsCheckedInAndItsVisitingCustomerOpens() {
        consultant()
        // With hereto "1", customerType "0" and hasCheckIn "false", the sign button is expected to
        // read 转到访.
        detail.put("hereto", "1").put("customerType", "0").put("hasCheckIn", "false")
        backend.answer("/dt-customer/checkIn/customerCheckIn") {
            JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("customerName", "Wang").toString()
        }
        val screen = open(type = "4")
        val sign = screen.findViewById<TextView>(R.id.tvHandSign)
        assertEquals("转到访", sign.text.toString())
        tap(sign)
        // 已到访 confirms the visit and sends the check-in.
        dialogButton("已到访")
        waitFor("the check-in") { backend.bodies("/dt-customer/checkIn/customerCheckIn").isNotEmpty() }
        val sent = backend.bodies("/dt-customer/checkIn/customerCheckIn").single()
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("13800000001", sent.getString("customerPhone"))
        assertEquals("U1", sent.getString("userId"))

        waitFor("the success dialog") { ShadowDialog.getLatestDialog().window!!.decorView.withText("我知道了") != null }
        dialogButton("我知道了")
        // The check-in answer's ids C2 and UC2 open a new detail screen for the visiting customer,
        // and this screen finishes.
        val visit = started(screen, CustomerDetailsActivity::class.java, 0x123)
        assertEquals("C2", visit.getStringExtra("customerId"))
        assertEquals("UC2", visit.getStringExtra("user_customerId"))
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aPhoneGivenAtCheckInThatAnotherCustomerHoldsOpensThatCustomer() {
        consultant()
        // With customerType "2", the sign button leads through the WeChat check to a phone dialog
        // instead of the confirm dialog.
        detail.put("hereto", "1").put("customerType", "2").put("hasCheckIn", "false")
        backend.answer("/dt-customer/checkWx") { JSONObject().put("type", "1").toString() }
        backend.answer("/dt-customer/checkFillPhone") {
            // The phone check answers with another customer, C7, holding the typed number.
            JSONObject().put("customerType", "3").put("customerId", "C7").put("userCustomerId", "UC7").toString()
        }
        val screen = open(type = "4")
        tap(screen.findViewById(R.id.tvHandSign))
        waitFor("the phone dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etAddPhoneDialog) != null }
        val phoneDialog = ShadowDialog.getLatestDialog()
        phoneDialog.findViewById<android.widget.EditText>(R.id.etAddPhoneDialog).apply { requestFocus(); setText("13900000002") }
        tap(phoneDialog.findViewById(R.id.tvWechatAddPhoneEnter))
        waitFor("the claim prompt") { ShadowDialog.getLatestDialog().window!!.decorView.withText("去认领") != null }
        dialogButton("去认领")
        // That customer's details are started from the application context with type "1".
        val other = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, other.component?.className)
        assertEquals("C7", other.getStringExtra("customerId"))
        assertEquals("UC7", other.getStringExtra("user_customerId"))
        assertEquals("1", other.getStringExtra("type"))
    }

    @Test
    fun anotherOfTheConsultantsBuildingsIsPickedAndTheCustomerJoinsIt() {
        consultant()
        // the consultant serves two buildings; Sunny Garden (B1) is the one chosen
        setPersonalInfoResult(PersonalInfoResult(userId = "U1", organizationInfos = arrayListOf()).apply {
            buildingList.add(QryOrgResult(buildingId = "B1", buildingAlias = "Sunny Garden"))
            buildingList.add(QryOrgResult(buildingId = "B2", buildingAlias = "River Bay"))
        })
        backend.answer("/dt-customer/customer/joinOtherBuilding") { "\"ok\"" }
        val screen = open()
        val loads = backend.bodies(detailPath).size
        tap(screen.findViewById(R.id.tvJoinBuilding))
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        // Only River Bay is listed, because the current building B1 is left out of the choices.
        assertEquals(listOf("River Bay"), rows.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        tap(rows[0])

        waitFor("the reload") { backend.bodies(detailPath).size > loads }
        val sent = backend.bodies("/dt-customer/customer/joinOtherBuilding").single()
        // historyInfoId carries the current building B1 and buildingId the picked B2.
        assertEquals("B1", sent.getString("historyInfoId"))
        assertEquals("B2", sent.getString("buildingId"))
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        assertEquals("U1", sent.getString("userId"))
    }

    @Test
    fun theFollowRecordCardShowsTheLatestRecordAndCopiesIt() {
        backend.answer("/dt-customer/customerDy/getCustomerFollowRecordList") {
            JSONObject().put("list", org.json.JSONArray()
                .put(JSONObject().put("category", 4).put("operatorName", "Li").put("gistRemark", "wants a flat")
                    .put("createTime", "2024-05-01 10:20:00"))
                .put(JSONObject().put("category", 12).put("operatorName", "Zhao").put("gistRemark", "older"))).toString()
        }
        val screen = open()
        val count = screen.findViewById<TextView>(R.id.tvFollowRecordsCount)
        // The count label is expected to show the number of records in the answer, here 2.
        waitFor("the follow records") { count.text.toString() == "跟进&批注（共2条）" }
        assertEquals("UC1", backend.bodies("/dt-customer/customerDy/getCustomerFollowRecordList").last().getString("userCustomerId"))
        // Only the first record in the answer fills the card.
        assertEquals("wants a flat", screen.findViewById<TextView>(R.id.tvRemark).text.toString())
        assertEquals("跟进人：Li", screen.findViewById<TextView>(R.id.tvOprateName).text.toString())
        // The time is expected without the seconds that createTime carries.
        assertEquals("2024-05-01 10:20", screen.findViewById<TextView>(R.id.tvOprateTime).text.toString())
        // With records present, the check-all link is visible and the empty note is gone.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvCheckAllFollows).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoFollows).visibility)
        tap(screen.findViewById(R.id.tvCopyContent))
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        // The copy action puts the shown remark on the clipboard as the first item of its clip.
        assertEquals("wants a flat", clip.primaryClip!!.getItemAt(0).text.toString())
    }
}
