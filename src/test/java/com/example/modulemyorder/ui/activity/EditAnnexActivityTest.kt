/*
 * Drives the annex editor with annex beans built in the test, then checks what it saves. The first
 * test passes two annexes and checks that the rows follow the list order. It also checks that the
 * update request carries the business id and one entry per annex, with the pictures as a JSON
 * string. The second test puts one bean into edit mode with a saved photo and a just-uploaded one,
 * removes the new photo, and checks that only the saved photo is sent. Each test waits for the
 * screen to finish before reading the request.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lzy.imagepicker.bean.ImageItem
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditAnnexActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The update call answers with the same quoted string whatever the body holds.
        backend.answer("/dt-order/orAnnex/updateOrAnnex") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheOrdersAnnexesAndSavesThem() {
        // This receipt annex has one saved picture, whose url must come back in attachAddress.
        val receipt = SubscriptFormAnnexBean().apply {
            title = "认购收据及POS单"; attachId = "A1"; attachType = "subscriptionCreditImages"
            selList.add(ImageItem().apply { url = "http://img/r1.png"; date = "2026-12-01" })
        }
        // An annex with no pictures is still sent, and it keeps attachId A2 at index 1.
        val survey = SubscriptFormAnnexBean().apply { title = "客户满意度调查表"; attachId = "A2"; attachType = "satisfactionSurveyImages" }
        // the order's annex tab opens it this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The beans go into the intent as a list, and the row order on screen follows that list.
        EditAnnexActivity.launch(caller, 291, arrayListOf(receipt, survey), "O1")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EditAnnexActivity::class.java, started.intent).setup().get()

        val rows = screen.findViewById<RecyclerView>(R.id.rvCustomerInfo).rows()
        assertEquals(listOf("认购收据及POS单", "客户满意度调查表"), rows.map { it.findViewById<TextView>(R.id.subscriptAnnexTitle).text.toString() })

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSaveAnnex).performClick()
        // The request is read only after the screen closes, so the save has gone out by then.
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-order/orAnnex/updateOrAnnex").single()
        assertEquals("O1", sent.getString("businessId"))
        val annexes = sent.getJSONArray("orAnnexReqs")
        assertEquals("A1", annexes.getJSONObject(0).getString("attachId"))
        // attachAddress is a string holding a JSON array of the annex's pictures, so it is parsed
        // again to reach the url.
        assertEquals("http://img/r1.png", JSONArray(annexes.getJSONObject(0).getString("attachAddress")).getJSONObject(0).getString("url"))
        assertEquals("A2", annexes.getJSONObject(1).getString("attachId"))
        // RESULT_OK is left for the caller along with the finish.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun inEditModeAPhotoAddedHereIsTakenOutAgainBeforeSaving() {
        val receipt = SubscriptFormAnnexBean().apply {
            title = "认购收据及POS单"; attachId = "A1"; attachType = "subscriptionCreditImages"
            // This picture counts as already saved; the next one, marked isDelete, counts as
            // uploaded on this screen and is the only one that may be removed.
            selList.add(ImageItem().apply { url = "http://img/r1.png"; date = "2026-12-01" })
            // a photo uploaded on this screen, not saved yet
            selList.add(ImageItem().apply { url = "http://img/r2.png"; isDelete = true })
            // the annex tab's 编辑 opens the editor in edit mode
            changeStatus(true)
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditAnnexActivity.launch(caller, 291, arrayListOf(receipt), "O1")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EditAnnexActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvCustomerInfo)
        // This is read again on each call because removing a photo rebinds the nested list.
        fun cells() = list.rows()[0].findViewById<RecyclerView>(R.id.rvSubscriptAnnex).rows()
        // the add cell, then the two photos; only the new one can be taken out
        assertEquals(3, cells().size)
        // Cell 1 is the saved photo, which has no delete icon, while cell 2 is the new photo,
        // which has one.
        assertEquals(View.GONE, cells()[1].findViewById<View>(R.id.iv_del).visibility)
        assertEquals(View.VISIBLE, cells()[2].findViewById<View>(R.id.iv_del).visibility)
        cells()[2].findViewById<View>(R.id.iv_del).performClick()
        // After the delete tap, the nested list holds only the add cell and the saved photo.
        assertEquals(2, cells().size)

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSaveAnnex).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val annex = backend.bodies("/dt-order/orAnnex/updateOrAnnex").single().getJSONArray("orAnnexReqs").getJSONObject(0)
        val kept = JSONArray(annex.getString("attachAddress"))
        // Only r1 remains in the saved annex; the removed r2 is not sent.
        assertEquals(1, kept.length())
        assertEquals("http://img/r1.png", kept.getJSONObject(0).getString("url"))
    }
}
