/*
 * Checks that the message list screen, started through its start helper with a name, shows that
 * name in its title bar; the intent the helper fires from a plain caller activity is captured and
 * used to build the screen.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.widget.TextView
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 消息列表 (MsgListActivity.start(context, name)): the title bar shows the name it was opened with. */
@RunWith(RobolectricTestRunner::class)
class MsgListActivityTest {
    @Test
    fun showsTheNameItWasOpenedWithAsItsTitle() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MsgListActivity.start(caller, "系统消息")
        val screen = Robolectric.buildActivity(MsgListActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        // The title text sits in the TitleView's inner view under tvTitle, not in the TitleView
        // itself, hence the two lookups.
        assertEquals("系统消息", screen.findViewById<TitleView>(R.id.tvMsgListTitle).view!!.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
