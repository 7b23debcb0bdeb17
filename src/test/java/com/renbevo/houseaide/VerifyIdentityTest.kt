/*
 * Runs the forgotten-password flow under Robolectric against a local Backend that answers the
 * send-code and check-code paths. The login screen's forget link is clicked, and the intent it
 * starts is used to build VerifyIdentityActivity. The phone and code fields are then filled in
 * turn, each tap preceded by nextTapAccepted. Each server step is awaited with waitFor before the
 * recorded request bodies are read.
 */
package com.renbevo.houseaide

import android.content.ComponentName
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.LoginActivity
import com.renbevo.houseaide.ui.activity.VerifyIdentityActivity
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.ui.activity.PwdSettingActivity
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

/**
 * 忘记密码 on the login screen → 身份验证 (VerifyIdentityActivity): the code is sent to the phone typed in, the
 * code typed is checked with the server, and a checked phone goes on to setting the password.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyIdentityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Backend,
     * started in start() and stopped in stop().
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Both paths are answered before any activity is built, because the screen calls them as
        // soon as its buttons are clicked.
        backend.answer("/dt-user/bapp/user/sendMessage") { JSONObject().toString() }
        backend.answer("/dt-user/bapp/user/authCode") { "\"\"" }
        cleanTokenInfo()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun sendsAndChecksTheCodeThenGoesOnToThePassword() {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        login.findViewById<TextView>(R.id.tvForgetPass).performClick()
        // nextStartedActivity removes the intent from the queue; that same intent builds the next
        // screen, so any extras it carries reach VerifyIdentityActivity.
        val started = shadowOf(login).nextStartedActivity
        assertEquals(ComponentName(login, VerifyIdentityActivity::class.java), started.component)
        val screen = Robolectric.buildActivity(VerifyIdentityActivity::class.java, started).setup().get()

        screen.findViewById<EditText>(R.id.etLoginPhone).setText("13800000001")
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvLoginGetCode).performClick()
        // The button reads "120s" only once sending has begun, so waiting on it keeps single()
        // from failing on an empty list; single() also fails if the code was sent twice.
        waitFor("the code to be sent") { screen.findViewById<TextView>(R.id.tvLoginGetCode).text.toString() == "120s" }
        val sent = backend.bodies("/dt-user/bapp/user/sendMessage").single()
        assertEquals("13800000001", sent.getString("phone"))
        assertEquals("2", sent.getString("type"))

        screen.findViewById<EditText>(R.id.etLoginCode).setText("654321")
        nextTapAccepted()
        // The title bar's right-hand view is the submit button here; !! throws if TitleView has
        // not created it.
        screen.findViewById<TitleView>(R.id.titleVerifyId).rlRight!!.performClick()
        var next: Intent? = null
        // nextStartedActivity removes what it returns, so the intent is kept in next inside the
        // predicate; reading the queue again after the wait would find it empty.
        waitFor("the password screen") { next = shadowOf(screen).nextStartedActivity; next != null }
        val checked = backend.bodies("/dt-user/bapp/user/authCode").single()
        assertEquals("13800000001", checked.getString("searchKey"))
        assertEquals("654321", checked.getString("code"))
        assertEquals(ComponentName(screen, PwdSettingActivity::class.java), next!!.component)
        assertEquals("13800000001", next!!.getStringExtra("phoneNumber"))
    }
}
