package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.png
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.R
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
class FollowContentActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Launching through the static start method checks that request code 5 is passed through. The
     * real activity is then built from the captured intent.
     */
    private fun open(followType: Int): FollowContentActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The arguments are the request code, the follow type under test, the customer id, the
        // user customer id and a phone number.
        FollowContentActivity.start(caller, 5, followType, "C1", "UC1", "13800000001")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        return Robolectric.buildActivity(FollowContentActivity::class.java, started.intent).setup().get()
    }

    /**
     * Returns the first RecyclerView found depth-first under this view, or null when there is
     * none. The picker tests use it to find the dialog's list.
     */
    private fun View.firstList(): RecyclerView? {
        if (this is RecyclerView) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).firstList()?.let { return it }
        return null
    }

    @Test
    fun aVisitFollowUpOpensOnItsTypeAndTheTypeCanBeChanged() {
        // Type 2 shows the first look section and hides the plan section.
        val screen = open(2)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llFirstLook).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llPlan).visibility)
        assertEquals("回笼回访", screen.findViewById<TextView>(R.id.tvFirstVisiteType).text.toString())

        screen.findViewById<View>(R.id.rlFirstVisiteFollowType).performClick()
        // The type picker opens as a dialog. Its choices are the first list in the dialog's
        // window, and the !! fails the test if no dialog or list appears.
        val list = ShadowDialog.getLatestDialog().window!!.decorView.firstList()!!
        nextTapAccepted()
        // The third choice replaces the label shown before the click.
        list.rows()[2].performClick()
        assertEquals("日常回访", screen.findViewById<TextView>(R.id.tvFirstVisiteType).text.toString())
    }

    @Test
    fun anInvitedArrivalsTypeIsShownWithoutTouchingItsTime() {
        val screen = open(6)
        screen.findViewById<View>(R.id.rlViteFollowType).performClick()
        val list = ShadowDialog.getLatestDialog().window!!.decorView.firstList()!!
        nextTapAccepted()
        list.rows()[1].performClick()
        assertEquals("邀约到访", screen.findViewById<TextView>(R.id.tvViteType).text.toString())
        // Picking this type changes the label but leaves the invite time text empty.
        assertEquals("", screen.findViewById<TextView>(R.id.tvInviteTime).text.toString())
    }

    @Test
    fun eachFollowTypeShowsOnlyItsOwnSection() {
        // Each type from 4 to 7 is mapped to the one section it should show. Opening each type
        // checks that its own section is visible and that the other three are gone.
        val sections = mapOf(4 to R.id.llPlan, 5 to R.id.llReturnVisite, 6 to R.id.llInviteVisite, 7 to R.id.llCome)
        sections.forEach { (type, section) ->
            val screen = open(type)
            sections.values.forEach { other ->
                assertEquals("type $type", if (other == section) View.VISIBLE else View.GONE, screen.findViewById<View>(other).visibility)
            }
            // The first look section is hidden for every one of these types.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.llFirstLook).visibility)
        }
    }

    @Test
    fun aPhotoPickedForAReturnVisitJoinsItsGrid() {
        // The storage read permission is granted before opening, so tapping the grid can go on to
        // the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = open(5)
        val grid = screen.findViewById<RecyclerView>(R.id.rvReturnPhoto)
        nextTapAccepted()
        // The first cell of the empty grid is tapped to reach the album.
        grid.rows()[0].performClick()
        waitFor("the album") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // A real 4x4 PNG is written to the cache, so the item's path points to an existing file.
        val photo = ImageItem().apply { name = "p1.jpg"; path = File(screen.cacheDir, "p1.jpg").apply { writeBytes(png(4, 4)) }.path }
        // The album's request is answered with result code 1004 and the picked item list under
        // extra_result_items.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, 1004,
            Intent().putExtra("extra_result_items", arrayListOf(photo)))
        waitFor("the picked photo in the grid") { (grid.adapter as ImagePickerGridNoteAdapter).images.size == 1 }
        // After one picked image the grid shows two rows, one more than the number of images.
        assertEquals(2, grid.rows().size)
    }
}
