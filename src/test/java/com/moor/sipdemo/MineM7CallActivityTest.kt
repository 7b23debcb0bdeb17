/*
 * Launches the call screen from a bare host with parameters from QMCallUtils and rebuilds it from
 * the recorded intent. It then idles the main looper so the display number is bound. Mute is
 * checked by its text colour toggling between solid_one and black. The keypad is checked by a
 * pressed key being appended to the shown number, and hang-up by the screen finishing.
 */
package com.moor.sipdemo

import android.app.Activity
import android.os.Looper
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.houseaide.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 7moor call screen, opened by its launcher with the SIP parameters QMCallUtils builds: mute, keypad, hang up. */
@RunWith(RobolectricTestRunner::class)
class MineM7CallActivityTest {

    @Test
    fun showsTheNumberMutesDialsAndHangsUp() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The label shows the masked number from setShowPhone, not the dialled 13800000001.
        val params = QMCallUtils.createSipParams(11, "13800000001").apply { setShowPhone("138****0001") }
        MineM7CallActivity.actionStart(host, params)
        val call = Robolectric.buildActivity(MineM7CallActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Runs work posted during setup before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        val phone = (call.findViewById<android.view.View>(R.id.tv_contact_phone) as TextView)
        assertEquals("138****0001", phone.text.toString())

        val mute = (call.findViewById<android.view.View>(R.id.tv_mute_am) as TextView)
        // Each click flips mute, so two clicks bring the colour back to black.
        mute.performClick()
        assertEquals(ContextCompat.getColor(call, R.color.solid_one), mute.currentTextColor)
        mute.performClick()
        assertEquals(ContextCompat.getColor(call, R.color.black), mute.currentTextColor)

        // the keypad: four rows of three keys; a key pressed is added to the number shown
        (call.findViewById<android.view.View>(R.id.tv_dail_am) as TextView).performClick()
        val pad = (call.findViewById<android.view.View>(R.id.ll_dail_layout) as LinearLayout)
        assertEquals(4, pad.childCount)
        ((pad.getChildAt(1) as LinearLayout).getChildAt(1) as TextView).performClick()
        // Digits are appended to the masked text itself: 138****0001 followed by 5.
        assertEquals("138****00015", phone.text.toString())

        (call.findViewById<android.view.View>(R.id.ibtn_hang_up_am) as ImageButton).performClick()
        assertTrue(call.isFinishing)
    }
}
