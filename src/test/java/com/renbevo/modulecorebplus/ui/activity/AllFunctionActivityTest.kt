/*
 * Starts AllFunctionActivity the way a workbench fragment does, then builds the real screen from
 * the recorded intent. Both lists are read by item name, with the header list as home and the
 * footer list as more. The save is awaited through the activity's result code because its request
 * completes asynchronously.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.home.HomePermissionChildResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * 全部功能 (AllFunctionActivity.start(fragment, permissions)): the home entries the role's permissions put on the
 * workbench, in their order; in edit mode a removable entry moves down to "more", and saving sends the entries left.
 */
@RunWith(RobolectricTestRunner::class)
class AllFunctionActivityTest {
    private val backend = Backend()

    /**
     * Builds a selected child permission; displayOrder, not list position, decides where it is
     * shown.
     */
    private fun permission(id: String, code: String, order: Int) = HomePermissionChildResult().apply {
        this.id = id; permissionCode = code; selected = "true"; displayOrder = order
    }

    @Before
    fun start() {
        backend.start()
        // The save endpoint answers an empty JSON string; only the body sent to it is checked.
        backend.answer("/dt-business/role/permission/updateUserCustom") { "\"\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Row names in display order, read from each row's name TextView.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvItemAllFunctionName).text.toString() }

    @Test
    fun editsAndSavesTheHomeEntries() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so start() can launch from it.
        host.supportFragmentManager.beginTransaction().add(fragment, "workbench").commitNow()
        val permissions = HomePermissionResult().apply {
            childPermission = arrayListOf(permission("P1", "app_customer_1", 2), permission("P2", "app_my_card", 1))
            changeStatus()
        }
        AllFunctionActivity.start(fragment, permissions)
        // start() launches from the host for a result, so the intent is taken from the host's
        // for-result record.
        val screen = Robolectric.buildActivity(AllFunctionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()

        val home = screen.headerView!!.findViewById<RecyclerView>(R.id.rvAllFunctionAlreadyInfo)
        val more = screen.footerView!!.findViewById<RecyclerView>(R.id.rvAllFunctionMoreInfo)
        // P2 (order 1) comes before P1 (order 2), although P1 is first in the list.
        assertEquals(listOf("我的名片", "我的客户"), names(home))
        // Nothing is in more yet, so its empty hint is shown.
        assertEquals(View.VISIBLE, screen.footerView!!.findViewById<View>(R.id.tvAllFunctionMoreEmpty).visibility)

        // Called before each click that must take effect.
        nextTapAccepted()
        screen.headerView!!.findViewById<TextView>(R.id.tvAllFunctionAlreadyEdit).performClick()
        nextTapAccepted()
        // In edit mode, tapping the first home row moves it to more, which hides the empty hint.
        home.rows()[0].performClick()
        assertEquals(listOf("我的客户"), names(home))
        assertEquals(listOf("我的名片"), names(more))
        assertEquals(View.GONE, screen.footerView!!.findViewById<View>(R.id.tvAllFunctionMoreEmpty).visibility)

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvAllFunctionTitle).rlRight!!.performClick()
        waitFor("the save") { shadowOf(screen).resultCode == Activity.RESULT_OK }
        val sent = backend.bodies("/dt-business/role/permission/updateUserCustom").single()
        assertEquals("R7", sent.getString("roleId"))
        // Only P1, the entry left on home, is sent.
        assertEquals("[\"P1\"]", sent.getJSONArray("permissionIds").toString())
    }
}
