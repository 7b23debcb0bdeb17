/*
 * Exercises BaseActivity through TitleScreen, a minimal subclass. The tests check that the
 * intent's title is shown, that TitleView's left area finishes the screen, and that AppManager's
 * stack follows creation and destruction. AppManager.getAppManager() is shared by the whole
 * process, so the tests assert only on its current top and on screens they finished.
 */
package com.renbevo.module_base_component.commom.base

import android.os.Bundle
import android.widget.TextView
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.utils.AppManager
import com.renbevo.module_base_component.view.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /** A screen as the modules write them: a BaseActivity whose view comes from res (TitleView's layout). */
    class TitleScreen : BaseActivity<CoreViewModel<*>>() {
        /**
         * Setup alone shows the title, so this runs while the screen is created.
         */
        override fun initInfo() {
            setContentView(TitleView(this).apply { setTitleName(intent.getStringExtra("title")) })
        }
    }

    @Test
    fun showsItsTitleAndTheBackButtonClosesIt() {
        val intent = android.content.Intent().putExtra("title", "Customers")
        val screen = Robolectric.buildActivity(TitleScreen::class.java, intent).setup().get()
        assertEquals("Customers", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertSame(screen, AppManager.getAppManager().currentActivity())

        // rlLeft is TitleView's left area; clicking it finishes the hosting screen.
        screen.findViewById<android.view.View>(R.id.rlLeft).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun destroyedScreensLeaveTheActivityStack() {
        val first = Robolectric.buildActivity(TitleScreen::class.java).setup()
        val second = Robolectric.buildActivity(TitleScreen::class.java).setup()
        // The most recently created screen is the current one.
        assertSame(second.get(), AppManager.getAppManager().currentActivity())
        // Destroying the top screen takes it off the stack and leaves the first on top.
        second.pause().stop().destroy()
        assertSame(first.get(), AppManager.getAppManager().currentActivity())
        // Finishing by class finishes the first screen and removes it from the top.
        AppManager.getAppManager().finishActivity(TitleScreen::class.java)
        assertTrue(first.get().isFinishing)
        assertNotSame(first.get(), AppManager.getAppManager().currentActivity())
    }
}
