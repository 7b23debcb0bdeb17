/*
 * Runs WXEntryActivity under Robolectric, feeds onReq a ShowMessageFromWX request and checks the
 * screen it starts, the sticky EventBusMsg it leaves and whether it finishes. The same test covers
 * a signed-in user, then a signed-out one.
 */
package com.renbevo.houseaide.wxapi

import android.content.ComponentName
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.houseaide.ui.activity.LoginActivity
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The WeChat callback (WXEntryActivity): a "show message" request from WeChat (a shared mini-program card opened
 * back in the app) opens Home with the card's ext info for a signed-in user, and the login screen otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The default EventBus lives for the whole process, so sticky events left by other tests
        // are cleared before and after each test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun stop() {
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /**
     * Puts the ext string in the message's messageExt, which comes back unchanged as the event's
     * jsonString.
     */
    private fun fromWeChat(ext: String) = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = ext } }

    @Test
    fun aMessageFromWeChatOpensHomeWhenSignedInAndLoginOtherwise() {
        signIn()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onReq(fromWeChat("{\"page\":\"report\"}"))
        assertEquals(ComponentName(entry, HomeActivity::class.java), shadowOf(entry).nextStartedActivity.component)
        // Home is expected to read the card through this sticky event.
        val msg = EventBus.getDefault().getStickyEvent(EventBusMsg::class.java)
        assertEquals(5000, msg.type)
        assertEquals("{\"page\":\"report\"}", msg.jsonString)
        assertTrue(entry.isFinishing)

        // Drops the first event and the stored token, so the second activity sees a signed-out
        // user and any event found afterward came from it.
        EventBus.getDefault().removeAllStickyEvents()
        cleanTokenInfo()
        val signedOut = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        signedOut.onReq(fromWeChat("{\"page\":\"report\"}"))
        assertEquals(ComponentName(signedOut, LoginActivity::class.java), shadowOf(signedOut).nextStartedActivity.component)
        // Signed out, nothing is posted, so the card's ext does not reach the login screen.
        assertNull(EventBus.getDefault().getStickyEvent(EventBusMsg::class.java))
    }
}
