/*
 * Holds an H5 page's state and carries out the native side of its requests. setBundle fills the
 * fields from the page arguments. dispatchWithLocalFallback, buildBaseRequestJson and
 * buildNotesJson then feed the web view. The share methods read shareResult, which
 * checkShareResult requires to carry a url or a path, and open the matching dialog. Channel
 * choices are recorded through promoteReportModel under the sn held in shareResult; the notes and
 * Douyin flows first create a promote record to obtain that sn. Where buildingId is null, the
 * building calls fall back to the personal info result's building.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Window
import com.bytedance.sdk.open.aweme.base.MicroAppInfo
import com.bytedance.sdk.open.douyin.model.OpenRecord
import com.google.gson.JsonObject
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_MIN_URL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_REPORT_NOTES_URL
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.request.JSBaseRequest
import com.lorlatra.commonlibrary.model.request.ShareReportRequest
import com.lorlatra.commonlibrary.model.request.TaskListRequest
import com.lorlatra.commonlibrary.model.request.UpdateForNotesRequest
import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareDialog
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.result.DouYinH5Result
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.result.ShareH5BuildImageResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.view.dialog.ManagerShareMoreBuildingOrgLevelDialog
import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog
import com.lorlatra.commonlibrary.view.dialog.ShareLinkDialog
import com.lorlatra.commonlibrary.view.dialog.SharedDialog
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import java.net.URL

/**
 * H5 页（WebLinkActivity / WebLinkFragment）：打开参数、给 H5 的 App 信息，以及 H5 发起的各类分享。
 */
class WebLinkViewModel : ClibViewModel() {

    /** 页面地址；不是 http(s) 地址时按一段 html 正文加载 */
    var webUrl: String? = null

    /** 固定标题；为空时用网页自己的标题（sourceTag） */
    var webTitle: String? = null

    /** 网页 <title> */
    var sourceTag: String? = null

    /**
     * Read from web_is_show_title, and true when that key is absent.
     */
    var showTitle: Boolean = true

    /** 是否显示标题栏 */
    var showStatusBar: Boolean = true

    /** 贷款方案（"0" 为没有已有方案），页面加载完传给 H5 */
    var loanMsg: String? = null

    /**
     * Taken as-is from the arguments; reportId feeds createProgramme, and buildingId is sent to H5
     * and tried before the personal info building in the building calls.
     */
    var reportId: String? = null
    var buildingId: String? = null
    var customerId: String? = null
    var userCustomerId: String? = null

    /** 底部按钮（banner 活动页） */
    var buttonText: String? = null
    var businessId: String? = null

    /** 置业笔记的微信文案和图片数 */
    var copyWeChatText: String? = null
    /**
     * buildNotesJson sends this list to the editor and replaces null with an empty list.
     */
    var copyWeChatImagesSize: ArrayList<String>? = null

    /**
     * Set from outside or by showNotesShareDialog; its sn keys every promote method update in this
     * class.
     */
    var shareResult: ShareH5Result? = null
    var buildImageResult: ShareH5BuildImageResult? = null

    /**
     * openRecordPage stops with a toast when this is null or cannot open the record page.
     */
    var douYinShareApi: com.bytedance.sdk.open.douyin.api.DouYinOpenApi? = null

    /**
     * Bound to this view model; it creates promote records and records their share methods.
     */
    var promoteReportModel = PromoteReportModel(this)

