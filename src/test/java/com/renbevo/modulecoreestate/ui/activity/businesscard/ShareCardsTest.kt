/*
 * Drives the sharing paths of the card, article and poster screens against one Backend and checks
 * that each share receives a capture of the named root view. start() registers the answers every
 * path needs: a promote record, the mini-program code as base64 PNG text, a served 20x40
 * background, and user and building info. It also signs in, sets a role and personal info, and
 * marks external storage as mounted. Each test opens a screen, waits for its data and taps a share
 * control, then finds the resulting dialog or backend call. captured checks the filled views
 * inside the root, and assertShotOf compares the shared bitmap's size with the root's measured
 * size.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.png
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.view.dialog.ShareCardDialog
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.renbevo.modulecoreestate.ui.activity.information.BapingArtifactAndSendPosterActivity
import com.umeng.socialize.media.UMImage
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.util.Base64

/**
 * The share cards (business cards, an article, a poster): the code fills a card, captures the root view it names, and
 * the share (ShareCardDialog, ShareImageDialog's image, the mini-program share) gets that capture. Robolectric draws no
 * text into pixels, so each test shows the filled views inside the captured root and the shared image at its size.
 */
@RunWith(RobolectricTestRunner::class)
class ShareCardsTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The serial SN1 returned here is what the mini-program test later expects in the
        // updPromoteMethod body.
        backend.answer("/dt-marketing/promote/createPromoteRecord") { JSONObject().put("promoteSn", "SN1").toString() }
        // the mini-program code, as base64 text
        backend.answer("/dt-user/noToken/wx/getwxCodeUserCard") { JSONObject.quote(Base64.getEncoder().encodeToString(png(6, 6))) }
        // A 20x40 PNG is served here, and bg gives its full url for the card, template and poster
        // image fields.
        backend.servePng("/img/bg.png", 20, 40)
        backend.answer("/dt-user/v1/aggs/user/get") {
            JSONObject().put("userName", "Li Lei").put("phone", "13800000000").put("wechat", "lilei").toString()
        }
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") {
            JSONObject().put("housesId", "B1").put("housesName", "Sunny Garden").put("areaName", "Xihu")
                .put("streetName", "Wensan Rd").put("detailedAddress", "No. 8").toString()
        }
        signIn()
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        // a phone's storage, where the captures are written (Utils.getFilePath)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // This personal-info user, rather than the looked-up user, is the one whose name and phone
        // fill the article and poster cards.
        setPersonalInfoResult(PersonalInfoResult(userId = "U1", userName = "Han Mei", phone = "13900000000",
            organizationInfos = arrayListOf()))
    }

    @After
    fun stop() = backend.stop()

    /**
     * The url is built from the running server, so it is only read after start().
     */
    private val bg get() = backend.server.url("/img/bg.png").toString()

    /** the root the code captures, looked up in the window as the code does; [filled] views stand inside it */
    private fun captured(screen: Activity, rootId: Int, vararg filled: Pair<Int, String>): View {
        // The search starts at the window's decor view, and every filled view is then checked
        // under that root only.
        val root = screen.window.decorView.findViewById<View>(rootId)
        // Each pair is a view id and its expected text; a missing view yields null and fails the
        // equality instead of throwing.
        filled.forEach { (id, text) -> assertEquals(text, root.findViewById<TextView>(id)?.text?.toString()) }
        return root
    }

    private fun assertShotOf(root: View, shot: Bitmap?) {
        assertNotNull("no image reached the share", shot)
        // Width and height are compared as one pair. For example, a root measured at 300 by 500
        // must give a 300 by 500 bitmap.
        assertEquals(root.measuredWidth to root.measuredHeight, shot!!.width to shot.height)
    }

    private fun <T : Dialog> dialog(cls: Class<T>): T {
        // Polls until the latest shown dialog is of the wanted class, so an earlier dialog of
        // another class does not satisfy the wait.
        waitFor("the share dialog", tick = 50) { cls.isInstance(ShadowDialog.getLatestDialog()) }
        // The latest dialog is read again after the wait, so cast throws if a dialog of another
        // class has appeared in between.
        return cls.cast(ShadowDialog.getLatestDialog())!!
    }

    /**
     * Reads the dialog's images field by reflection and takes its bitmap. The result is null when
     * either is null, and assertShotOf then reports that no image reached the share.
     */
    private fun sharedImage(dialog: ShareImageDialog) = ReflectionHelpers.getField<UMImage?>(dialog, "images")?.bitmap

    /**
     * Opens the card with the same route call as AIBusinessCardActivityTest and returns once the
     * looked-up user's name shows, while the building may still be loading.
     */
    private fun openNormalCard(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAIBusinessCard(host, 273)
        val screen = opened(AIBusinessCardActivity::class.java)
        waitFor("the card") { screen.findViewById<TextView>(R.id.tvUserName).text.toString() == "Li Lei" }
        return screen
    }

    @Test
    fun normalCardPictureOpensShareCardDialogWithTheCapturedCard() {
        val screen = openNormalCard()
        // openNormalCard waits only for the user, so the building name is awaited separately
        // before the capture is checked.
        waitFor("the building") { screen.findViewById<TextView>(R.id.tvBuildingName).text.toString() == "Sunny Garden" }
        nextTapAccepted()
        screen.findViewById<View>(R.id.llSharePictureCard).performClick()

        val share = dialog(ShareCardDialog::class.java)
        val root = captured(screen, R.id.llBusinessCardRoot, R.id.tvShareUserName to "Li Lei",
            R.id.tvSharePhone to "13800000000", R.id.tvCardBuildingName to "Sunny Garden",
            R.id.tvCardBuildingAdress to "Xihu-Wensan Rd No. 8")
        // ShareCardDialog keeps the capture in its bitmap field, which is read here by reflection.
        assertShotOf(root, ReflectionHelpers.getField<Bitmap?>(share, "bitmap"))
    }

    @Test
    fun normalCardMiniProgramSharesTheCapturedCard() {
        // Only this test registers these three answers: an empty stored card image, a successful
        // upload, and a null reply to the promote-method report.
        backend.answer("/dt-user/v1/card/img/getCardImgByUserId") { JSONObject.quote("") }
        backend.answer("/dt-user/v1/card/img/updateInsertCardImg") { "true" }
        backend.answer("/dt-marketing/promote/updPromoteMethod") { "null" }
        val screen = openNormalCard()
        nextTapAccepted()
        screen.findViewById<View>(R.id.llShareMiniCard).performClick()

        // the share starts (its onStart reports the promote method) once the capture is uploaded
        waitFor("the share", tick = 50) { backend.bodies("/dt-marketing/promote/updPromoteMethod").isNotEmpty() }
        // single() requires exactly one report, and it must carry the SN1 from
        // createPromoteRecord.
        assertEquals("SN1", backend.bodies("/dt-marketing/promote/updPromoteMethod").single().getString("promoteSn"))
        // Exactly one upload of the capture must have been sent.
        assertEquals(1, backend.sent.count { it.first == "/dt-user/v1/card/img/updateInsertCardImg" })
        // The mini-program card has its own root and views, including the wechat id, separate from
        // the picture card's.
        val root = captured(screen, R.id.llBusinessCardRootMinApp, R.id.tvShareUserNameMinApp to "Li Lei",
            R.id.tvSharePhoneMinApp to "13800000000", R.id.tvShareWeChatMinApp to "lilei")
        // the mini program's image is decoded from the capture's file
        assertShotOf(root, BitmapFactory.decodeFile(Utils.getFilePath("temp.jpg")))
    }

    @Test
    fun aiCardSharesTheCardWithItsCode() {
        // The permission code is the same as in the AI-card test and is set before the screen
        // opens.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102040100")
        backend.answer("/dt-marketing/portrait/select/card") {
            // The single card's url is the served background, so its image can actually load.
            JSONArray().put(JSONObject().put("cardId", 5).put("cardUrl", bg)).toString()
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openAIBusinessCard(host, 273)
        val screen = opened(AIBusinessCardActivity::class.java)
        val share = screen.findViewById<TextView>(R.id.tvPreViewShare)
        // The share label reading 分享名片 is the sign that the cards have arrived.
        waitFor("the cards") { share.text.toString() == "分享名片" }
        nextTapAccepted()
        share.performClick()

        val dialog = dialog(ShareImageDialog::class.java)
        // No text views are checked for this root; its mini-program code view must hold a
        // drawable.
        val root = captured(screen, R.id.llShareRoot)
        assertNotNull(root.findViewById<ImageView>(R.id.ivMiniDisplayCode).drawable)
        assertShotOf(root, sharedImage(dialog))
    }

    /**
     * Waits for at least one row and then taps the first one; the article and poster tests both
     * use this.
     */
    private fun tapFirstRow(list: RecyclerView, what: String) {
        waitFor(what) { list.rows().isNotEmpty() }
        nextTapAccepted()
        list.rows()[0].performClick()
    }

    @Test
    fun articleTemplateOneSharesTheFilledCard() {
        // This permission code differs from the card tests' code and is set before the artifact
        // screen opens.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102150000")
        // The page holds one article, A1, under a list key with the total as a string.
        backend.answer("/dt-marketing/shortArticle/dominateScreen/page") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("id", "A1"))).put("total", "1").toString()
        }
        backend.answer("/dt-marketing/shortArticle/getById") {
            // templateName "1" corresponds to the first article template, whose captured root is
            // llShareRoot, and templateImage is the served background.
            JSONObject().put("id", "A1").put("templateName", "1").put("templateImage", bg)
                .put("promotionName", "Sunny Garden").toString()
        }
        backend.answer("/dt-customer/task/user/label") { JSONObject().put("dailyShareCount", "0").toString() }
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        // The article list is found directly on the screen, whereas the poster test reaches its
        // list through the first fragment.
        tapFirstRow(screen.findViewById(R.id.rvInfo), "the articles")

        val dialog = dialog(ShareImageDialog::class.java)
        val root = captured(screen, R.id.llShareRoot, R.id.tvShareUserName to "Han Mei",
            R.id.tvSharePhone to "13900000000", R.id.tvItemHomeUserPosition to "Sunny Garden")
        assertNotNull(root.findViewById<ImageView>(R.id.ivMiniDisplayCode).drawable)
        assertShotOf(root, sharedImage(dialog))
    }

    @Test
    fun posterTemplateOneSharesTheFilledPoster() {
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102070000")
        backend.answer("/dt-marketing/buildingPoster/page") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("id", "P1"))).put("total", "1").toString()
        }
        backend.answer("/dt-marketing/buildingPoster/getBuildingPosterById") {
            // templateType "1" corresponds to the first poster template, with a preview size of
            // 200 by 400 and the served image as the preview.
            JSONObject().put("id", "P1").put("templateType", "1").put("previewAppUrl", bg).put("previewWidth", 200)
                .put("previewHeight", 400).put("housesName", "Sunny Garden").put("detailedAddress", "No. 8").toString()
        }
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        // The poster list lives in the view of the first fragment, and requireView throws if that
        // fragment has no view yet.
        val tab = screen.mFragments[0]
        tapFirstRow(tab.requireView().findViewById(R.id.rvInfo), "the posters")

        val dialog = dialog(ShareImageDialog::class.java)
        val root = captured(screen, R.id.rlBuildingPosterBG, R.id.tvBuildingPosterShareUserName to "Han Mei",
            R.id.tvBuildingPosterPhone to "13900000000", R.id.tvBuildingPosterLocation to "【Sunny Garden】No. 8")
        assertNotNull(root.findViewById<ImageView>(R.id.ivBuildingPosterMiniDisplayCode).drawable)
        assertShotOf(root, sharedImage(dialog))
    }
}
