/*
 * Tests the dynamic customer form, whose rows are built from the building's standing book served
 * by the stub. One test edits the name and checks the update request. Another unbinds a bound
 * WeChat through a confirm dialog, and a third checks which controls each row type shows. The last
 * picks a channel that needs pictures, adds two from the album and checks the picture addresses
 * sent with the save. Each test opens the form through RoutePaths from a plain caller activity.
 * Setup registers default answers, and tests that need other data answer the same paths again
 * before opening the form.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.pickFromAlbum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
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

@RunWith(RobolectricTestRunner::class)
class DTDynamicAddCustomerActivityTest {
    private val backend = Backend()

    /**
     * Builds one standing-book field with the given key and title and a 请输入<title> ("please enter
     * <title>") value. Every field gets the same styleType and inputType, is shown and is not
     * required.
     */
    private fun field(key: String, title: String) = JSONObject().put("fieldKey", key).put("fieldTitle", title)
        .put("fieldValue", "请输入$title").put("styleType", "1").put("inputType", "1").put("ifShow", "true").put("ifRequired", "0")

    @Before
    fun start() {
        backend.start()
        // the building, the customer as stored, the building's standing book (which fields the form has), channels, criteria
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        // By default the stored customer has only a name, Wang, which the form puts into its name
        // box.
        backend.answer("/dt-customer/customer/getDetailsId") { JSONObject().put("customerName", "Wang").toString() }
        // The default standing book holds a name field and a channel-source field.
        backend.answer("/dt-customer/standingbook/building/group") {
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("channelSource", "来源渠道"))).toString()
        }
        // By default there are no channels and the search criteria are empty.
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        // The update answer carries the customer and user-customer ids.
        backend.answer("/dt-customer/customer/update") { JSONObject().put("type", "1").put("customerId", "C1").put("userCustomerId", "UC1").toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun fillsTheFormFromTheStandingBookAndSubmitsWhatIsTyped() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens the form for C1 and UC1 with request code 273, and the route must start the form
        // for a result.
        RoutePaths.openDTDynamicAddCustomer(caller, "C1", "UC1", "1", 273)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The route must resolve to this form's activity.
        assertEquals(DTDynamicAddCustomerActivity::class.java.name, started.intent.component?.className)
        // visible() attaches the activity's window so the list lays out its rows and views can
        // report isShown.
        val screen = Robolectric.buildActivity(DTDynamicAddCustomerActivity::class.java, started.intent).setup().visible().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The name box is found by its text rather than by row position. It is null until the
        // stored name Wang is bound.
        fun nameInput() = list.rows().mapNotNull { it.findViewById<EditText>(R.id.etDEditTextEditSignInputContent) }
            .firstOrNull { it.text.toString() == "Wang" }
        // the name field shows the name the customer has
        waitFor("the form") { nameInput() != null }
        // the add form's standing book (port type 1) of the user's building
        val book = backend.bodies("/dt-customer/standingbook/building/group").first()
        // The first standing-book request must be for building B1.
        assertEquals("B1", book.getString("buildingId"))
        assertEquals("1", book.getString("portType"))

        // !! holds because the wait above saw a box holding Wang.
        val name = nameInput()!!
        // the user taps into the field and types (only focused edits count)
        name.requestFocus()
        name.setText("WangWu")
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvAddDTCustomerTitle).rlRight!!.performClick()
        // The save is asynchronous, so the request is waited for before it is read.
        waitFor("the save") { backend.bodies("/dt-customer/customer/update").isNotEmpty() }
        // single() fails unless exactly one update was sent.
        val sent = backend.bodies("/dt-customer/customer/update").single()
        assertEquals("WangWu", sent.getString("customerName"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        // The form finishes after the save is answered.
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun aBoundWeChatIsUnboundAndItsFieldCleared() {
        // the customer's WeChat is bound; the standing book has name, phone and WeChat (which the form puts third)
        backend.answer("/dt-customer/customer/getDetailsId") { JSONObject().put("customerName", "Wang").put("wechat", "wx_wang88").toString() }
        backend.answer("/dt-customer/standingbook/building/group") {
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("customerPhone", "客户电话"))
                .put(field("wechat", "微信号"))).toString()
        }
        // The unbind is answered with the JSON string "ok".
        backend.answer("/dt-customer/unbindWx") { "\"ok\"" }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openDTDynamicAddCustomer(caller, "C1", "UC1", "1", 273)
        val screen = Robolectric.buildActivity(DTDynamicAddCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // only the WeChat row holds its 解绑
        fun weChatRow() = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            // Each row is scrolled to in turn because rows off screen have no view. The WeChat row
            // is the only one whose 解绑 view has a click listener.
            list.rows().firstOrNull { it.findViewById<View>(R.id.tvWeChatEditAddVoucher)?.hasOnClickListeners() == true }
        }
        // True only when the WeChat row is found and both its box text and its 解绑 visibility
        // match. A missing row gives false.
        fun shows(weChat: String, unbind: Int) = weChatRow()?.let {
            it.findViewById<EditText>(R.id.etWeChatNumberEditInPut).text.toString() == weChat &&
                it.findViewById<View>(R.id.tvWeChatEditAddVoucher).visibility == unbind
        } == true
        // The stored wx_wang88 must show, with 解绑 visible.
        waitFor("the bound WeChat with 解绑") { shows("wx_wang88", View.VISIBLE) }

        weChatRow()!!.findViewById<View>(R.id.tvWeChatEditAddVoucher).performClick()
        // The dialog's left button is the one that goes on with the unbind here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogEnterModelLeft).performClick()
        // After the unbind the box must be empty and 解绑 must be GONE.
        waitFor("the unbind and the field cleared") { backend.bodies("/dt-customer/unbindWx").isNotEmpty() && shows("", View.GONE) }
        val sent = backend.bodies("/dt-customer/unbindWx").single()
        // The unbind must send the old WeChat id and the customer id.
        assertEquals("wx_wang88", sent.getString("wechat"))
        assertEquals("C1", sent.getString("customerId"))
    }

    @Test
    fun eachRowShowsOnlyItsOwnControls() {
        // name, phone (the add form shows no phone row), the bound WeChat (解绑) and 工作单位
        backend.answer("/dt-customer/customer/getDetailsId") { JSONObject().put("customerName", "Wang").put("wechat", "wx_wang88").toString() }
        // Calling put on fieldValue again replaces the 请输入工作单位 that field() set.
        backend.answer("/dt-customer/standingbook/building/group") {
            JSONObject().put("baseInfoVos", JSONArray().put(field("customerName", "客户姓名")).put(field("customerPhone", "客户电话"))
                .put(field("wechat", "微信号")).put(field("workUnit", "工作单位").put("fieldValue", "工作单位"))).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openDTDynamicAddCustomer(caller, "C1", "UC1", "1", 273)
        val screen = Robolectric.buildActivity(DTDynamicAddCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Collects the visible leaf views: a hidden view gives nothing, a group recurses into its
        // children, and any other view gives itself.
        fun View.shown(): List<View> = if (!isShown) emptyList() else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).shown() } else listOf(this)
        // each row once: its type, its title and what it shows (an edit box as "EditText", a text as its words)
        fun rows() = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
            list.scrollToPosition(position)
            // Pairs each bound row with its adapter position, and toMap keeps one entry per
            // position, so a row seen after several scrolls counts once.
            list.rows().map { row ->
                list.getChildAdapterPosition(row) to Triple(list.getChildViewHolder(row).itemViewType,
                    row.findViewById<TextView>(R.id.tvDEditTextEditInputTitle)?.text?.toString(),
                    row.shown().map { if (it is EditText) "EditText" else (it as? TextView)?.text?.toString() })
            }
        }.toMap().values
        // Waits until the 工作单位 row has been bound.
        waitFor("the 工作单位 row") { rows().any { it.second == "工作单位" } }

        // The 工作单位 row must show exactly one edit box.
        assertEquals(1, rows().single { it.second == "工作单位" }.third.count { it == "EditText" })
        // Pairs every 补全, 添加手机号 or 解绑 text that is shown with the view type of its row, in row
        // order.
        val words = rows().flatMap { (type, _, shown) -> shown.filter { it in setOf("补全", "添加手机号", "解绑") }.map { it to type } }
        // 解绑 only on the WeChat row (type 19); 补全 (14) and 添加手机号 (20) have no row here
        assertEquals(listOf("解绑" to 19), words)
    }

    @Test
    fun channelPicturesAreSavedWithTheAddressesTheirUploadsAnswered() {
        // a channel whose cooperation type asks for pictures
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") {
            JSONArray().put(JSONObject().put("channelId", "CH1").put("channelName", "Agency").put("cooperationType", "1")).toString()
        }
        backend.answerUploads()
        val app = RuntimeEnvironment.getApplication()
        // The album pick needs READ_EXTERNAL_STORAGE granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openDTDynamicAddCustomer(caller, "C1", "UC1", "1", 273)
        val screen = Robolectric.buildActivity(DTDynamicAddCustomerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The channel row is the one holding a picture grid.
        fun channelRow() = list.rows().firstOrNull { it.findViewById<View>(R.id.rvPickPicture) != null }
        // Waits until the channel row lists its channel options.
        waitFor("the channel") { channelRow()?.findViewById<RecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2)?.rows()?.isNotEmpty() == true }
        // Picks the first and only option, Agency, whose cooperation type brings up the picture
        // grid.
        channelRow()!!.findViewById<RecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).rows()[0]
            .findViewById<View>(R.id.tvItemDEditChooseInfo).performClick()

        // two pictures from the album through the add cell
        waitFor("the add cell") { channelRow()?.findViewById<RecyclerView>(R.id.rvPickPicture)?.rows()?.size == 1 }
        // Before any pick the grid holds only the add cell, and tapping it starts the album pick.
        channelRow()!!.findViewById<RecyclerView>(R.id.rvPickPicture).rows()[0].performClick()
        pickFromAlbum(screen, "p1.jpg", "p2.jpg")
        // Two pictures plus the add cell make three grid items.
        waitFor("the two pictures") { channelRow()?.findViewById<RecyclerView>(R.id.rvPickPicture)?.rows()?.size == 3 }

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvAddDTCustomerTitle).rlRight!!.performClick()
        // the pictures can't be changed once saved: 确认
        val found = ArrayList<View>()
        // Finds the 确认 ("confirm") button by its text in the dialog's window.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "确认", View.FIND_VIEWS_WITH_TEXT)
        // single fails unless exactly one view has the exact text 确认.
        found.single { (it as TextView).text.toString() == "确认" }.performClick()
        waitFor("the save") { backend.bodies("/dt-customer/customer/update").isNotEmpty() }
        // accessoryImages is sent as a JSON array string of objects, each with a url.
        val sent = JSONArray(backend.bodies("/dt-customer/customer/update").single().getString("accessoryImages"))
        // Compared as a set, so upload order doesn't matter. The expected addresses end in .png
        // while the picked files were .jpg, so they must come from the upload answers and not from
        // the file names.
        assertEquals(setOf("http://img/p1.png", "http://img/p2.png"), (0 until sent.length()).map { sent.getJSONObject(it).getString("url") }.toSet())
    }
}
