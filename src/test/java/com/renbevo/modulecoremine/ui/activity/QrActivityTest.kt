/*
 * Robolectric tests of the download QR screen. Backend answers mainUrl with whatever address
 * holds, read when the request arrives. A non-empty address must end as a bitmap drawn into
 * ivQrIcon. An empty string instead produces the 暂无二维码 toast and leaves the image empty.
 */
package com.renbevo.modulecoremine.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.lastToast
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app-download QR code: drawn from the download address the server gives. */
@RunWith(RobolectricTestRunner::class)
class QrActivityTest {
    private val backend = Backend()
    /**
     * A JSON string literal, quotes included. The second test sets an empty one before opening the
     * screen.
     */
    private var address = "\"https://example.com/app\""

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-base/app/mainUrl") { address }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun open() = Robolectric.buildActivity(QrActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), QrActivity::class.java)).setup().get()

    @Test
    fun drawsTheDownloadAddressAsAQrCode() {
        val screen = open()
        // Rendering completes asynchronously, so the test polls, with tick = 10, until the image
        // holds a BitmapDrawable.
        waitFor("the code", tick = 10) { screen.findViewById<ImageView>(R.id.ivQrIcon).drawable is BitmapDrawable }
    }

    @Test
    fun withoutAnAddressSaysThereIsNoCode() {
        address = "\"\""
        val screen = open()
        waitFor("the message") { lastToast() == "暂无二维码" }
        // With no address, nothing is drawn into the image.
        assertNull(screen.findViewById<ImageView>(R.id.ivQrIcon).drawable)
    }
}
