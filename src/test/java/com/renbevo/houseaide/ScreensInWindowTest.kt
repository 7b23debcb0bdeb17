/*
 * Opens each activity the manifest lists, signed in, with the Backend answering empty. It then
 * lays the window out at its own size and walks its content tree for two kinds of fault. "lost" is
 * shown text that has no size, or that starts at or past the window's bottom or right edge with no
 * scrolling ancestor. "hog" is a plain View, or a wrap_content RecyclerView or SmartRefreshLayout,
 * that sits in a LinearLayout and is at least 80% of the window's height. Screens that throw on
 * setup are skipped, but more than nine in ten must open.
 */
package com.renbevo.houseaide

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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

/**
 * Every screen the manifest declares, opened signed in with every request answered empty, keeps what it shows inside
 * its window: no shown text without a size or below / right of the window with nothing to scroll it into view, and no
 * bare View (or list or refresh layout left at wrap_content) that takes the window in a LinearLayout.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensInWindowTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Uses the view's id entry name, falling back to the class name when the id has no resource
     * entry (the lookup throws).
     */
    private fun name(v: View) = try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { v.javaClass.simpleName }

    /**
     * Pre-order walk: the view itself, then each child subtree in order.
     */
    private fun walk(v: View, f: (View) -> Unit) {
        f(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), f)
    }

    /**
     * Climbs the parents until one is no longer a View (the window root), returning true at the
     * first container that can scroll its content.
     */
    private fun scrolls(v: View): Boolean {
        var p = v.parent
        while (p is View) {
            if (p is ScrollView || p is NestedScrollView || p is HorizontalScrollView || p is RecyclerView || p is AbsListView || p is ViewPager) return true
            p = (p as View).parent
        }
        return false
    }

    private fun faults(screen: Activity): List<String> {
        val window = screen.window.decorView
        // Re-measures and lays out the decor view exactly at its current size, so positions
        // reflect any content loaded since setup.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(window.height, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, window.width, window.height)
        val found = mutableListOf<String>()
        walk(screen.findViewById(android.R.id.content)) { v ->
            if (!v.isShown) return@walk
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            // Example: in a window 1920 high, a non-empty TextView at y 2000 with no scrolling
            // ancestor is reported, as is one measured 0 wide anywhere.
            if (v is TextView && v.text.isNotBlank() &&
                (v.height == 0 || v.width == 0 || ((at[1] >= window.height || at[0] >= window.width) && !scrolls(v))))
                found.add("lost ${name(v)}=${v.text.toString().take(8)}")
            // Only the exact View class counts, not its subclasses; lists and refresh layouts
            // count only at wrap_content height.
            val takes = v.javaClass == View::class.java ||
                ((v is RecyclerView || v is SmartRefreshLayout) && v.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            // Example: with a 1920-high window the threshold is 1536, so a bare View 1600 high
            // inside a LinearLayout is reported.
            if (takes && v.parent is LinearLayout && v.height >= window.height * 0.8) found.add("hog ${name(v)}")
        }
        return found
    }

    @Test
    fun everyScreenKeepsWhatItShowsInsideItsWindow() {
        val app = RuntimeEnvironment.getApplication()
        val screens = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val faulty = mutableListOf<String>()
        var measured = 0
        for (info in screens) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            val screen = try {
                // Each screen gets a plain intent with no extras.
                Robolectric.buildActivity(type, Intent(app, type)).setup().get()
            } catch (e: Exception) {
                continue // a screen that needs its caller's extras to open at all
            }
            shadowOf(Looper.getMainLooper()).idle()
            // Idle, wait, idle: this lets background replies post their UI work to the main
            // looper, then runs that work before the check.
            Thread.sleep(150)
            shadowOf(Looper.getMainLooper()).idle()
            faults(screen).takeIf { it.isNotEmpty() }?.let { faulty.add(type.simpleName + ": " + it) }
            measured++
            screen.finish()
        }
        assertEquals(listOf<String>(), faulty)
        // Integer arithmetic: with 47 screens, 47 * 9 / 10 is 42, so at least 43 must open.
        assertTrue("only $measured of ${screens.size} screens opened", measured > screens.size * 9 / 10)
    }
}
