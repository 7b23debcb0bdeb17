/*
 * Exercises the create-customer screen opened through RoutePaths.openCreatCustomer with a standing
 * book built in the test. typedName opens the form for a tab and status code, waits for the name
 * row and types a name. Each test then taps tvWriteAllInfo and checks the create request and what
 * follows. That depends on the type in the answer held by created: type 1 is expected to open the
 * full form, 2 to name the owning consultant, and 4 to offer turning the clue into a visit. The
 * phone and WeChat tests add rows to the book and check when the phone and WeChat lookups are
 * called.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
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
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreatCustomerActivityTest {
    private val backend = Backend()
    /**
     * The create answer reads this each time it is called, so a test that reassigns it before
     * tapping changes the answer. JUnit builds a new test instance per test, so each test starts
     * with type 1 and C9/UC9.
     */
    private var created = JSONObject().put("type", "1").put("customerId", "C9").put("userCustomerId", "UC9")

    @Before
    fun start() {
        backend.start()
        // the building, channels, criteria; the new customer's ids
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        // Answers with whatever created holds at request time.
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
            // The name field is appended after the given fields, so it is always the last field of
            // the book.
            baseInfoVos = ArrayList(fields + StandResult().apply {
                fieldKey = "customerName"; fieldTitle = "客户姓名"; fieldValue = "请输入客户姓名"
                styleType = "1"; inputType = "1"; ifShow = "true"; ifRequired = "0"
            })
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Request code 273. The screen is started for a result, and the test builds it from that
        // intent.
        RoutePaths.openCreatCustomer(caller, book, tab, code, 273, type)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(CreatCustomerActivity::class.java.name, started.intent.component?.className)
        // visible() attaches the window, which View.isShown in the phone-row test needs.
        val screen = Robolectric.buildActivity(CreatCustomerActivity::class.java, started.intent).setup().visible().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasicInfo)
        // the row titled with the name's prompt (other rows' layouts hold a field of the same id)
        fun nameInput() = list.rows().firstOrNull { it.findViewById<TextView>(R.id.tvDEditTextEditInputTitle)?.text?.toString() == "请输入客户姓名" }
            ?.findViewById<EditText>(R.id.etDEditTextEditSignInputContent)
        // Waits until a row with that title exists and holds the input.
        waitFor("the form") { nameInput() != null }
        // the user taps into the field and types (only focused edits count)
        nameInput()!!.run { requestFocus(); setText("Zhao") }
        return screen
    }

    /** the visit book's 客户电话: the create form's phone row (full number, or its first three and last four) */
    private val phone = StandResult().apply {
        fieldKey = "customerPhone"; fieldTitle = "客户电话"; fieldValue = "请输入客户电话"
        styleType = "1"; inputType = "1"; ifShow = "true"; ifRequired = "0"
    }

    /**
     * The phone row is the one row holding the phone-number box; single throws if none or more
     * than one does.
     */
    private fun phoneRow(screen: CreatCustomerActivity) =
        screen.findViewById<RecyclerView>(R.id.rvCustomerBasicInfo).rows().single { it.findViewById<View>(R.id.etDEditTextPhoneNumberContent) != null }

    @Test
    fun thePhoneRowInFullNumberModeShowsOneEditBox() {
        // Counts shown EditTexts, descending into groups, so a hidden subtree counts 0. In
        // full-number mode the count must be 1, where the split entry of first three and last four
        // digits would show more.
        fun View.editBoxes(): Int = if (!isShown) 0 else if (this is ViewGroup) (0 until childCount).sumOf { getChildAt(it).editBoxes() } else if (this is EditText) 1 else 0
        assertEquals(1, phoneRow(typedName(fields = listOf(phone))).editBoxes())
    }

    @Test
    fun leavingThePhoneBoxToastsAWrongNumberAndLooksUpAValidOne() {
        backend.answer("/dt-customer/clUserCustomer/checkPhone") { "{}" }
        val screen = typedName(fields = listOf(phone))
        // The first view with this id is the name box; the assert confirms it holds the typed name
        // before the phone is tried.
        val name = screen.findViewById<EditText>(R.id.etDEditTextEditSignInputContent).also { assertEquals("Zhao", it.text.toString()) }
        // the number typed into the phone box, then the name field tapped
        fun leave(number: String) {
            phoneRow(screen).findViewById<EditText>(R.id.etDEditTextPhoneNumberContent).run { requestFocus(); setText(number) }
            // Moving focus to the name box is what makes the phone box's leave handling run.
            name.requestFocus()
        }
        // Four digits: a toast and no lookup.
        leave("1381")
        assertEquals("请输入正确的手机号码", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString())
        assertTrue(backend.bodies("/dt-customer/clUserCustomer/checkPhone").isEmpty())
        // Eleven digits: looked up with the number sent as customerPhone.
        leave("13812345678")
        waitFor("the lookup") { backend.bodies("/dt-customer/clUserCustomer/checkPhone").isNotEmpty() }
        assertEquals("13812345678", backend.bodies("/dt-customer/clUserCustomer/checkPhone").single().getString("customerPhone"))
    }

    @Test
    fun createsTheCustomerFromTheGivenStandingBookAndGoesOnToTheFullForm() {
        val screen = typedName()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        waitFor("the save") { screen.isFinishing }
        // The create body carries the typed name.
        assertEquals("Zhao", backend.bodies("/dt-customer/customer/create").single().getString("customerName"))
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DTDynamicAddCustomerActivity::class.java.name, next.intent.component?.className)
        // with the ids the create call answered
        assertEquals("C9", next.intent.getStringExtra("customerId"))
        assertEquals("UC9", next.intent.getStringExtra("user_customerId"))
    }

    @Test
    fun aCustomerWhoIsAnotherConsultantsIsNotCreatedAgain() {
        // Type 2 with a userName: the answer names the owner instead of giving a customerId.
        created = JSONObject().put("type", "2").put("userCustomerId", "UC3").put("userName", "Li")
        val screen = typedName()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        fun told() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDialogEnterModelContent)
        waitFor("the answer") { told() != null }
        assertEquals("该客户为【Li】的客户", told()!!.text.toString())
        // The screen stays open and starts nothing.
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun aClueOfThisConsultantIsTurnedToAVisitOnItsOwnDetails() {
        // the number is already this consultant's clue here: 转到访, then 已到访
        created = JSONObject().put("type", "4").put("customerId", "C4").put("userCustomerId", "UC4")
        val screen = typedName()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        // findViewsWithText matches by contained text, ignoring case, so the matches are narrowed
        // to exact text, and singleOrNull gives null for no match or several. It reads the latest
        // dialog on each call, so it also finds buttons of a dialog opened by the previous click.
        fun button(text: String) = ArrayList<View>().also {
            ShadowDialog.getLatestDialog()?.window?.decorView?.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
        }.singleOrNull { (it as TextView).text.toString() == text }
        waitFor("the clue dialog") { button("转到访") != null }
        button("转到访")!!.performClick()
        button("已到访")!!.performClick()
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CustomerDetailsActivity::class.java.name, next.intent.component?.className)
        assertEquals("C4", next.intent.getStringExtra("customerId"))
        assertEquals("UC4", next.intent.getStringExtra("user_customerId"))
        // The answer's type "4" is passed on to the details screen.
        assertEquals("4", next.intent.getStringExtra("type"))
    }

    @Test
    fun aClueIsCreatedWithTheStatusItWasOpenedWith() {
        // Home's 线索客户 hands over the option id of the book's status "未到访"
        val status = StandResult().apply {
            fieldKey = "status"; fieldTitle = "客户状态"; fieldValue = "请选择客户状态"
            styleType = "2"; inputType = "2"; ifShow = "true"; ifRequired = "0"
            optionVOs = arrayListOf(DSelShowList("未到访").apply { optionId = "7" }, DSelShowList("首访").apply { optionId = "8" })
        }
        // Opened with code "7", the optionId of 未到访, and the create body must carry status "7".
        val screen = typedName("线索客户", "7", "creatCustomerClue", listOf(status))
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        waitFor("the save") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/customer/create").single()
        assertEquals("Zhao", sent.getString("customerName"))
        assertEquals("7", sent.getString("status"))
    }

    @Test
    fun aClueIsSavedWithTheWeChatIdTypedIntoItsWeChatRowAfterTheWeChatCheckOfItsBuildingAndUser() {
        // the clue book's 微信号 is the phone-or-WeChat row; its WeChat tab puts 意向等级 on the form
        val book = listOf(
            StandResult().apply {
                fieldKey = "wechat"; fieldTitle = "微信号"; fieldValue = "请输入微信号"
                styleType = "1"; inputType = "1"; ifShow = "true"; ifRequired = "0"
            },
            StandResult().apply {
                fieldKey = "status"; fieldTitle = "客户状态"; fieldValue = "请选择客户状态"
                styleType = "2"; inputType = "2"; ifShow = "true"; ifRequired = "0"
                optionVOs = arrayListOf(DSelShowList("未到访").apply { optionId = "7" })
            },
            StandResult().apply {
                fieldKey = "intentionLevel"; fieldTitle = "意向等级"; fieldValue = "请选择意向等级"
                styleType = "2"; inputType = "2"; ifShow = "true"; ifRequired = "0"
                optionVOs = arrayListOf(DSelShowList("A").apply { optionId = "1" })
            },
            StandResult().apply {
                fieldKey = "customerFeature"; fieldTitle = "客户特征"; fieldValue = "请输入客户特征"
                styleType = "2"; inputType = "1"; ifShow = "true"; ifRequired = "0"
            })
        // The book holds four fields plus the name, and the 微信号 row is the one with the WeChat tab
        // clSelectWeChat. The WeChat check answers an empty object, and the upload answers status
        // 1 with one uri, which must come back as wechatPhoto.
        backend.answer("/dt-customer/checkWx") { "{}" }
        backend.answer("/dt-tool/api/v1/vod/uploadImages") {
            JSONObject().put("status", 1).put("dataList", JSONArray().put(JSONObject().put("uri", "http://img/wx1.png"))).toString()
        }
        // The WeChat clue save answers with created, which is type 1 here.
        backend.answer("/dt-customer/createWxClue") { created.toString() }
        val app = RuntimeEnvironment.getApplication()
        // Storage read permission is granted before the screen is built, for the album pick below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = typedName("线索客户", "7", "creatCustomerClue", book)
        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerBasicInfo)
        // Re-queried on each use rather than held; single throws unless exactly one row has the
        // WeChat tab.
        fun row() = list.rows().single { it.findViewById<View>(R.id.clSelectWeChat) != null }

        // the WeChat tab, then the id typed into its field
        row().findViewById<View>(R.id.clSelectWeChat).performClick()
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.clWeChatInput).visibility)
        row().findViewById<EditText>(R.id.etWeChatNumberInPut).run { requestFocus(); setText("wx_zhao88") }
        // its screenshot: 添加凭证 offers camera or album, the album's picture is uploaded
        nextTapAccepted()
        row().findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).performClick()
        fun sources() = ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)
        waitFor("the picture sources") { sources() != null }
        nextTapAccepted()
        // The second entry of the source list, the album.
        sources()!!.rows()[1].performClick()
        // peek leaves the request in place for the next line to take.
        waitFor("the album") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val album = shadowOf(screen).nextStartedActivityForResult
        // A real 4×4 PNG in the cache dir, so the picked item points at an existing file.
        val shot = File(app.cacheDir, "wx1.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picked image comes back under extra_result_items for the album's intent, with
        // request code 1004.
        shadowOf(screen).receiveResult(album.intent, 1004,
            Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { name = shot.name; path = shot.path })))
        // The voucher button turning to 删除 marks the upload as done.
        waitFor("the uploaded screenshot") { row().findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).text.toString() == "删除" }

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvWriteAllInfo).performClick()
        waitFor("the save") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/createWxClue").single()
        assertEquals("wx_zhao88", sent.getString("wechat"))
        // After this, the WeChat checks are compared as a set of building and user pairs. toSet
        // collapses repeats, so the assertion holds only if at least one check was made and every
        // recorded check carried B1 and U1.
        assertEquals("http://img/wx1.png", sent.getString("wechatPhoto"))
        // the WeChat checks (at 添加凭证 and at the save) carry the form's building and user
        assertEquals(setOf("B1" to "U1"), backend.bodies("/dt-customer/checkWx").map { it.optString("buildingId") to it.optString("userId") }.toSet())
    }
}
