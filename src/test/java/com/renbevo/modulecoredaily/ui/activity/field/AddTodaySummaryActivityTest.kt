/*
 * Covers the daily summary editor against a stubbed backend: writing and saving a new summary,
 * and, through openSaved, editing a saved one together with its picture grid. Saved pictures
 * arrive as one comma-separated imageUrls string. They appear in rvAnnexPicture followed by an add
 * cell, so the grid always holds one row more than the number of URLs. The tests remove a picture
 * through its delete mark, preview one by tapping it, and add one from the album. In that last
 * case the upload's answer supplies the address the grid then fetches, and the /img/ paths are
 * served real PNGs so drawing can be checked.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.pickFromAlbum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.tapInWindow
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddTodaySummaryActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-building/dailySection/saveDailySection") { "\"ok\"" }
        backend.answer("/dt-customer/task/updateTask") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesAnEmptySummaryAndSavesAWrittenOne() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A null id opens a new summary, while openSaved passes "S1" to edit a saved one. The last
        // argument comes back as the launch's request code, as checked at the end of this test.
        AddTodaySummaryActivity.start(caller, null, "2026-12-17", 31)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AddTodaySummaryActivity::class.java, started.intent).setup().get()

        // the bar at the bottom says 保存, and that is what saves
        val found = ArrayList<View>()
        // The whole window is searched for views labelled with the save text. single requires
        // exactly one of them to be shown, and that view must be tvSave.
        screen.window.decorView.findViewsWithText(found, "保存", View.FIND_VIEWS_WITH_TEXT)
        val save = found.single { it.isShown }
        assertEquals(R.id.tvSave, save.id)

        // nothing written: a hint, and nothing goes out
        nextTapAccepted()
        save.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请填写小结内容", ShadowToast.getTextOfLatestToast())
        // No recorded body on the save path shows the empty summary was refused before any request
        // was made.
        assertTrue(backend.bodies("/dt-building/dailySection/saveDailySection").isEmpty())

        // a written summary is saved for the day the report was opened on, and the screen hands back
        screen.findViewById<EditText>(R.id.edtFollowContent).setText("Two signings, one visit")
        nextTapAccepted()
        save.performClick()
        waitFor("the summary saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-building/dailySection/saveDailySection").single()
        assertEquals("Two signings, one visit", sent.optString("content"))
        // The date goes out exactly as passed to start, with no time part appended.
        assertEquals("2026-12-17", sent.optString("date"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The request code is read from the launch intent captured before the screen was built.
        assertEquals(31, started.requestCode)
    }

    /** the day's saved summary S1 with [imageUrls], opened for editing */
    private fun openSaved(imageUrls: String): AddTodaySummaryActivity {
        // This answer is registered before the screen is built. The content is fixed and only
        // imageUrls varies between the tests that call this helper.
        backend.answer("/dt-building/dailySection/findDailySection") {
            JSONObject().put("content", "Two signings").put("imageUrls", imageUrls).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddTodaySummaryActivity.start(caller, "S1", "2026-12-17", 31)
        return Robolectric.buildActivity(AddTodaySummaryActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
    }

    @Test
    fun aFingerOnAPicturesDeleteMarkLeavesItOutOfWhatIsSaved() {
        backend.answer("/dt-building/dailySection/updateDailySection") { "\"ok\"" }
        // Two URLs plus the add cell give the three rows waited for next.
        val screen = openSaved("https://img/a.jpg,https://img/b.jpg")
        val grid = screen.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        waitFor("the saved pictures and the add cell") { grid.rows().size == 3 }
        // nothing was uploaded and failed: the add cell carries no upload-failed mark
        assertFalse(grid.rows()[2].findViewById<View>(R.id.rl_upload_fail).isShown)

        // a finger on the first picture's delete mark
        grid.rows()[0].findViewById<View>(R.id.iv_del).tapInWindow()
        // Two rows remain: the other picture and the add cell.
        waitFor("the picture gone") { grid.rows().size == 2 }

        nextTapAccepted()
        screen.findViewById<View>(R.id.tvSave).performClick()
        waitFor("the summary saved") { screen.isFinishing }
        // imageUrls is rebuilt from the one remaining picture, with no leading or trailing comma.
        assertEquals("https://img/b.jpg", backend.bodies("/dt-building/dailySection/updateDailySection").single().optString("imageUrls"))
    }

    @Test
    fun aTapOnAPicturePreviewsThatPicture() {
        val screen = openSaved("https://img/a.jpg,https://img/b.jpg,https://img/c.jpg")
        val grid = screen.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        waitFor("the saved pictures and the add cell") { grid.rows().size == 4 }

        nextTapAccepted()
        // Row 1 is the second of three pictures, so its index 1 should ride in the preview intent.
        // The default of -9 makes a missing extra fail instead of reading as 0.
        grid.rows()[1].performClick()
        assertEquals(1, shadowOf(screen).nextStartedActivityForResult.intent.getIntExtra("selected_image_position", -9))
    }

    @Test
    fun theGridDrawsTheSavedPicturesAndTheUploadedOnes() {
        // Both paths are served as 8 by 6 PNGs. The drawn check compares the bitmap with the
        // view's own size, not with 8 by 6.
        listOf("/img/saved.png", "/img/new.png").forEach { backend.servePng(it, 8, 6) }
        // The upload answers status 1 with one dataList entry whose uri points back at the local
        // server's new.png.
        backend.answer("/dt-tool/api/v1/vod/uploadImages") {
            JSONObject().put("status", 1).put("dataList", JSONArray()
                .put(JSONObject().put("uri", backend.server.url("/img/new.png").toString()))).toString()
        }
        // The storage read permission is granted on the application shadow before the screen
        // starts and before the album pick later on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = openSaved(backend.server.url("/img/saved.png").toString())
        val grid = screen.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        // drawn: the cell holds the fetched picture cropped to its size (the load-error picture is a small icon)
        fun drawn(cell: Int) = grid.rows().getOrNull(cell)?.findViewById<ImageView>(R.id.iv_img)
            ?.let { view -> (view.drawable as? BitmapDrawable)?.bitmap?.let { it.width == view.width && it.height == view.height } } == true
        waitFor("the saved picture drawn", tick = 20) { drawn(0) }
        // Only the saved picture has been fetched so far. The filter keeps picture paths out of
        // every recorded request.
        assertEquals(listOf("/img/saved.png"), backend.sent.map { it.first }.filter { it.startsWith("/img/") })

        // a picture from the album through the add cell, drawn from the address its upload answered
        nextTapAccepted()
        // With one saved picture at row 0, row 1 is the add cell.
        grid.rows()[1].performClick()
        pickFromAlbum(screen, "p.jpg")
        waitFor("the uploaded picture drawn", tick = 20) { drawn(1) }
        // The new picture is fetched from the address the upload answered, not read from the album
        // file.
        assertTrue(backend.sent.any { it.first == "/img/new.png" })
    }
}
