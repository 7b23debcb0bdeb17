/*
 * Exercises the subscription detail screen: its header, annex reminder and audit row; note rows
 * that vanish on a pull once the server drops them; the header after drags up and down; a
 * manager's below-base-price audit with uploaded pictures; and an order without annexes. The
 * detail reply reads the notes field each time it is built, so a test changes what the next load
 * returns by reassigning notes. Tests that set DirectionaryHelper.data rely on stop clearing it,
 * because it is set through the type, not per test instance. Two tests re-register the detail path
 * to replace the default reply.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.pickFromAlbum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SubscriptionFormActivityTest {
    private val backend = Backend()
    /** the order's notes, as the server has them now */
    private var notes = JSONArray()

    @Before
    fun start() {
        backend.start()
        // the order's details, with the audit of its return request
        backend.answer("/dt-order/order/getAppOrderDetail") {
            // notes is read when each reply is built, not when the path is registered, so a later
            // reassignment reaches the next request.
            JSONObject().put("orderCode", "SN-0001").put("customerName", "Zhang San").put("roomName", "3-101")
                .put("productName", "Apartment").put("counselorName", "Li Si").put("annexes", JSONArray())
                .put("orBackAuditName", "Manager Zhou").put("orBackAuditDate", "2026-12-03")
                .put("showStatus", "1").put("remarkList", notes).toString()
        }
        // annexes still to upload for this order
        backend.answer("/dt-order/order/isUploadedAttach") { "\"2 annexes to upload\"" }
        signIn()
    }

    @After
    fun stop() {
        // Cleared after each test so a status dictionary set by one test is not seen by the next.
        DirectionaryHelper.data = null
        backend.stop()
    }

    /**
     * Reads a TextView's text on the given screen by id.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheOrderItsAnnexReminderAndTheAudit() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O1")
        val started = shadowOf(caller).nextStartedActivityForResult
        // The request code passed to start comes back on the started intent.
        assertEquals(5, started.requestCode)
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java, started.intent).setup().get()

        waitFor("the order") { text(screen, R.id.tvSubscriptNumber) == "SN-0001" }
        assertEquals("Zhang San", text(screen, R.id.tvSubscriptFormCustomNameDetails))
        assertEquals("3-101", text(screen, R.id.tvSubscriptFormSourceDetails))
        assertEquals("Apartment", text(screen, R.id.tvSubscriptFormProductDetails))
        // a manager sees who the consultant is
        assertEquals("Li Si", text(screen, R.id.tvConsultantName))

        // The reminder has its own request, so it is waited on apart from the order's details.
        waitFor("the annex reminder") { screen.findViewById<View>(R.id.tvRemindTip).visibility == View.VISIBLE && text(screen, R.id.tvRemindTip).isNotEmpty() }
        assertEquals("2 annexes to upload", text(screen, R.id.tvRemindTip))

        // the audit of the return request is listed, with "审核通过" where it gave no reason
        val suggestions = screen.findViewById<RecyclerView>(R.id.rvOrderSuggest)
        assertEquals(View.VISIBLE, suggestions.visibility)
        val row = suggestions.rows().single()
        assertEquals("审核人：Manager Zhou", row.findViewById<TextView>(R.id.tvPeopleName).text.toString())
        assertEquals("审核通过", row.findViewById<TextView>(R.id.tvSuggestContent).text.toString())
        // no return request behind it: no 查看详情
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvGoDetails).visibility)
    }

    @Test
    fun aPullThatFindsTheNotesGoneShowsNoNoteRowNorItsToggle() {
        // status 1 is 未签约: a subscription not yet signed lists its notes
        DirectionaryHelper.data = JSONObject().put("orderStatus",
            JSONArray().put(JSONObject().put("dictValue", "1").put("dictLabelCn", "未签约")))
        // The id is appended after a fixed date prefix, so it forms a valid day only for one-digit
        // ids.
        fun note(id: Int, text: String) = JSONObject().put("id", id).put("remark", text).put("createName", "Li Si")
            .put("createTime", "2026-12-0$id").put("createId", 7).put("createWorkNo", "W7")
        notes = JSONArray().put(note(1, "Wants the east side")).put(note(2, "Asked for a discount"))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O1")
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.subscriptSmartRefresh)
        val noteList = screen.findViewById<RecyclerView>(R.id.rvSubOrderNote)
        val toggle = screen.findViewById<TextView>(R.id.tvSubOrderNoteStatus)
        // The opening load is the first detail request, so the first pull makes 2 and the second
        // 3; refresh must also have ended so the rows are bound.
        val pulled = { n: Int -> backend.bodies("/dt-order/order/getAppOrderDetail").size == n && !refresh.isRefreshing() }
        waitFor("the order") { text(screen, R.id.tvSubscriptNumber) == "SN-0001" }
        // its state stamp (未签约) shows at a size that can be seen
        ShadowLooper.idleMainLooper()
        val stamp = screen.findViewById<View>(R.id.ivSaleStatus)
        // At least 10 px each way and shown, so a zero-size or hidden stamp fails with its size in
        // the message.
        assertTrue("stamp ${stamp.width} x ${stamp.height}", stamp.isShown && stamp.width >= 10 && stamp.height >= 10)

        // a pull lists the first note, with 展开 for the other
        refresh.autoRefresh()
        // Of two notes only one row is listed, with the toggle to expand the other.
        waitFor("the notes") { pulled(2) && noteList.adapter?.itemCount == 1 }
        assertTrue(noteList.isShown)
        assertTrue(toggle.isShown)
        assertEquals("展开", toggle.text.toString())

        // the notes are gone: the next pull hides the note section, its list and 展开 with it
        notes = JSONArray()
        refresh.autoRefresh()
        // The whole note section turns GONE, which hides its list and toggle with it.
        waitFor("the pull") { pulled(3) && screen.findViewById<View>(R.id.rlSubOrderNote).visibility == View.GONE }
        assertFalse(noteList.isShown)
        assertFalse(toggle.isShown)
    }

    @Test
    fun withThreeNotesADragUpOnTheHeaderLeavesTheDetailsPageItsRowsInTheWindow() {
        DirectionaryHelper.data = JSONObject().put("orderStatus",
            JSONArray().put(JSONObject().put("dictValue", "1").put("dictLabelCn", "未签约")))
        notes = JSONArray()
        // Three notes, built as in the helper of the test above, with ids 1 to 3.
        for (id in 1..3) notes.put(JSONObject().put("id", id).put("remark", "Note $id").put("createName", "Li Si")
            .put("createTime", "2026-12-0$id").put("createId", 7).put("createWorkNo", "W7"))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O1")
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        // both answers in (the notes and the annex reminder), so no loading cover holds the screen
        waitFor("the notes") { screen.findViewById<RecyclerView>(R.id.rvSubOrderNote).isShown && text(screen, R.id.tvRemindTip).isNotEmpty() }
        val window = screen.window.decorView
        // Runs pending main-thread work, then measures and lays out the window at its current
        // size, so positions read afterwards reflect the last drag.
        fun layOut() {
            ShadowLooper.idleMainLooper()
            window.measure(View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.height, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, window.width, window.height)
        }
        // The view's top edge in window coordinates.
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        layOut()

        // a drag of 800 px (up if negative) that starts on [from]
        fun drag(from: View, by: Float) {
            // The drag starts at the middle of the view, in window coordinates vertically.
            val x = from.width / 2f
            val y = top(from) + from.height / 2f
            val t = SystemClock.uptimeMillis()
            // Step n lies n*by/10 from the start and 50 ms later: with -800 that is -80 px per
            // step, reaching -800 at step 10 after 500 ms, where UP is also sent.
            fun send(action: Int, step: Int) = MotionEvent.obtain(t, t + step * 50L, action, x, y + step * by / 10, 0)
                .also { window.dispatchTouchEvent(it); it.recycle() }
            (0..10).forEach { send(if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, it) }
            send(MotionEvent.ACTION_UP, 10)
            layOut()
        }
        // the user drags the header up, as far as it goes
        drag(screen.findViewById(R.id.tvSubscriptFormProductDetails), -800f)

        val pager = screen.findViewById<View>(R.id.wsvViewPagerInfo)
        // After the header is dragged away the pager must still have height and end within the
        // window.
        assertTrue("pager height ${pager.height}", pager.height > 0)
        assertTrue("pager ends at ${top(pager) + pager.height}", top(pager) + pager.height <= window.height)
        val rows = screen.findViewById<RecyclerView>(R.id.rvCustomerInfo)
        assertTrue(rows.isShown && rows.childCount > 0)
        val first = rows.getChildAt(0)
        // The first customer-info row must lie inside the pager's top and above the window's
        // bottom, with a real height.
        assertTrue("first row at ${top(first)}", first.height > 0 && top(first) >= top(pager) && top(first) < window.height)

        // a drag down on the tab row brings the header back rather than reloading the order
        val loads = backend.bodies("/dt-order/order/getAppOrderDetail").size
        // Dragging down from the tab row, not from the header.
        drag(screen.findViewById(R.id.slSubscriptFormTab), 800f)
        // An app bar top of 0 means the header is fully shown again.
        assertEquals(0, screen.findViewById<View>(R.id.appbarLayout).top)
        // An unchanged detail-request count shows the drag down did not start a refresh.
        assertEquals(loads, backend.bodies("/dt-order/order/getAppOrderDetail").size)
    }

    @Test
    fun aManagerPassingAnOrderBelowItsBasePriceSendsThePicturesUploadedInItsCheck() {
        // an order of cooperation type 2 (no 渠道费用 row), waiting for its audit, priced below its base price
        DirectionaryHelper.data = JSONObject().put("orderStatus",
            JSONArray().put(JSONObject().put("dictValue", "2").put("dictLabelCn", "待审核")))
        // price 9000 under basicPrice 10000 is what puts this order below its base price.
        backend.answer("/dt-order/order/getAppOrderDetail") {
            JSONObject().put("orderCode", "SN-0002").put("showStatus", "2").put("cooperationTypeId", "2")
                .put("coopMode", "4").put("price", "9000").put("basicPrice", "10000").toString()
        }
        backend.answer("/dt-order/order/back/audit") { "\"ok\"" }
        // uploaded counts the uploads answered, checked below to reach 2.
        val uploaded = backend.answerUploads()
        // a manager allowed to audit subscriptions
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102090101")
        // The album pick below needs read-storage permission on the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O2")
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        // The submit button reads 审核认购单 only once the details and the stored role permission code
        // have been applied.
        waitFor("the audit button") { text(screen, R.id.tvSubscriptFormSubmit) == "审核认购单" }

        nextTapAccepted()
        screen.findViewById<View>(R.id.tvSubscriptFormSubmit).performClick()
        val check = ShadowDialog.getLatestDialog()
        // Passing opens the below-price rows inside the same dialog, read from rvBreakPrice below.
        check.findViewById<View>(R.id.tvPass).performClick()
        val annex = check.findViewById<RecyclerView>(R.id.rvBreakPrice)
        // Focus is taken before the text is set, as a typing user would.
        annex.rows()[0].findViewById<EditText>(R.id.etDEditTextEditMoreContent).apply { requestFocus(); setText("Agreed with the developer") }
        // the 图片上传 row's add cell, then 相册 with two pictures, each uploaded
        val cells = { annex.rows()[1].findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).rows() }
        // Cell 0 of the picture row is the add cell.
        cells()[0].performClick()
        // Both pictures come from one album pick and are uploaded one by one.
        pickFromAlbum(screen, "a.jpg", "b.jpg")
        // Two uploads done and three cells: the add cell plus two pictures.
        waitFor("the uploaded pictures") { uploaded.get() == 2 && cells().size == 3 }
        // the add cell, then the two pictures, each with its delete mark
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.VISIBLE), cells().map { it.findViewById<View>(R.id.iv_del).visibility })

        check.findViewById<View>(R.id.tvSuggestOne).performClick()
        nextTapAccepted()
        check.findViewById<View>(R.id.tvSure).performClick()
        // The audit is posted asynchronously after the confirm tap.
        waitFor("the audit") { backend.bodies("/dt-order/order/back/audit").isNotEmpty() }
        val audit = backend.bodies("/dt-order/order/back/audit").single()
        // breakLowPriceAnnex is a comma-joined string; sorting makes the check independent of
        // which upload finished first.
        assertEquals(listOf("http://img/p1.png", "http://img/p2.png"), audit.getString("breakLowPriceAnnex").split(",").sorted())
    }

    @Test
    fun anOrderWithoutAnnexesStillListsItsAudit() {
        // A reply with no annexes, status or notes; only the code and the auditor name are
        // present.
        backend.answer("/dt-order/order/getAppOrderDetail") {
            JSONObject().put("orderCode", "SN-0001").put("orBackAuditName", "Manager Zhou").toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O1")
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        waitFor("the order") { text(screen, R.id.tvSubscriptNumber) == "SN-0001" }
        // single() requires the audit to be listed exactly once even without annexes.
        val row = screen.findViewById<RecyclerView>(R.id.rvOrderSuggest).rows().single()
        assertEquals("审核人：Manager Zhou", row.findViewById<TextView>(R.id.tvPeopleName).text.toString())
    }
}
