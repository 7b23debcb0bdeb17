/*
 * Opens the launcher's LoginActivity, finds the clickable spans in the policy text and clicks the
 * second one by position. The test expects that span to start PrivatePolicyActivity. Robolectric
 * records the start but does not open the screen, so the recorded intent is built into the
 * activity by hand. The test then checks that screen's title and the URL its WebView last loaded.
 * ARouter's stored context is reset in start(), before any route is used.
 */
package com.renbevo.houseaide

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.renbevo.houseaide.ui.activity.LoginActivity
import com.renbevo.houseaide.ui.activity.PrivatePolicyActivity
import com.renbevo.module_base_component.view.TitleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The login screen's 《隐私条款》 link (RoutePaths.openPrivatePolicy): PrivatePolicyActivity shows the terms page
 * under its title.
 */
@RunWith(RobolectricTestRunner::class)
class PrivatePolicyTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // ARouter keeps the Application it was first initialised with (its init runs once per JVM)
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
            RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun thePrivacyLinkOpensTheTermsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent is used so the screen opens as the app's entry point.
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Drains whatever the login screen started on setup, so the next start read comes from the
        // link.
        while (shadowOf(login).nextStartedActivity != null) { }
        val terms = login.findViewById<TextView>(R.id.tvPrivatePolicy)
        val text = terms.text as Spanned
        // Sorting by start offset fixes the links' order as they read in the text; index 1 is the
        // second link.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        links[1].onClick(terms)

        val opened = shadowOf(login).nextStartedActivity
        // Robolectric only records the start, so the recorded intent is built into the activity
        // here.
        val screen = Robolectric.buildActivity(PrivatePolicyActivity::class.java, opened).setup().get()
        assertEquals("隐私条款", screen.findViewById<TitleView>(R.id.tvPrivatePolicyTitle).tvTitle!!.text.toString())
        // The page URL is the shared H5 base with the privacy path appended.
        assertEquals(BASE_H5_URL + "market/#/pages/privacy/index", shadowOf(screen.findViewById<WebView>(R.id.wvPrivatePolicy)).lastLoadedUrl)
    }
}
