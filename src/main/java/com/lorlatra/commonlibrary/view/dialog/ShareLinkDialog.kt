/*
 * A bottom-anchored share sheet that sends a ShareH5Result to WeChat friends as a mini program
 * card, to WeChat Moments as a web link, or copies its URL to the clipboard. When the dialog is
 * created, setupWindow sizes the window, inflates the layout, builds the thumbnail from shareData
 * and then calls bindClickListeners to wire the buttons. An optional callback set through
 * setCallback receives a tag ("wx", "friend" or "copy") when a button is tapped. shareData must be
 * non-null and its imageType numeric by the time the dialog is created, because setupWindow
 * dereferences both with !!.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lorlatra.commonlibrary.model.constant.WX_MINI_CODE_VERSION
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform

class ShareLinkDialog : Dialog {
    /**
     * Held apart from the Dialog's own context so the share calls can cast it to Activity. Only
     * the constructors that take shareData set it, together with shareData.
     */
    private var context: Context? = null
    private var webView: WebView? = null
    private var shareData: ShareH5Result? = null
    private var shareImage: UMImage? = null
    private var initialFlag = false
    private var callback: ((String) -> Unit)? = null
    /**
     * Decides whether the rlTip row is shown. Only the three-argument constructor with a Boolean
     * sets it, so every other constructor leaves the tip hidden.
     */
    private var showTip = false

    constructor(context: Context?, shareData: ShareH5Result?,showTip:Boolean) : super(context!!) {
        this.context = context
        this.shareData = shareData
        this.initialFlag = initialFlag
        this.showTip = showTip
    }

    constructor(context: Context?, shareData: ShareH5Result?) : super(context!!) {
        this.context = context
        this.shareData = shareData
        this.initialFlag = initialFlag
    }

    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)
    constructor(
        context: Context?,
        shareData: ShareH5Result?,
        webView: WebView?
    ) : super(context!!) {
        this.context = context
        this.shareData = shareData
        this.webView = webView
    }

    protected constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context!!, cancelable, cancelListener)

    /**
     * Gravity BOTTOM, zero decor padding and MATCH_PARENT width together make the sheet span the
     * full screen width at the bottom edge.
     */
    private fun setupWindow() {
        val window = window
        window!!.setGravity(Gravity.BOTTOM)

        val v = window.decorView
        v.setPadding(0, 0, 0, 0)

        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        // The content must be set here before bindClickListeners runs, since every findViewById
        // call below looks up views in this layout.
        window.setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.clib_dialog_share_layout,
                null
            )
        )
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Chooses the thumbnail source. With 1, shareImg goes to UMImage as a string. With 2,
        // shareImg must parse as an integer drawable resource id. With 3, it is read as a file
        // path. Any other value leaves shareImage null, and a non-numeric imageType throws
        // NumberFormatException.
        when (shareData!!.imageType!!.toInt()) {
            1 -> shareImage = UMImage(context, shareData!!.shareImg)
            2 -> {
                val drawableId = shareData!!.shareImg!!.toInt()
                shareImage = UMImage(
                    context, BitmapFactory.decodeResource(
                        context!!.resources, drawableId
                    )
                )
            }

            3 -> {
                shareImage = UMImage(context, BitmapFactory.decodeFile(shareData!!.shareImg))
            }
        }
        findViewById<RelativeLayout>(R.id.rlTip).visibility = if (showTip) View.VISIBLE else View.GONE

        bindClickListeners()
    }

    private fun bindClickListeners() {
        if (shareData?.type == "brand"){//品牌分享无复制功能
            findViewById<LinearLayout>(R.id.ll_copy).visibility = View.GONE
        }
        (findViewById<View>(R.id.ll_weixinfriend) as LinearLayout).setOnClickListener { view -> shareToWeixin(view) }
        (findViewById<View>(R.id.ll_weinxin_circle) as LinearLayout).setOnClickListener { view ->
            shareToWeixinCircle(
                view
            )
        }
        (findViewById<View>(R.id.ll_copy) as LinearLayout).setOnClickListener { view ->
            copyLink(
                view
            )
        }
        (findViewById<View>(R.id.tv_cancel) as TextView).setOnClickListener { view ->
            onCancelClick(
                view
            )
        }
    }

    /**
     * The callback fires before the install check, so it still reports "wx" when WeChat is
     * missing. The Activity cast fails if the dialog was built with a non-Activity context.
     */
    private fun shareToWeixin(view: View?) {
        if (callback != null) {
            callback?.invoke("wx")
        }
        if (UMShareAPI.get(context).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)) {
            shareMiniProgram(SHARE_MEDIA.WEIXIN)
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Moments is checked against WEIXIN because it is opened through the WeChat app. It sends a
     * plain web link rather than a mini program card.
     */
    private fun shareToWeixinCircle(view: View?) {
        if (callback != null) {
            callback?.invoke("friend")
        }
        if (UMShareAPI.get(context).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)) {
            shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE)
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyLink(view: View?) {
        // The link is copied only when a callback has been set through setCallback. Without one,
        // tapping copy does nothing.
        if (callback != null) {
            if (shareData != null && shareData!!.url != null) {
                copyToClipboard(shareData!!.url, context)
            }
            // Reports "copy" even when the URL is null and nothing was copied.
            callback?.invoke("copy")
        }
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    /**
     * Builds a web card from url, title, shareContent and the thumbnail. Every outcome (success,
     * error or cancel) shows a toast and closes the sheet. The isShowing guard skips dismiss when
     * the dialog has already closed.
     */
    private fun shareWeb(shareMedia: SHARE_MEDIA) {
        val umWeb = UMWeb(shareData!!.url)
        umWeb.title = shareData!!.title
        umWeb.setThumb(shareImage)
        umWeb.description = shareData!!.shareContent
        ShareAction(context as Activity?).withMedia(umWeb)
            .setPlatform(shareMedia).setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show()
                    if (isShowing) {
                        dismiss()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show()
                    if (isShowing) {
                        dismiss()
                    }
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 取消分享", Toast.LENGTH_SHORT).show()
                    if (isShowing) {
                        dismiss()
                    }
                }
            }).share()
    }

    /**
     * Builds a mini program card, with path selecting the page opened inside the mini program. Its
     * outcome only goes to LoggingShareListener, so unlike shareWeb no toast is shown and the
     * sheet stays open afterwards.
     */
    private fun shareMiniProgram(shareMedia: SHARE_MEDIA) {
        val umMin = UMMin(shareData!!.url)
        umMin.setThumb(shareImage)
        umMin.title = shareData!!.title
        umMin.description = shareData!!.shareContent
        umMin.setPath(shareData!!.path)
        umMin.userName = "YOUR_MINI_PROGRAM_ID"
        // When WX_MINI_CODE_VERSION is "trial", the global Config is switched to preview before
        // the share is started.
        if (WX_MINI_CODE_VERSION == "trial") {
            Config.setMiniPreView()
        }
        ShareAction(context as Activity?).withMedia(umMin)
            .setPlatform(shareMedia)
            .setShareboardclickCallback { snsPlatform, share_media ->
                onShareBoardClick(
                    snsPlatform,
                    share_media
                )
            }
            .setCallback(LoggingShareListener())
            .share()
    }

    /**
     * Uses the passed context to get the clipboard service, but this.context for the toast. A null
     * context fails the cast to ClipboardManager. The text is trimmed before it is copied.
     */
    fun copyToClipboard(text: String?, context: Context?) {
        val clipboard =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(text?.trim())
        // 显示成功提示
        Utils.ToastMessage(this.context, "复制成功")
    }

    fun getCallback(): ((String) -> Unit)? {
        return callback
    }

    /**
     * Must be set before the user taps a button. The copy button only acts when this is non-null.
     */
    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    /**
     * setupWindow runs here, after super.onCreate, so the window exists when it is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    /**
     * Logs each share event through LogUtil.e under the tag "BBB" and gives the user no visible
     * feedback.
     */
    class LoggingShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error1")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error2")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            LogUtil.e("BBB", "error")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error3")
        }
    }

    companion object {
        private const val shareTag = "share"
        /**
         * Registered as the share-board click handler in shareMiniProgram. It only writes a log
         * line.
         */
        private fun onShareBoardClick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error4")
        }
    }
}
