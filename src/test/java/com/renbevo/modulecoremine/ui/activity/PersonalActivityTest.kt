package com.renbevo.modulecoremine.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.lastToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The user's own profile: name and phone shown, WeChat and years of work editable. */
@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/v1/aggs/user/update") { "{}" }
        signIn()
        setPersonalInfoResult(PersonalInfoResult(userId = "U1", userName = "Li Si", phone = "13800000001", organizationInfos = arrayListOf()))
    }

    @After
    fun stop() = backend.stop()

    private fun open(): PersonalActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openPersonalForResult(home, 34)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(34, started.requestCode)
        return Robolectric.buildActivity(PersonalActivity::class.java, started.intent).setup().get()
    }

    private fun rows(screen: PersonalActivity) = screen.findViewById<RecyclerView>(R.id.rvInfo).rows().drop(1)
    private fun title(row: View) = row.findViewById<TextView>(R.id.tvItemPersonalTitle).text.toString()

    @Test
    fun showsTheProfileAndSavingWithoutChangesSendsNothing() {
        val screen = open()
        waitFor("the profile") { rows(screen).size == 4 }
        assertEquals(listOf("姓名", "电话", "微信", "工作年限"), rows(screen).map { title(it) })
        assertEquals("Li Si", rows(screen)[0].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString())
        assertEquals("13800000001", rows(screen)[1].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString())
        assertEquals(View.VISIBLE, rows(screen)[2].findViewById<EditText>(R.id.etItemPersonalRight).visibility)

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvPersonalTitle).rlRight!!.performClick()
        assertEquals("修改成功", lastToast())
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(backend.bodies("/dt-user/v1/aggs/user/update").isEmpty())
    }

    @Test
    fun theYearsOfWorkComeFromAListAndAChangeIsSent() {
        val screen = open()
        waitFor("the profile") { rows(screen).size == 4 }
        nextTapAccepted()
        rows(screen)[3].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val choices = dialog.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        assertEquals(listOf("1年以内", "1-3年", "3-5年", "5-10年", "10年以上"),
            choices.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        choices[2].performClick()
        waitFor("the choice") { rows(screen)[3].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString() == "3-5年" }

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvPersonalTitle).rlRight!!.performClick()
        waitFor("the update") { backend.bodies("/dt-user/v1/aggs/user/update").isNotEmpty() }
        val sent = backend.bodies("/dt-user/v1/aggs/user/update").single()
        assertEquals("3", sent.getString("workExperience"))
        assertEquals("U1", sent.getString("userId"))
    }
}
