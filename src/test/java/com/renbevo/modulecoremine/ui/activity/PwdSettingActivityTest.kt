/*
 * Robolectric tests of setting a new password. The screen is opened for a result through
 * RoutePaths.openPwdSetting. The enter helper fills both fields and taps the title's right button;
 * tip reads the message area. The first test walks through each rejection, then a valid pair that
 * is sent in encoded form and closes the screen with RESULT_OK. The second test serves an error
 * reply and checks that its msg is shown while the screen stays open.
 */
package com.renbevo.modulecoremine.ui.activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Setting a new login password: both entries must match and be 8–18 letters (upper and lower case) and digits. */
@RunWith(RobolectricTestRunner::class)
class PwdSettingActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/bapp/user/updatePassword") { "{}" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The helper checks that request code 7 reaches the started intent, then builds the screen
     * from that intent.
     */
    private fun open(): PwdSettingActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openPwdSetting(home, 7)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return Robolectric.buildActivity(PwdSettingActivity::class.java, started.intent).setup().get()
    }

    /**
     * Each call overwrites both fields before tapping, so earlier entries never carry over.
     */
    private fun PwdSettingActivity.enter(first: String, second: String) {
        findViewById<EditText>(R.id.etPwd).setText(first)
        findViewById<EditText>(R.id.edtConfirmPwd).setText(second)
        findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight!!.performClick()
    }

    private fun PwdSettingActivity.tip() = findViewById<TextView>(R.id.tvRemindTip).text.toString()

    @Test
    fun explainsWhatIsWrongThenSetsThePassword() {
        val screen = open()
        screen.enter("", "")
        assertEquals("请输入密码，且确保前后2次密码一致", screen.tip())
        // "abcd1234" has no capital letter, so it fails the letter-case rule even though both
        // entries match.
        screen.enter("abcd1234", "abcd1234")
        assertEquals("密码长度需8-18位的数字、字母，且字母必须包含大小写", screen.tip())
        // These entries differ by a trailing digit, so they get the mismatch message. None of the
        // three rejections sends a request.
        screen.enter("Abcd1234", "Abcd12345")
        assertEquals("您前后输入的密码不一致，请重新输入", screen.tip())
        assertTrue(backend.bodies("/dt-user/bapp/user/updatePassword").isEmpty())

        screen.enter("Abcd1234", "Abcd1234")
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast())
        val sent = backend.bodies("/dt-user/bapp/user/updatePassword").single()
        assertEquals("U1", sent.getString("userId"))
        // sent encrypted, never as typed
        assertNotEquals("Abcd1234", sent.getString("password"))
        // Both fields hold the same encoded value, since the two entries matched.
        assertEquals(sent.getString("password"), sent.getString("confirmPwd"))
    }

    @Test
    fun aPasswordTheServerRefusesShowsItsReason() {
        // Replies with code 500 and a msg. The screen shows that msg as its tip and does not
        // finish.
        backend.serve("/dt-user/bapp/user/updatePassword",
            MockResponse().setBody("{\"code\":500,\"msg\":\"Same as an old password\",\"data\":null}"))
        val screen = open()
        screen.enter("Abcd1234", "Abcd1234")
        waitFor("the reason") { screen.tip() == "Same as an old password" }
        assertTrue(!screen.isFinishing)
    }
}
