/*
 * Exercises the in-app web page screen through the WebView shadow: loading, title handling, the JS
 * bridge taking over the back button, and the file-chooser dialog. open launches the screen
 * through one of its static launchers on a bare caller and rebuilds it from the recorded intent.
 * web and title read the WebView out of its parent frame and the text of the title bar. Callbacks
 * are driven by calling the recorded WebChromeClient and the registered JavaScript interface
 * directly, so no page script runs.
 */
package com.lorlatra.commonlibrary.ui.activity.web

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import android.webkit.WebView
import android.widget.FrameLayout
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.web.WebLinkJsResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.view.TitleView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebLinkActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.stop()

    private fun open(launch: (Activity) -> Unit): WebLinkActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        launch(caller)
        // nextStartedActivity, not the for-result variant, is read, so the launcher must start the
        // screen with a plain start.
        return Robolectric.buildActivity(WebLinkActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /**
     * The cast fails unless the frame's first child is the WebView.
     */
    private fun WebLinkActivity.web() = findViewById<FrameLayout>(R.id.flWebLinkParent).getChildAt(0) as WebView
    /**
     * tvTitle is nullable on TitleView; !! makes a missing title view fail the test at once.
     */
    private fun WebLinkActivity.title() = findViewById<TitleView>(R.id.tvWebLinkTitle).tvTitle!!.text.toString()

    @Test
    fun loadsThePageShowsItsTitleAndLetsThePageTakeTheBackButton() {
        val url = backend.server.url("/market/#/pages/loan/plan").toString()
        val screen = open { WebLinkActivity.launch(it, url) }
        val web = screen.web()
        // The address is loaded exactly as given, fragment included.
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // the page's own title goes into the title bar, unless it is an address
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Loan plan")
        assertEquals("Loan plan", screen.title())
        // A title that is itself an address leaves the earlier page title in place.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "http://127.0.0.1/x")
        assertEquals("Loan plan", screen.title())

        // through the JS bridge ("android") the page asks for the back button: a tap then goes to the page
        (shadowOf(web).getJavascriptInterface("android") as WebLinkJsResult).setBackBtn("")
        findBack(screen).performClick()
        // The back tap becomes a loadUrl of a javascript: URL that calls the page's clickBackBtn,
        // which is why lastLoadedUrl holds it.
        assertEquals("javascript:window.dt.clickBackBtn()", shadowOf(web).lastLoadedUrl)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aTitleGivenByTheCallerWinsOverThePages() {
        val url = backend.server.url("/market/#/pages/wallet/bindOfficialAccounts").toString()
        val screen = open { WebLinkActivity.launchWithTitle(it, "Bind account", url) }
        // Even after the page reports its own title, the caller's title stays.
        shadowOf(screen.web()).webChromeClient.onReceivedTitle(screen.web(), "Untitled page")
        assertEquals("Bind account", screen.title())
    }

    @Test
    fun aFileRequestFromThePageOffersCameraOrAlbumAndCancelAnswersItWithNothing() {
        val screen = open { WebLinkActivity.launch(it, backend.server.url("/market/#/pages/notes/edit").toString()) }
        var answered = false
        // Starts as a non-null empty array, so the null check below proves the callback wrote null
        // rather than never running.
        var answer: Array<Uri>? = arrayOf()
        // No FileChooserParams are passed; the last argument is null.
        shadowOf(screen.web()).webChromeClient.onShowFileChooser(screen.web(), ValueCallback { answered = true; answer = it }, null)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val choices = dialog.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
            .map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() }
        // Exactly two choices, in this order, from the list-select dialog.
        assertEquals(listOf("拍照", "相册"), choices)

        nextTapAccepted()
        dialog.findViewById<View>(R.id.tvDialogListSelectCancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(answered)
        // Cancelling must still answer the callback, with null.
        assertNull(answer)
    }

    /**
     * rlBack is the title bar's back area; !! fails fast if it is absent.
     */
    private fun findBack(screen: WebLinkActivity) = screen.findViewById<TitleView>(R.id.tvWebLinkTitle).rlBack!!
}
