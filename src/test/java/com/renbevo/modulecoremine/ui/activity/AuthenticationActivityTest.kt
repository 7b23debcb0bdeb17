/*
 * Robolectric test of the code check that comes before setting a password. The screen is opened
 * with a phone extra and shows that phone masked. Tapping "get code" starts a 120-second countdown
 * and sends a sendMessage request. Tapping confirm with an empty field only shows a toast. Tapping
 * it after a code is typed sends the code with the phone as searchKey; on success the screen
 * starts the password setting and finishes. Backend accepts only the code "1234".
 */
package com.renbevo.modulecoremine.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.lastToast
import org.json.JSONObject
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

/** Proving it is the user (a code sent to their phone) before a new password is set. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/bapp/user/sendMessage") { "{}" }
        // Only the code "1234" gets the JSON string "ok"; any other code gets JSON null.
        backend.answer("/dt-user/bapp/user/authCode") { body -> if (body.optString("code") == "1234") "\"ok\"" else "null" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun sendsACodeToThePhoneAndOnceItIsGivenOpensThePasswordSetting() {
        // as the Mine tab opens it when the account already has a password
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity::class.java).putExtra("user_phone", "13800000001")).setup().get()
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", screen.findViewById<TextView>(R.id.tvUserPhone).text.toString())

        // nextTapAccepted is called before each click the test expects the screen to act on.
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvAuthenGetCode).performClick()
        // The countdown starts at 120s once the send is triggered.
        waitFor("the countdown") { screen.findViewById<TextView>(R.id.tvAuthenGetCode).text.toString() == "120s" }
        val asked: JSONObject = backend.bodies("/dt-user/bapp/user/sendMessage").single()
        assertEquals("13800000001", asked.getString("phone"))
        // The send request carries the full, unmasked phone with type "2".
        assertEquals("2", asked.getString("type"))

        val confirm = screen.findViewById<TitleView>(R.id.tvAuthenticateTitle).rlRight!!
        nextTapAccepted()
        confirm.performClick()
        // With the field empty, only a toast results, and the test goes on without waiting for any
        // request.
        assertEquals("请先输入验证码", lastToast())

        // Typed with surrounding spaces, yet the body sent holds "1234", so the entry is trimmed
        // before it is sent.
        screen.findViewById<EditText>(R.id.etAuthentCode).setText(" 1234 ")
        nextTapAccepted()
        confirm.performClick()
        waitFor("the password setting") { screen.isFinishing }
        // Accepting the code starts PwdSettingActivity and finishes this screen.
        assertEquals(PwdSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        val sent = backend.bodies("/dt-user/bapp/user/authCode").single()
        assertEquals("1234", sent.getString("code"))
        // The phone goes to the server under the key searchKey.
        assertEquals("13800000001", sent.getString("searchKey"))
    }
}
