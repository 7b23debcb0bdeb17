/*
 * Checks that the image viewer loads a PNG from the local backend into its PhotoView and closes on
 * a single tap on the image. The backend serves an 8×6 image, and its address goes in through the
 * ConfigKeys extra. The test polls until the decoded bitmap is set, then maps the image bounds
 * through the view's matrix to tap the centre of what is displayed.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.ConfigKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageScanActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheImageAtTheGivenAddressAndATapOnItCloses() {
        backend.servePng("/img/house.png", 8, 6)
        val url = backend.server.url("/img/house.png").toString()
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageScanActivity::class.java)
            .putExtra(ConfigKeys.extraSelectImageUr, url)
        val screen = Robolectric.buildActivity(ImageScanActivity::class.java, intent).setup().get()
        val photo = screen.findViewById<PhotoView>(R.id.iv_pic)

        // The safe casts keep the condition false, rather than throwing, while no bitmap drawable
        // is set. tick sets the interval that waitFor polls at.
        waitFor("the image", tick = 20) { (photo.drawable as? BitmapDrawable)?.bitmap?.width == 8 }
        assertEquals(6, (photo.drawable as BitmapDrawable).bitmap.height)
        // single() shows exactly one request reached the backend, and it was for that path.
        assertEquals("/img/house.png", backend.sent.single().first)

        // The bitmap's 8×6 bounds are mapped through imageMatrix into view coordinates, so the tap
        // lands on the displayed image however the view has scaled or placed it.
        val shown = RectF(0f, 0f, 8f, 6f).also { photo.imageMatrix.mapRect(it) }
        val now = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0))
        // 400 ms of main-looper time runs any delayed tap handling before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(screen.isFinishing)
    }
}
