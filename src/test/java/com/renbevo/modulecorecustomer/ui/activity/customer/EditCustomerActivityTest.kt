/*
 * Drives the customer edit screen under Robolectric against a Backend that answers its requests
 * and records their bodies. Each test starts the screen through
 * EditCustomerActivity.startForResult from a plain caller activity, takes the intent the caller's
 * shadow recorded, builds the screen from it, and waits until the form rows are bound before
 * touching them. @Before answers every request the form loads with, plus the update call. A test
 * that needs another form answers the standing-book path again and relies on that replacing the
 * earlier answer. Inputs are found by scanning the rows of the two form lists and are focused
 * before being edited; the title bar's right button saves, and the assertions read the request
 * bodies the Backend recorded.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import com.renbevo.moduleintegration.lastToast
import org.json.JSONArray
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditCustomerActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own Backend; start() and
     * stop() bracket it, and answers and recorded bodies never carry over from one test to the
     * next.
     */
    private val backend = Backend()

    /**
     * Builds one standing-book field entry: a plain input (styleType and inputType 1), shown and
     * not required, whose fieldValue is 请输入 followed by the title. Tests chain further put calls
     * on the result to make other kinds of field, as the choice field with styleType 4 does.
     */
    private fun field(key: String, title: String) = JSONObject().put("fieldKey", key).put("fieldTitle", title)
        .put("fieldValue", "请输入$title").put("styleType", "1").put("inputType", "1").put("ifShow", "true").put("ifRequired", "0")

    /** The form's first row that [has] holds, scrolling each list through its rows. */
    private fun EditCustomerActivity.row(has: (View) -> Boolean) = listOf(R.id.rvBasicInfoCustomer, R.id.rvOtherInfoCustomer)
        .map { findViewById<RecyclerView>(it) }
        .firstNotNullOfOrNull { list ->
            (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                list.scrollToPosition(position)
                // scrollToPosition comes before each lookup because a RecyclerView only binds rows
                // near the visible range, so a field far down is found only once it has been
                // scrolled to. The basic list is searched in full before the other one, and null
                // comes back when neither list holds a match.
                list.rows().firstOrNull(has)
            }
        }

    @Before
    fun start() {
        backend.start()
        // the building, the customer as stored (a named one), the standing book (the form has the name and the work unit), channels, criteria
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        // The stored customer has workUnit ACME; the tests find the work-unit input by that value
        // rather than by its position.
        backend.answer("/dt-customer/customer/getDetailsId") { JSONObject().put("customerName", "Li").put("workUnit", "ACME").toString() }
        backend.answer("/dt-customer/standingbook/building/group") {
            // Two plain fields in baseInfoVos, both built by field(). This is the form every test
            // gets unless it answers this path again.
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("workUnit", "工作单位"))).toString()
        }
        // An empty channel list and an empty criteria object; no assertion reads either of them.
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        // the edit is taken (type 1)
        backend.answer("/dt-customer/customer/update") { JSONObject().put("type", "1").put("customerId", "C1").put("userCustomerId", "UC1").toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun savesTheEditedFieldForThisCustomer() {
        // A bare Activity acts only as the caller. Its shadow records the launch instead of
        // running it.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCustomerActivity.startForResult(caller, 5, "C1", "UC1", "1", "13")
        val started = shadowOf(caller).nextStartedActivityForResult
        // Checks that the launch names EditCustomerActivity before the same intent, extras
        // included, builds the real screen.
        assertEquals(EditCustomerActivity::class.java.name, started.intent.component?.className)
        val screen = Robolectric.buildActivity(EditCustomerActivity::class.java, started.intent).setup().visible().get()

        // Looks across both lists for the input whose text is ACME, the stored work unit. It runs
        // afresh on each call because rows are rebound as the screen updates.
        fun nameInput() = listOf(R.id.rvBasicInfoCustomer, R.id.rvOtherInfoCustomer)
            .flatMap { screen.findViewById<RecyclerView>(it).rows() }
            .mapNotNull { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent) }.firstOrNull { it.text.toString() == "ACME" }
        // Holds the test until the form is bound with the stored customer's values.
        waitFor("the form") { nameInput() != null }

        // the user taps into the field and types (only focused edits count)
        nameInput()!!.run { requestFocus(); setText("ACMELtd") }
        nextTapAccepted()
        // rlRight on the title bar is the save action; the !! fails the test if the title has no
        // right button.
        screen.findViewById<TitleView>(R.id.titleEdit).rlRight!!.performClick()
        // The screen finishing marks the save as done, so the assertions below read a request that
        // was already sent.
        waitFor("the save") { screen.isFinishing }
        // single() also proves that the save sent exactly one update request.
        val sent = backend.bodies("/dt-customer/customer/update").single()
        assertEquals("ACMELtd", sent.getString("workUnit"))
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        // The caller's result, read from the screen's shadow, must be RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aChosenOptionIsShownAndSaved() {
        // the standing book has a one-choice field, 购房目的, with two options
        backend.answer("/dt-customer/standingbook/building/group") {
            // buyPurpose becomes a one-choice field: styleType 4 and inputType 2, with two
            // options, 自住 with id 11 and 投资 with id 12.
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("buyPurpose", "购房目的")
                .put("styleType", "4").put("inputType", "2").put("optionVOs", JSONArray()
                    .put(JSONObject().put("optionValue", "自住").put("optionId", "11"))
                    .put(JSONObject().put("optionValue", "投资").put("optionId", "12"))))).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCustomerActivity.startForResult(caller, 5, "C1", "UC1", "1", "13")
        val screen = Robolectric.buildActivity(EditCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        // The first row in either list that holds a choose-content TextView is the buyPurpose
        // field, since it is the only choice field in this form.
        fun choice() = listOf(R.id.rvBasicInfoCustomer, R.id.rvOtherInfoCustomer)
            .flatMap { screen.findViewById<RecyclerView>(it).rows() }
            .mapNotNull { it.findViewById<TextView>(R.id.tvDEditTextEditChooseContent) }.firstOrNull()
        waitFor("the form") { choice() != null }

        nextTapAccepted()
        choice()!!.performClick()
        nextTapAccepted()
        // rows()[1] in the selection dialog's list is the second option, 投资.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()[1].performClick()
        // The screen shows the option's label, while the request below carries the option's id.
        assertEquals("投资", choice()!!.text.toString())
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleEdit).rlRight!!.performClick()
        // This test waits for the request itself rather than for the screen to finish.
        waitFor("the save") { backend.bodies("/dt-customer/customer/update").isNotEmpty() }
        // 12 is the optionId of 投资, so the save sends the id, not the label.
        assertEquals("12", backend.bodies("/dt-customer/customer/update").single().getString("buyPurpose"))
    }

    @Test
    fun aBoundWeChatIsUnboundAndItsFieldCleared() {
        // the customer's WeChat is bound; the standing book has name, phone and WeChat
        backend.answer("/dt-customer/customer/getDetailsId") { JSONObject().put("customerName", "Li").put("wechat", "wx_li888").toString() }
        backend.answer("/dt-customer/standingbook/building/group") {
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("customerPhone", "客户电话"))
                .put(field("wechat", "微信号"))).toString()
        }
        // The unbind answer is a bare JSON string.
        backend.answer("/dt-customer/unbindWx") { "\"ok\"" }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCustomerActivity.startForResult(caller, 5, "C1", "UC1", "1", "13")
        val screen = Robolectric.buildActivity(EditCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        // only the WeChat row holds its 解绑
        fun weChatRow() = listOf(R.id.rvBasicInfoCustomer, R.id.rvOtherInfoCustomer).map { screen.findViewById<RecyclerView>(it) }
            .firstNotNullOfOrNull { list ->
                (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                    list.scrollToPosition(position)
                    // Matches on a click listener on the 解绑 view, not merely on the view being
                    // present, and scrolls position by position just as row() does.
                    list.rows().firstOrNull { it.findViewById<View>(R.id.tvWeChatEditAddVoucher)?.hasOnClickListeners() == true }
                }
            }
        // True only when the row exists, its WeChat input holds weChat and the 解绑 view has the
        // visibility unbind. The == true turns a missing row into false.
        fun shows(weChat: String, unbind: Int) = weChatRow()?.let {
            it.findViewById<EditText>(R.id.etWeChatNumberEditInPut).text.toString() == weChat &&
                it.findViewById<View>(R.id.tvWeChatEditAddVoucher).visibility == unbind
        } == true
        waitFor("the bound WeChat with 解绑") { shows("wx_li888", View.VISIBLE) }

        // Tapping 解绑 opens a confirm dialog, and its right button confirms.
        weChatRow()!!.findViewById<View>(R.id.tvWeChatEditAddVoucher).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogEnterModelRight).performClick()
        // Both conditions must hold: the unbind request went out, and the row now shows an empty
        // input with 解绑 gone.
        waitFor("the unbind and the field cleared") { backend.bodies("/dt-customer/unbindWx").isNotEmpty() && shows("", View.GONE) }
        // The unbind body names the number that was bound, wx_li888.
        assertEquals("wx_li888", backend.bodies("/dt-customer/unbindWx").single().getString("wechat"))
        // No save is tapped in this test, so RESULT_OK here follows from the unbind alone.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aNewWeChatIsCheckedThenSavedWithItsScreenshotAndTheOtherEdits() {
        // the customer has no WeChat; the standing book has name, phone, work unit and WeChat
        backend.answer("/dt-customer/standingbook/building/group") {
            // Four plain fields. The stored customer has no wechat, so the WeChat row starts
            // empty.
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("customerPhone", "客户电话"))
                .put(field("workUnit", "工作单位")).put(field("wechat", "微信号"))).toString()
        }
        // checkWx answers an empty object. uploadImages answers status 1 with one uri, the value
        // the update is expected to carry as wechatPhoto.
        backend.answer("/dt-customer/checkWx") { "{}" }
        backend.answer("/dt-tool/api/v1/vod/uploadImages") {
            JSONObject().put("status", 1).put("dataList", JSONArray().put(JSONObject().put("uri", "http://img/wx1.png"))).toString()
        }
        val app = RuntimeEnvironment.getApplication()
        // READ_EXTERNAL_STORAGE is granted up front so that choosing the album can go on to start
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCustomerActivity.startForResult(caller, 5, "C1", "UC1", "1", "13")
        val screen = Robolectric.buildActivity(EditCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        // Finds the row that holds a view with the given id, scrolling as row() does.
        fun row(id: Int) = screen.row { it.findViewById<View>(id) != null }
        fun workUnit() = listOf(R.id.rvBasicInfoCustomer, R.id.rvOtherInfoCustomer)
            .flatMap { screen.findViewById<RecyclerView>(it).rows() }
            .mapNotNull { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent) }.firstOrNull { it.text.toString() == "ACME" }
        // Both the work-unit input and the WeChat row must be bound before anything is typed.
        waitFor("the form") { workUnit() != null && row(R.id.etWeChatNumberEditInPut) != null }

        workUnit()!!.run { requestFocus(); setText("ACMELtd") }
        // Like the work unit, the WeChat input is focused before setText, since only focused edits
        // count.
        row(R.id.etWeChatNumberEditInPut)!!.findViewById<EditText>(R.id.etWeChatNumberEditInPut).run { requestFocus(); setText("wx_li888") }
        // its screenshot from the album, uploaded
        nextTapAccepted()
        // ivEditSelectVoucherHint opens the picture-source dialog.
        row(R.id.etWeChatNumberEditInPut)!!.findViewById<View>(R.id.ivEditSelectVoucherHint).performClick()
        fun sources() = ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)
        waitFor("the picture sources") { sources() != null }
        nextTapAccepted()
        // rows()[1] in the source dialog is the album entry.
        sources()!!.rows()[1].performClick()
        // peek leaves the started intent in place, so nextStartedActivityForResult below still
        // finds it.
        waitFor("the album") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // A real 4 by 4 PNG in the cache directory, so the picked item points at a file that
        // exists.
        val shot = File(app.cacheDir, "wx1.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Hands the screen the picker's result: request code 1004, with the ImageItem list under
        // extra_result_items pointing at that file.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, 1004,
            Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { name = shot.name; path = shot.path })))
        // The photo's delete icon turning visible marks the upload answer as handled.
        waitFor("the uploaded screenshot") { row(R.id.ivDeletePhoto)?.findViewById<View>(R.id.ivDeletePhoto)?.visibility == View.VISIBLE }

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleEdit).rlRight!!.performClick()
        waitFor("the save") { screen.isFinishing }
        // The new number went through checkWx, once, before the save.
        assertEquals("wx_li888", backend.bodies("/dt-customer/checkWx").single().getString("wechat"))
        val sent = backend.bodies("/dt-customer/customer/update").single()
        assertEquals("wx_li888", sent.getString("wechat"))
        // wechatPhoto is the uri from the upload answer.
        assertEquals("http://img/wx1.png", sent.getString("wechatPhoto"))
        assertEquals("ACMELtd", sent.getString("workUnit"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun anEmptyBackupPhonePassesAndAWrongOneIsRefused() {
        // the standing book has name, work unit and the optional 备用手机号; the customer has no backup number
        backend.answer("/dt-customer/standingbook/building/group") {
            // standbyPhone is a plain optional field, with ifRequired 0 from field().
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("workUnit", "工作单位"))
                .put(field("standbyPhone", "备用手机号"))).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditCustomerActivity.startForResult(caller, 5, "C1", "UC1", "1", "13")
        val screen = Robolectric.buildActivity(EditCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        // Finds an input by its hint, scrolling the rows as row() does.
        fun input(hint: String) = screen.row { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent)?.hint == hint }
            ?.findViewById<EditText>(R.id.etDEditTextEditSignInputContent)
        waitFor("the form") { input("工作单位") != null && input("备用手机号") != null }

        input("工作单位")!!.run { requestFocus(); setText("ACMELtd") }
        input("备用手机号")!!.run { requestFocus(); setText("1234") }
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleEdit).rlRight!!.performClick()
        // The refusal toast is read straight after the tap, with no wait, so the check runs before
        // any request could go out.
        assertEquals("请输入正确格式的备用号", lastToast())

        // An empty backup number is accepted, since the field is optional.
        input("备用手机号")!!.run { requestFocus(); setText("") }
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleEdit).rlRight!!.performClick()
        waitFor("the save") { screen.isFinishing }
        // one update: the wrong number sent nothing
        assertEquals("ACMELtd", backend.bodies("/dt-customer/customer/update").single().getString("workUnit"))
    }
}
