/*
 * Feeds MyReceiver the broadcast JPush sends when a notification is opened. In it, the payload is
 * a JSON string under cn.jpush.android.EXTRA, and that payload's extras field is itself a JSON
 * string. A message-centre push is expected to start Home from the application. The Home already
 * running is then expected to mark the message read and open its WebLinkActivity page. Other
 * kinds, and a broadcast with no payload, are expected to start nothing.
 */
package com.renbevo.houseaide

import android.content.ComponentName
import android.content.Intent
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.jpushlib.jpush.MyReceiver
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push notification the user taps (JPush's NOTIFICATION_OPENED, handled by MyReceiver): a message-centre
 * push (msgType 10) brings Home forward, and Home marks the message read and opens its details page.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "[\"0100000000\"]")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds the opened-notification broadcast carrying the given payload as a string.
     */
    private fun opened(extra: JSONObject) = Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
        .putExtra("cn.jpush.android.EXTRA", extra.toString())

    @Test
    fun aMessagePushOpensHomeAndTheMessage() {
        backend.answer("/dt-base/msg/upHaveReadMsg") { "\"\"" }
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        // Both queues are drained: Home is restarted through the application, while the details
        // page starts from Home.
        while (shadowOf(app).nextStartedActivity != null) { }
        while (shadowOf(home).nextStartedActivity != null) { }

        // The personalId travels inside extras, itself a JSON string, and becomes the message id
        // used below.
        MyReceiver().onReceive(app, opened(JSONObject().put("msgType", "10")
            .put("extras", JSONObject().put("personalId", "P5").toString())))

        assertEquals(ComponentName(app, HomeActivity::class.java), shadowOf(app).nextStartedActivity.component)
        // The read mark is sent asynchronously, so the test waits for its request before checking
        // its body.
        waitFor("the message marked read") { backend.bodies("/dt-base/msg/upHaveReadMsg").isNotEmpty() }
        assertTrue(backend.bodies("/dt-base/msg/upHaveReadMsg").single().toString().contains("P5"))
        var details: Intent? = null
        waitFor("the message page") { details = shadowOf(home).nextStartedActivity; details != null }
        assertEquals(ComponentName(home, WebLinkActivity::class.java), details!!.component)
        assertTrue(details!!.getStringExtra("web_url")!!.contains("pages/message/detail?id=P5"))
    }

    @Test
    fun aPushOfAnotherKindOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        MyReceiver().onReceive(app, opened(JSONObject().put("msgType", "7")))
        // nor does a notification that carries no extras
        MyReceiver().onReceive(app, Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
