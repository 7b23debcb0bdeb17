/*
 * A bottom sheet dialog that shares an article described by a ShareH5Result to WeChat, either as a
 * mini program card sent to a chat or as a web page link posted to Moments. onCreate lays out the
 * window, turns the data's image fields into a UMImage thumbnail, then wires the three buttons.
 * Each share button first reports its choice through the optional string callback, then checks
 * that WeChat is installed and hands a media object to a Umeng ShareAction. A web page share
 * closes the dialog with a toast on any outcome, while a mini program share only logs. shareData
 * must be set and carry an imageType, or window setup throws.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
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

/**
 * context must not be null, because it is asserted when passed to Dialog; the same value is kept
 * in the field of the same name and used for inflating, toasts and casts to Activity.
 */
class ShareArticleDialog(context: Context?, shareData: ShareH5Result?) : Dialog(
    context!!
) {
    private var callback: ((String) -> Unit)? = null
    private var context: Context? = null
    private var webView: WebView? = null
    private var shareData: ShareH5Result? = null
    /**
     * Thumbnail used by both share paths; it stays null when imageType is not 1, 2 or 3.
     */
    private var shareImage: UMImage? = null
    private var ready = false

    init {
        this.context = context
        this.shareData = shareData
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    private fun setupWindow() {
        val window: Window = this.window!!
        window.setGravity(Gravity.BOTTOM)

        // Zero decor padding plus MATCH_PARENT width lets the content span the full screen width
        // at the bottom edge. The transparent background set below keeps the default dialog frame
        // from showing around the layout.
        val decorView: View = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        val view: View = LayoutInflater.from(context).inflate(R.layout.clib_dialog_share_article_layout, null)
        window.setContentView(view)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // imageType selects how shareImg is read: 1 passes the string to UMImage as it is, 2
        // parses it as a drawable resource id (for example "123" becomes resource 123), and 3
        // decodes it as a file path; any other value leaves no thumbnail. A non-numeric imageType
        // makes toInt throw.
        when (shareData!!.imageType!!.toInt()) {
            1 -> {
                shareImage = UMImage(context, shareData!!.shareImg)
            }
            2 -> {
                val bitmap: Bitmap = BitmapFactory.decodeResource(
                    context!!.resources,
                    shareData!!.shareImg!!.toInt()
                )
                shareImage = UMImage(context, bitmap)
            }
            3 -> {
                val bitmap: Bitmap = BitmapFactory.decodeFile(
                    shareData!!.shareImg
                )
                shareImage = UMImage(context, bitmap)
            }

        }
        // Must follow setContentView, since the lookups search the inflated layout; run earlier,
        // tv_cancel would not be found and its !! would throw.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val llWeixinFriend: LinearLayout? = findViewById(R.id.ll_weixinfriend)
        llWeixinFriend?.setOnClickListener { v ->
            this.onWeixinClick(
                v
            )
        }
        val llWeixinCircle: LinearLayout? = findViewById(R.id.ll_weinxin_circle)
        llWeixinCircle?.setOnClickListener { v ->
            this.onCircleClick(
                v
            )
        }

        val tvCancel: TextView? = findViewById(R.id.tv_cancel)
        // Unlike the two share rows, which are skipped when absent, the cancel button is required
        // in the layout.
        tvCancel!!.setOnClickListener { v ->
            this.onCancelClick(
                v
            )
        }
    }

    /**
     * Sends "wx" to the callback before the install check, so the listener hears the tap even when
     * WeChat is absent and only a toast follows.
     */
    private fun onWeixinClick(v: View?) {
        getCallback()?.invoke("wx")
        // context is cast to Activity here and in both share methods, so the dialog must be built
        // with an Activity context.
        if (UMShareAPI.get(context).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)) {
            shareMiniProgram(SHARE_MEDIA.WEIXIN)
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports "friend", checks that the WeChat app itself is installed, then shares the page to
     * WEIXIN_CIRCLE.
     */
    private fun onCircleClick(v: View?) {
        getCallback()?.invoke("friend")
        if (UMShareAPI.get(context).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)) {
            shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE)
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onCancelClick(v: View?) {
        dismiss()
    }

    /**
     * 分享网页
     */
    private fun shareWebPage(platform: SHARE_MEDIA) {
        // The link, title, thumbnail and description all come from shareData; null fields are
        // passed through as null.
        val umWeb = UMWeb(shareData?.url)
        umWeb.title = shareData?.title
        umWeb.setThumb(shareImage)

        umWeb.description = shareData?.shareContent
        ShareAction(context as Activity?).withMedia(umWeb).setPlatform(platform)
            .setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show()
                    // dismiss runs only if the dialog is still showing, because the result may
                    // arrive after the user has already closed it.
                    if (isShowing) dismiss()
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show()
                    if (isShowing) dismiss()
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 取消分享", Toast.LENGTH_SHORT).show()
                    if (isShowing) dismiss()
                }

                override fun onStart(share_media: SHARE_MEDIA) {
                }

            }).share()

    }

    /**
     * Builds a UMMin card whose url also serves as the plain link, points it at shareData.path
     * inside the mini program, and shares it without closing the dialog; results only reach
     * ShareLogListener.
     */
    private fun shareMiniProgram(platform: SHARE_MEDIA?) {
        val umMin = UMMin(shareData?.url)
        //兼容低版本的网页链接
        //缩略图
        umMin.setThumb(shareImage)
        //分享标题
        umMin.title = shareData?.title
        umMin.setDescription(shareData?.shareContent)
        //小程序界面的路径
        umMin.setPath(shareData?.path)
        //小程序原始id,在微信平台查询
        umMin.setUserName("YOUR_WX_MINI_PROGRAM_ID")
        // When the version constant is "trial", preview mode is switched on through the static
        // Config before the share starts.
        if (WX_MINI_CODE_VERSION == "trial") {
            Config.setMiniPreView() //小程序预览模式
        }
        ShareAction(context as Activity?)
            .withMedia(umMin)
            .setPlatform(platform)
            .setShareboardclickCallback { platform, snsPlatform -> onShareboardClick(platform, snsPlatform) }
            .setCallback(ShareLogListener())
            .share()


    }

    private fun onShareboardClick(platform: SnsPlatform, media: SHARE_MEDIA?) {
        LogUtil.e("BBB", "error4")
    }


    /**
     * The callback receives "wx" from the chat button and "friend" from the Moments button; it can
     * be set through setCallback at any time before a tap.
     */
    fun getCallback(): ((String) -> Unit)? {
        return callback
    }

    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Listener for mini program shares that writes one log line per event; it holds no reference
     * to the dialog, so nothing is dismissed or toasted.
     */
    class ShareLogListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error1")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error2")

        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            LogUtil.e("BBB", "error3")

        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            LogUtil.e("BBB", "error")

        }

    }





    /**
     * Puts the trimmed text on the clipboard through the given context, then shows the toast with
     * the dialog's own context. A null context makes the cast to ClipboardManager throw.
     */
    fun copyToClipboard(str: String?, context: Context?) {
        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        cm.text = str?.trim()
        Utils.ToastMessage(this.context, "复制成功")
    }
}