    /**
     * Every field is overwritten on each call, so a missing string key becomes null while both
     * booleans fall back to true.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            webUrl = getString("web_url")
            webTitle = getString("web_title")
            showTitle = getBoolean("web_is_show_title", true)
            showStatusBar = getBoolean("web_is_show_statusBar", true)
            loanMsg = getString("loan_msg")
            reportId = getString("reportId")
            buildingId = getString("buildingId")
            customerId = getString("customerId")
            userCustomerId = getString("user_customerId")
            buttonText = getString("web_button_text")
            businessId = getString("web_businessId")
            copyWeChatText = getString("copyWeChatText")
            // A missing key yields null; the cast checks only the list type, not the element type.
            @Suppress("UNCHECKED_CAST")
            copyWeChatImagesSize = getSerializable("copyWeChatImagesSize") as ArrayList<String>?
        }
    }

    /**
     * http(s)/file 地址交给 loadRemoteUrl；否则把 webUrl 当作 html 正文交给 loadLocalHtml。
     */
    fun dispatchWithLocalFallback(loadRemoteUrl: (String?) -> Unit, loadLocalHtml: (String) -> Unit) {
        // Copied to a local so Kotlin can smart-cast the mutable property after the null check.
        val url = webUrl
        if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
            loadRemoteUrl(url)
        } else {
            loadLocalHtml(StringUtls.getFitString(url))
        }
    }

    /**
     * 给 H5 的 App 信息（window.dt.setAppInfo）：登录用户、token、角色、端和当前楼盘。
     */
    fun buildBaseRequestJson(): String {
        val request = JSBaseRequest()
        // Each user field stays null when no login user is cached; port is always "app".
        val user = loginUesr
        request.userId = user?.userId
        request.authorization = getTokenInfo()?.access_token
        request.orgId = user?.orgId
        request.phone = user?.phone
        request.userName = user?.userName
        request.userAvatarUrl = user?.avatarUrl
        request.workNo = user?.workNo
        request.port = "app"
        // The role values are read from saved storage under the role keys.
        request.roleType = getSaveValue("role_type")
        request.roleId = getSaveValue("role_id")
        request.authId = getSaveValue("role_auth_id")
        request.permissionType = permissionType
        request.buildingId = buildingId
        // Without personal info, this step is skipped and buildingId stays as given.
        getPersonalInfoResult()?.let { AppInfoBuildingSetter(request).invoke(it) }
        return GsonUtils().toJson(request)
    }

    /**
     * 给笔记编辑器的数据（window.dt.wxEditorInfo）：微信文案与图片。
     */
    fun buildNotesJson(): String {
        val json = JsonObject()
        json.addProperty("copyWeChatText", StringUtls.getFitString(copyWeChatText))
        // Stored as a serialized string property rather than a nested array, so H5 has to parse it
        // a second time.
        json.addProperty("copyWeChatImagesSize", GsonUtils().toJson(copyWeChatImagesSize ?: arrayListOf<String>()))
        return json.toString()
    }

    /** 楼盘状态（5 撤场、6 结案） */
    fun getBuildingStatus(next: (String?) -> Unit) {
        // buildingId takes priority; the personal info building is used only when buildingId is
        // null.
        val id = buildingId ?: getPersonalInfoResult()?.buildingId
        httpRequest(
            apiStores.getBuildingStatus(hashMapOf<String, Any>("buildingId" to StringUtls.getFitString(id))),
            BuildingStatusCallback(next), BuildingStatusErrorLogger(), BuildingStatusNoop(), String::class.java
        )
    }

    /** 台账（新增线索时的客户字段）；portType 为端 */
    fun postStandingBookGet(portType: String?, next: (StandGroupResult) -> Unit) {
        // Delegates to a fresh StandViewModel built on this one; next runs only for a non-null
        // result.
        StandViewModel(this).postStandingBookGet(portType, buildingId ?: getPersonalInfoResult()?.buildingId, {
            it?.let(next)
        })
    }

    private fun checkShareResult(): ShareH5Result? {
        val result = shareResult
        // && binds tighter than ||, so the check fails only when the result is missing or both url
        // and path are empty; for example, an empty url with path "pages/x" passes.
        if (result == null || StringUtls.isEmpty(result.url) && StringUtls.isEmpty(result.path)) {
            toast("分享参数异常，请稍候再试")
            return null
        }
        return result
    }

    /** 小程序分享 */
    fun shareMiniProgram() {
        // The result is checked before the context, so bad parameters toast even when the activity
        // is gone.
        val result = checkShareResult() ?: return
        val context = activity?.get() ?: return
        val dialog = SharedDialog(context, result)
        // Window features must be requested before the dialog's content is created, so this comes
        // before show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
    }

    /** 文章分享：选了微信 / 朋友圈时记录推广方式（1 / 2） */
    fun shareArticle() {
        val result = checkShareResult() ?: return
        val context = activity?.get() ?: return
        val dialog = ShareArticleDialog(context, result)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The callback receives both this model and the dialog.
        dialog.setCallback(ShareArticleChannelCallback(this, dialog))
        dialog.show()
    }

    /** 其它网页分享（问答等） */
    fun shareOther() {
        val result = checkShareResult() ?: return
        val context = activity?.get() ?: return
        val dialog = ShareLinkDialog(context, result)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCallback(ShareOtherChannelCallback(dialog))
        dialog.show()
    }

    /** 置业计划书分享：记录推广方式，并把计划书记为已发送（成功后通知列表刷新 201） */
    fun shareReport() {
        val result = checkShareResult() ?: return
        val context = activity?.get() ?: return
        val dialog = ShareArticleDialog(context, result)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCallback(ShareChannelHandler(this, dialog))
        dialog.show()
        // This runs as soon as the dialog is shown, whatever channel, if any, the user then picks.
        createProgramme(ShareSuccessPoster())
    }

    /** 计划书记为已发送 */
    fun createProgramme(next: () -> Unit) {
        // Both the success and the error handler receive next.
        httpRequest(
            apiStores.beenSentReport(getRequest(ShareReportRequest(reportId))),
            CreateProgrammeHandler(next), CreateProgrammeErrorHandler(next), CreateProgrammeNoop(),
            String::class.java
        )
    }

    /**
     * 图片分享：先取任务角标（是否有每日分享任务），再弹出图片分享，所选渠道的编号交给 next。
     */
    fun shareCard(next: (Int) -> Unit) {
        httpRequest(
            apiStores.getTaskLabel(getRequest(TaskListRequest().apply {
                // The qualified this is needed because the apply block's receiver also has a
                // buildingId.
                buildingId = this@WebLinkViewModel.buildingId ?: getPersonalInfoResult()?.buildingId
                userId = getPersonalInfoResult()?.userId
            })),
            TaskLabelCallback(ShareCardResultCallback(this, next)), TaskLabelErrorIgnorer(), TaskLabelNoop(),
            HomeTaskLabelResult::class.java
        )
    }

    /**
     * 图片分享框：showTab 为是否有每日分享任务；微信、朋友圈、保存分别回调 1、2、3 并记录推广方式。
     */
    fun showShareImageDialog(showTab: Boolean, image: String?, next: (Int) -> Unit) {
        // When no context is held, this returns before loading, and next is never called.
        val context = activity?.get() ?: return
        // The dialog is built inside the loadBitmap callback on the UI thread, and the bitmap may
        // be null.
        loadBitmap(image) { bitmap ->
            val dialog = ShareImageDialog(showTab, context, bitmap)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setOnCallback { type ->
                when (type) {
                    "wx" -> {
                        // Each channel records its method under shareResult's sn and then passes
                        // the same code to next: wx 1, friend 2, download 3. Any other type does
                        // neither but still dismisses the dialog.
                        promoteReportModel.updatePromoteMethod(shareResult?.sn, 1, ShareImageWeChatReportNoOp)
                        next(1)
                    }
                    "friend" -> {
                        promoteReportModel.updatePromoteMethod(shareResult?.sn, 2, ShareImageMomentsReportNoOp)
                        next(2)
                    }
                    "download" -> {
                        promoteReportModel.updatePromoteMethod(shareResult?.sn, 3, ShareImageDownloadReportNoOp)
                        next(3)
                    }
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /** 在子线程读图（网址或本地路径），回到主线程交给 next；读不到时为 null */
    private fun loadBitmap(source: String?, next: (Bitmap?) -> Unit) {
        // runOnUiThread needs an Activity; with a non-Activity context or none, this returns
        // without calling next.
        val activity = activity?.get() as? Activity ?: return
        // The network read and the decoding run on a plain thread to keep them off the main
        // thread.
        Thread {
            val bitmap: Bitmap? = try {
                when {
                    source.isNullOrEmpty() -> null
                    // use closes the stream even when decoding throws.
                    source.startsWith("http") -> URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                    else -> BitmapFactory.decodeFile(source)
                }
            } catch (e: Exception) {
                // Any failure, such as a bad URL or a network error, is logged and yields null.
                LogUtil.e("BBB", "loadBitmap $e")
                null
            }
            // next always runs on the UI thread, with either the bitmap or null.
            activity.runOnUiThread { next(bitmap) }
        }.start()
    }

    /**
     * 名片/楼盘图片分享：小程序码读成图片后分享，渠道按楼盘记录（保存时存到相册）。
     */
    fun shareUserCardPicture(activity: Activity, result: ShareH5BuildImageResult) {
        loadBitmap(result.qrcode) { bitmap ->
            if (bitmap == null) {
                toast("分享参数异常，请稍候再试")
                return@loadBitmap
            }
            val dialog = ShareDialog(activity, true, bitmap)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The callback receives the building id, using the same fallback as elsewhere, along
            // with the bitmap and the dialog.
            dialog.setCallback(
                BuildingShareChannelCallback(this, StringUtls.getFitString(buildingId ?: getPersonalInfoResult()?.buildingId), bitmap, dialog)
            )
            dialog.show()
        }
    }

    /**
     * 笔记分享：先建推广记录取得 sn，再弹出文章式分享。
     */
    fun showNotesShareDialog(notes: ReportNotesResult) {
        // The dialog opens only inside this callback, once the record call yields an sn.
        promoteReportModel.createPromoteRecord(
            buildingId ?: getPersonalInfoResult()?.buildingId,
            notes.id,
            SnContentTypeEnum.REPORT_NOTES.value
        ) { sn ->
            shareResult = ShareH5Result().apply {
                // shareImg holds the drawable id written as a decimal string, not an image URL.
                shareImg = R.mipmap.clib_share_notes_defaut_image.toString()
                imageType = "2"
                // The mini program path and the H5 url both embed the sn.
                path = String.format(H5_SHARE_REPORT_NOTES_MIN_URL, sn)
                url = getH5Url(String.format(H5_SHARE_REPORT_NOTES_URL, sn))
                title = StringUtls.getNotesTitle(notes.contentText)
                shareContent = StringUtls.getNotesContent(notes.contentText)
                this.sn = sn
            }
            if (StringUtls.isEmpty(shareResult?.path)) {
                toast("分享文章信息不足")
                return@createPromoteRecord
            }
            // Without a context, the record has already been created but no dialog opens.
            val context = activity?.get() ?: return@createPromoteRecord
            val dialog = ShareArticleDialog(context, shareResult)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCallback(NotesShareChannelCallback(this, notes, dialog))
            dialog.show()
        }
    }

    /** 笔记分享到微信后记录（noteId 为空时不请求） */
    fun handleWechatShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        // An empty noteId returns without calling next.
        if (StringUtls.isEmpty(noteId)) return
        // The success and error callbacks both receive next.
        httpRequest(
            apiStores.updateWechatShare(FormatUtils.toFieldMap(UpdateForNotesRequest(noteId, userCustomerId))),
            WechatShareSuccess(next), WechatShareError(next), WechatShareNoOp, String::class.java
        )
    }

    /** 笔记分享到朋友圈后记录（noteId 为空时不请求） */
    fun handleMomentsShare(noteId: String?, userCustomerId: String?, next: () -> Unit) {
        // As with the WeChat record, an empty noteId returns without calling next.
        if (StringUtls.isEmpty(noteId)) return
        httpRequest(
            apiStores.updateMomentsShare(FormatUtils.toFieldMap(UpdateForNotesRequest(noteId, userCustomerId))),
            MomentsShareSuccess(next), MomentsShareError(next), MomentsShareNoOp, String::class.java
        )
    }

    /**
     * 推多个楼盘：选定组织层级后带上层级参数分享。
     */
    fun showShareMoreBuildingDialog(sn: String?) {
        val context = activity?.get() ?: return
        // A null building list becomes an empty list before it reaches the dialog.
        val groups = getPersonalInfoResult()?.buildingList ?: arrayListOf()
        // The callback's third argument is ignored.
        ManagerShareMoreBuildingOrgLevelDialog(context) { level, orgId, _ ->
            shareResult?.apply {
                this.sn = sn
                val joiner = if (url?.contains("?") == true) "&" else "?"
                url = "$url${joiner}orgLevel=$level&orgId=${StringUtls.getFitString(orgId)}"
            }
            shareMiniProgram()
        }.setGroups(groups).show()
    }

    /**
     * 打开抖音拍摄页，挂上 H5 给的小程序。
     */
    fun openRecordPage(douYinResult: DouYinH5Result?) {
        val api = douYinShareApi
        // The != true test covers both a null api and an app that cannot open the record page.
        if (api?.isSupportOpenRecordPage() != true) {
            toast("未安装抖音或抖音版本不是最新")
            return
        }
        // The record uses content id "0" and the VIDEO type; all later steps run in its sn
        // callback.
        promoteReportModel.createPromoteRecord(buildingId ?: getPersonalInfoResult()?.buildingId, "0", SnContentTypeEnum.VIDEO.value) { sn ->
            val request = OpenRecord.Request()
            request.mState = "state"
            val info = MicroAppInfo()
            info.appTitle = StringUtls.getFitString(webTitle)
            info.setDescription("")
            info.appId = douYinResult?.identifier
            val startUrl = StringUtls.getFitString(douYinResult?.startPageURL)
            // Example: start url "pages/a" and sn "s1" give "pages/a?sn=s1"; a url that already
            // has a query gets "&sn=s1" appended.
            info.setAppUrl(startUrl + (if (startUrl.contains("?")) "&" else "?") + "sn=" + sn)
            request.mMicroAppInfo = info
            // Method 6 is recorded with an empty completion, and the record page opens without
            // waiting for that update.
            promoteReportModel.updatePromoteMethod(sn, 6) {}
            api.openRecordPage(request)
        }
    }
}
