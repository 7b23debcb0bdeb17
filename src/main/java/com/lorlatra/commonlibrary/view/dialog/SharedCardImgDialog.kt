/*
 * Shows a bottom-anchored dialog that previews a share card image and offers WeChat friend, WeChat
 * Moments, download and cancel actions, sharing through the Umeng social SDK. The constructors
 * only store the context, the ShareH5Result and a bitmap. onCreate then runs initView, which sets
 * up the window and inflates the layout. Once the container is measured, initView sizes the
 * preview from the bitmap's aspect ratio, then builds the UMImage from imageType and binds the
 * buttons. Each action button first reports a channel string to shareCallback. For the WeChat
 * targets with the app installed, shareImage then sends the image and closes the dialog whatever
 * the outcome.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.pinterface.OnLayoutWidthHeihtListener
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

class SharedCardImgDialog : Dialog {
    private var webView: WebView? = null
    /**
     * Read only for its width and height when sizing the preview; the image actually displayed is
     * decoded separately from shareEntity.shareImg.
     */
    private var bitmap: Bitmap? = null
    private var shareEntity: ShareH5Result? = null
    private var shareImage: UMImage? = null

    /**
     * 分享回调
     */
    var shareCallback: ((channel: String) -> Unit)? = null

    /**
     * Only the first two constructors set this field; it is cast to Activity for install checks
     * and sharing, while preview sizing uses getContext() instead.
     */
    private var context: Context? = null


    constructor(context: Context, shareEntity: ShareH5Result?, webView: WebView?) : super(context) {
        this.context = context
        this.shareEntity = shareEntity
        this.webView = webView
        // Treats shareImg as a local file path and decodes it just to obtain the aspect ratio used
        // in initView.
        this.bitmap = BitmapFactory.decodeFile(shareEntity?.shareImg)
    }

    /**
     * Board-click hook handed to mini-program shares; it only writes a log line.
     */
    private object ShareBoardClickListener : ShareBoardlistener {
        override fun onclick(snsPlatform: SnsPlatform?, medium: SHARE_MEDIA?) {
            LogUtil.e("BBB", "error4")
        }
    }

    /**
     * Takes the bitmap directly instead of decoding it; the preview is still decoded from
     * shareEntity.shareImg in initView.
     */
    constructor(context: Context, shareEntity: ShareH5Result?, hasTcImg: Boolean, bitmap: Bitmap?) : super(context) {
        this.context = context
        this.shareEntity = shareEntity
        this.bitmap = bitmap
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {}

    private fun initView() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            window?.decorView?.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Below API 24 the window fills the screen height; from 24 up it wraps its content.
            layoutParams?.height = if (Build.VERSION.SDK_INT < 24) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes = layoutParams
        }


        val inflate = LayoutInflater.from(context).inflate(R.layout.clib_dialog_share_card_layout, null)
        // Consumes taps on the image so they never reach llShareImg, whose click dismisses the
        // dialog.
        inflate.findViewById<View>(R.id.ivShareImg).setOnClickListener { /*点击图片，不关闭自身*/ }
        inflate.findViewById<View>(R.id.llShareImg).setOnClickListener { dismiss() }
        window?.setContentView(inflate)
        // A transparent window background leaves only the layout's own backgrounds visible.
        window?.setBackgroundDrawable(ColorDrawable(0))//设置空背景
        StatusBarUtil.setTabStausBarPadding(inflate.findViewById(R.id.rlShareRoot))
        //动态设置图片大小
        Utils.getWidthAndHeight(findViewById<LinearLayout>(R.id.llShareImg), object : OnLayoutWidthHeihtListener {
            override fun onLayout(width: Int, height: Int) {
                var imgWidth = (getContext()).dp2pxAuto(297f)

                val mImageView = findViewById<ImageView>(R.id.ivShareImg)
                val mLinearParams = mImageView?.layoutParams as LinearLayout.LayoutParams
                // Scales the bitmap to the 297dp width and adds a 30dp margin. For example, if
                // 297dp is 900px and 30dp is 90px, a 600×1200 bitmap gives 900*1200/600 + 90 =
                // 1890px.
                var temp = imgWidth * bitmap!!.height * 1f
                val imgHeight = (temp / bitmap!!.width).toInt() + (getContext()).dp2pxAuto(30f)
                // When that height does not fit, the height shrinks to the container minus 30dp
                // and the width follows the aspect ratio, rounded to nearest. With a 1500px
                // container: height 1410, width (1410*600/1200 + 0.5) = 705. Otherwise the width
                // stays 297dp and the height keeps the 30dp margin.
                if (height < imgHeight) {
                    mLinearParams.height = height - (getContext()).dp2pxAuto(30f)
                    temp = mLinearParams.height * bitmap!!.width * 1f
                    mLinearParams.width = (temp / bitmap!!.height + 0.5f).toInt()
                } else {
                    imgWidth = (getContext()).dp2pxAuto(297f)
                    mLinearParams.width = imgWidth
                    mLinearParams.height = imgHeight
                }
                findViewById<ImageView>(R.id.ivShareImg)?.layoutParams = mLinearParams

                // The displayed image is decoded again from the file path and given 8dp rounded
                // corners.
                val returnedBitmap = BitmapFactory.decodeFile(shareEntity!!.shareImg)
                findViewById<ImageView>(R.id.ivShareImg)?.let {
                    it.setImageBitmap(Utils.getRoundedCornerBitmap(returnedBitmap, (getContext()).dp2pxAuto(8f).toFloat()))
                }
            }
        })

        LogUtil.e("BBB", "shareEntity!!.imageType" + shareEntity!!.imageType.toString())
        // Type 1 passes shareImg as is, type 2 reads it as a numeric drawable resource id, and
        // type 3 decodes it as a file and also uses it as the thumbnail; any other value leaves
        // shareImage unset.
        when (shareEntity!!.imageType?.toInt()) {
            1 -> shareImage = UMImage(context, shareEntity!!.shareImg)
            2 -> shareImage = UMImage(context, shareEntity!!.shareImg?.toInt()?.let { BitmapFactory.decodeResource(context!!.resources, it) })
            3 -> {
                shareImage = UMImage(context, BitmapFactory.decodeFile(shareEntity!!.shareImg))
                shareImage!!.setThumb(UMImage(context, BitmapFactory.decodeFile(shareEntity!!.shareImg)))
            }
        }

        // Must run after setContentView, because the buttons are looked up through the dialog.
        bindClickListeners()
    }

    companion object {
        private const val shareTag: String = "share"

        fun share2(mediaType: String?, context: Context?) {
        }


    }

    interface ShareCallback {
        fun share(channel: String?)
    }

    /**
     * Only logs each stage; shareMiniProgram uses it as its result listener.
     */
    private class ShareResultLogger : UMShareListener {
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

    // 绑定点击事件
    private fun bindClickListeners() {
        val mWxZone = findViewById<LinearLayout>(R.id.ll_weixin)!!
        mWxZone.setOnClickListener {
            // The channel is reported before the install check, so the caller hears "wx" even when
            // WeChat is absent and nothing is shared.
            shareCallback?.apply {
                shareCallback?.invoke("wx")
            }

            // The context must be an Activity, as this cast and the ShareAction calls require.
            if (UMShareAPI.get(context).isInstall(context as Activity, SHARE_MEDIA.WEIXIN)) {
                LogUtil.e("BBB", "分享微信好友")
                shareImage(SHARE_MEDIA.WEIXIN)
            }
        }
        val mWxCircle = findViewById<LinearLayout>(R.id.ll_weinxin_circle)!!
        mWxCircle.setOnClickListener {
            shareCallback?.apply {
                shareCallback?.invoke("friend")
            }

            if (UMShareAPI.get(context).isInstall(context as Activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }

        val mDownloadView = findViewById<LinearLayout>(R.id.ll_download)!!
        mDownloadView.setOnClickListener {
            // Download only notifies the caller; the dialog neither saves the image nor closes.
            shareCallback?.apply {
                shareCallback?.invoke("download")
            }
        }

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Builds a WeChat mini-program card from the entity's url, title, content and path, with
     * shareImage as its thumbnail. The result goes only to the logging listeners.
     */
    private fun shareMiniProgram(platform: SHARE_MEDIA) {
        val umWeb = UMMin(shareEntity!!.url)
        umWeb.setThumb(shareImage)
        umWeb.setTitle(shareEntity!!.title)
        umWeb.setDescription(shareEntity!!.shareContent)
        umWeb.setPath(shareEntity!!.path)
        umWeb.setUserName("MINI_PROGRAM_USER_NAME") // 小程序原生ID
        ShareAction(context as Activity)
            .withMedia(umWeb)
            .setPlatform(platform)
            .setShareboardclickCallback(ShareBoardClickListener)
            .setCallback(ShareResultLogger())
            .share()
    }

    private fun shareImage(platform: SHARE_MEDIA) {
        // Asks the SDK to compress by quality rather than by size before sending.
        shareImage!!.compressStyle = UMImage.CompressStyle.QUALITY

        ShareAction(context as Activity)
            .withMedia(shareImage)
            .setPlatform(platform)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {}
                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show()
                    Log.e("shareonResult", "分享成功")
                    // Success, error and cancel all toast and then close the dialog, but only
                    // while it is still showing.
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
            })
            .share()
    }


    /**
     * Window attributes and content are applied here, on first show, rather than in the
     * constructors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
