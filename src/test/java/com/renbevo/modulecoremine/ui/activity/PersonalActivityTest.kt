/*
 * Robolectric tests of the user's profile editor. The profile shown comes from the
 * PersonalInfoResult stored in start(). The screen is opened through
 * RoutePaths.openPersonalForResult from a plain host activity, and the captured intent is used to
 * build PersonalActivity. The tests cover these cases: saving with no change finishes with
 * RESULT_OK and sends nothing; picking a years-of-work range from a dialog sends its code;
 * changing WeChat also captures the filled mini-program card into a file and uploads it. That
 * upload runs through four canned endpoints in turn.
 */
package com.renbevo.modulecoremine.ui.activity

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.png
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.lastToast
import org.junit.After
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.util.Base64

/** The user's own profile: name and phone shown, WeChat and years of work editable. */
@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/v1/aggs/user/update") { "{}" }
        signIn()
        // The screen reads the profile from this stored result; no profile endpoint is answered.
        setPersonalInfoResult(PersonalInfoResult(userId = "U1", userName = "Li Si", phone = "13800000001", organizationInfos = arrayListOf()))
    }

    @After
    fun stop() = backend.stop()

    /**
     * The helper checks that request code 34 reaches the started intent, then builds the screen
     * from that same intent so its extras match a real launch.
     */
    private fun open(): PersonalActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openPersonalForResult(home, 34)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(34, started.requestCode)
        return Robolectric.buildActivity(PersonalActivity::class.java, started.intent).setup().get()
    }

    /**
     * drop(1) skips the list's first row, so index 0 is the name row and 3 is years of work.
     */
    private fun rows(screen: PersonalActivity) = screen.findViewById<RecyclerView>(R.id.rvInfo).rows().drop(1)
    private fun title(row: View) = row.findViewById<TextView>(R.id.tvItemPersonalTitle).text.toString()

    @Test
    fun showsTheProfileAndSavingWithoutChangesSendsNothing() {
        val screen = open()
        waitFor("the profile") { rows(screen).size == 4 }
        assertEquals(listOf("姓名", "电话", "微信", "工作年限"), rows(screen).map { title(it) })
        assertEquals("Li Si", rows(screen)[0].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString())
        assertEquals("13800000001", rows(screen)[1].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString())
        // Only the WeChat row shows an editable field.
        assertEquals(View.VISIBLE, rows(screen)[2].findViewById<EditText>(R.id.etItemPersonalRight).visibility)

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvPersonalTitle).rlRight!!.performClick()
        assertEquals("修改成功", lastToast())
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // With nothing changed, save still finishes with RESULT_OK and a success toast, but no
        // update request is sent.
        assertTrue(backend.bodies("/dt-user/v1/aggs/user/update").isEmpty())
    }

    @Test
    fun theYearsOfWorkComeFromAListAndAChangeIsSent() {
        val screen = open()
        waitFor("the profile") { rows(screen).size == 4 }
        nextTapAccepted()
        rows(screen)[3].performClick()
        // The tap opens a dialog listing five ranges; its rows are read from the latest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        val choices = dialog.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        assertEquals(listOf("1年以内", "1-3年", "3-5年", "5-10年", "10年以上"),
            choices.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        // Index 2 is "3-5年".
        choices[2].performClick()
        waitFor("the choice") { rows(screen)[3].findViewById<TextView>(R.id.tvItemPersonalRight).text.toString() == "3-5年" }

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvPersonalTitle).rlRight!!.performClick()
        waitFor("the update") { backend.bodies("/dt-user/v1/aggs/user/update").isNotEmpty() }
        val sent = backend.bodies("/dt-user/v1/aggs/user/update").single()
        // Picking the third range, "3-5年", sends workExperience "3" together with the user id.
        assertEquals("3", sent.getString("workExperience"))
        assertEquals("U1", sent.getString("userId"))
    }

    @Test
    fun savingACardChangeUploadsTheCapturedMiniProgramCard() {
        // The save path calls these four endpoints. createPromoteRecord returns a promote number.
        // getwxCodeUserCard returns a 6x6 PNG as a base64 JSON string. uploadImages returns the
        // stored image address. updateInsertCardImg confirms the save.
        backend.answer("/dt-marketing/promote/createPromoteRecord") { JSONObject().put("promoteSn", "SN1").toString() }
        backend.answer("/dt-user/noToken/wx/getwxCodeUserCard") { JSONObject.quote(Base64.getEncoder().encodeToString(png(6, 6))) }
        backend.answer("/dt-tool/api/v1/vod/uploadImages") {
            JSONObject().put("status", 1).put("dataList", JSONArray().put(JSONObject().put("uri", "http://img/card.jpg"))).toString()
        }
        backend.answer("/dt-user/v1/card/img/updateInsertCardImg") { "true" }
        // a phone's storage, where the capture is written (Utils.getFilePath)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val screen = open()
        waitFor("the profile") { rows(screen).size == 4 }
        // typed as a user does: into the focused field
        rows(screen)[2].findViewById<EditText>(R.id.etItemPersonalRight).run { requestFocus(); setText("lisi_wx") }
        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.tvPersonalTitle).rlRight!!.performClick()

        // The test waits for the last call in the chain, polling with tick = 50, then checks there
        // was exactly one upload.
        waitFor("the card image saved", tick = 50) { backend.sent.any { it.first == "/dt-user/v1/card/img/updateInsertCardImg" } }
        assertEquals(1, backend.sent.count { it.first == "/dt-tool/api/v1/vod/uploadImages" })
        // the root the code captures holds the filled card, and the card is off the window once captured
        val root = screen.viewModel!!.view!!.findViewById<View>(R.id.llBusinessCardRootMinApp)
        assertNull(screen.window.decorView.findViewById<View>(R.id.llBusinessCardRootMinApp))
        assertEquals("Li Si", root.findViewById<TextView>(R.id.tvShareUserNameMinApp).text.toString())
        assertEquals("13800000001", root.findViewById<TextView>(R.id.tvSharePhoneMinApp).text.toString())
        assertEquals("lisi_wx", root.findViewById<TextView>(R.id.tvShareWeChatMinApp).text.toString())
        assertNotNull(root.findViewById<ImageView>(R.id.ivMiniDisplayCodeMinApp).drawable)
        // the uploaded file is the capture of that root
        val shot = BitmapFactory.decodeFile(Utils.getFilePath("temp.jpg"))
        assertNotNull("no image was uploaded", shot)
        // The saved file has exactly the root's measured size, which ties the upload to that
        // captured view.
        assertEquals(root.measuredWidth to root.measuredHeight, shot.width to shot.height)
        waitFor("the save") { screen.isFinishing }
        assertEquals("修改成功", lastToast())
    }
}
