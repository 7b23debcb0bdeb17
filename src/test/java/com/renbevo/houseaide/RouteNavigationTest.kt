package com.renbevo.houseaide

import android.app.Activity
import android.content.ComponentName
import com.lorlatra.commonlibrary.ui.activity.OlderRoomNumSearchActivity
import com.renbevo.module_base_component.constants.RoutePaths
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A route opened through RoutePaths starts its @Route activity: ARouter (jetified by the build, see
 * tools/Jetify.java) finds it in the route table arouter-compiler wrote and starts it through ActivityCompat.
 */
@RunWith(RobolectricTestRunner::class)
class RouteNavigationTest {
    @Test
    fun openOlderRoomNumSearchStartsItsActivity() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openOlderRoomNumSearch(caller, 7, "room")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(app, OlderRoomNumSearchActivity::class.java), started.component)
        assertEquals("room", started.getStringExtra("fragmentName"))
    }
}
