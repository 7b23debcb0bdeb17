/*
 * Starts the customer picker through its static launch helper from a bare Activity and checks that
 * its list holds four entries. Only the adapter's count is checked, because the rows bind nothing.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.modulecoreschedule.R
import com.renbevo.moduleintegration.opened
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomersChooseActivityTest {
    @Test
    fun itsLauncherOpensItWithItsFourEntries() {
        CustomersChooseActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get())
        val screen = opened(CustomersChooseActivity::class.java)
        // its rows bind nothing (an empty row layout): four of them
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.rvChooseCustomer).adapter!!.itemCount)
    }
}
