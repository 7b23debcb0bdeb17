/*
 * Shows a full-width dialog at the bottom of the screen that previews a bitmap and offers WeChat
 * friend, WeChat moments, download and cancel. All setup happens in onCreate through setupWindow,
 * so a callback set any time before a click still applies. Each setup step needs the one before
 * it: the window is configured, the layout is inflated, the image is resized after its container
 * is measured, and the bitmap is wrapped in a UMImage before the share targets are bound. Channel
 * taps report "wx", "friend" or "download" to the optional callback. Share results from
 * UMShareListener show a toast and close the dialog.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareDialog(
    context: Context,
    private val autoFit: Boolean,
    private val bitmap: Bitmap?
) : Dialog(context) {

    /**
     * The click handlers cast this to Activity for UMShareAPI and ShareAction, so the dialog must
     * be built with an Activity context.
     */
    private var context: Context? = context

    //分享的图片对象
    private var shareImage: UMImage? = null

    private var webView: WebView? = null

    //点击分享渠道的回调
    private var callback: ((String) -> Unit)? = null

    //是否展示微信分享
    private var showWechatOptions: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    /**
     * 设置Window参数
     */
    private fun setupWindow() {
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // API 24 and above get WRAP_CONTENT; older versions fill the screen height.
        lp?.height =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) WindowManager.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.clib_dialog_share_image_layout, null)
        // Taps on the image do nothing, while taps on llShareImg dismiss the dialog.
        v.findViewById<View>(R.id.ivShareImg).setOnClickListener(this::onImageClick)
        v.findViewById<View>(R.id.llShareImg).setOnClickListener(this::onCloseClick)
        window?.setContentView(v)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        StatusBarUtil.setTabStausBarPadding(v.findViewById(R.id.rlShareRoot))
        // When autoFit is set, llShareImg is measured first, and its width and height are passed
        // to adjustImageSize. That path reads bitmap with !!, so it needs a bitmap.
        if (autoFit)
            Utils.getWidthAndHeight(findViewById<LinearLayout>(R.id.llShareImg)) { w, h ->
                adjustImageSize(w, h)
            }
        // With a null bitmap, shareImage stays null and the share actions get no media.
        bitmap?.let {
            shareImage = UMImage(context, it)
            shareImage?.setThumb(UMImage(context, it))
        }
        bindClickListeners()
        if (showWechatOptions) {
            findViewById<LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvShareBottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_1).visibility = View.GONE
            findViewById<TextView>(R.id.tvShareBottom).visibility = View.VISIBLE
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * 适配父布局宽高
     */
    private fun adjustImageSize(width: Int, height: Int) {
        // Fits the image to 297dp wide, or to the container's height minus 30dp, keeping the
        // bitmap's aspect ratio. Say 297dp is 900px, 30dp is 90px and the bitmap is 600x1200. Then
        // realHeight is 1800 and realHeightMargin is 1890. If the container is 1500px tall, the
        // height becomes 1410 and the width becomes 1410*600/1200+0.5, which is 705. Otherwise the
        // size is 900 by 1890.
        val layoutParams =
            findViewById<ImageView>(R.id.ivShareImg)?.layoutParams as RelativeLayout.LayoutParams
        val imageViewWidth = (getContext()).dp2pxAuto(297f)
        val realHeight = (imageViewWidth * bitmap!!.height * 1.0f / bitmap.width).toInt()
        //单边留空
        val realHeightMargin = realHeight + (getContext()).dp2pxAuto(30f)
        if (height < realHeightMargin) {
            layoutParams.height = height - (getContext()).dp2pxAuto(30f)
            layoutParams.width = (layoutParams.height * bitmap.width * 1.0f / bitmap.height + 0.5f)
                .toInt()
        } else {
            layoutParams.width = (getContext()).dp2pxAuto(297f)
            layoutParams.height = realHeightMargin
        }
        findViewById<ImageView>(R.id.ivShareImg)?.layoutParams = layoutParams
        // The displayed copy has 8dp rounded corners; shareImage still wraps the unrounded bitmap.
        if (bitmap != null) {
            findViewById<ImageView>(R.id.ivShareImg)?.setImageBitmap(
                Utils.getRoundedCornerBitmap(
                    bitmap,
                    (getContext()).dp2pxAuto(8f).toFloat()
                )
            )
        }
    }

    fun getCallback(): ((String) -> Unit)? {
        return callback
    }

    private fun onImageClick(v: View) {
        //点击图片不做处理
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.ll_weixin)?.setOnClickListener { v ->
            onWeixinClick(v)
        }
        findViewById<LinearLayout>(R.id.ll_weinxin_circle)?.setOnClickListener { v ->
            onWeixinCircleClick(
                v
            )
        }
        findViewById<LinearLayout>(R.id.ll_download)?.setOnClickListener { v ->
            onDownloadClick(
                v
            )
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v ->
            onCancelButtonClick(
                v
            )
        }
    }

    /**
     *
     *
     * 单击分享发送给微信好友
     *
     * @param v view
     */
    private fun onWeixinClick(v: View) {
        // Checks that WeChat is installed before sharing; if it is not, only a toast is shown. The
        // callback gets "wx" as soon as sharing starts, not after the result.
        if (UMShareAPI.get(
                context
            ).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)
        ) {
            LogUtil.e("BBB", "分享微信好友")
            shareTo(SHARE_MEDIA.WEIXIN)
            if (callback != null) {
                callback!!("wx")
            }
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     *
     *
     * 单击分享发送给微信朋友圈
     *
     * @param v view
     */
    private fun onWeixinCircleClick(v: View) {
        if (UMShareAPI.get(
                context
            ).isInstall(context as Activity?, SHARE_MEDIA.WEIXIN_CIRCLE)
        ) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)
            if (callback != null) {
                callback!!("friend")
            }
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存图片
     *
     * @param v view
     */
    private fun onDownloadClick(v: View) {
        // Only reports "download" to the callback; the holder of the callback does any saving, and
        // the dialog stays open.
        if (callback != null) {
            callback!!("download")
        }
    }

    private fun onCancelButtonClick(v: View) {
        dismiss()
    }

    /**
     *
     *
     * 分享到指定平台
     *
     * @param media 分享到的媒体（具体媒体查看SHARE_MEDIA类)
     */
    private fun shareTo(media: SHARE_MEDIA) {
        // Sets the QUALITY compression style on the shared image just before each share.
        shareImage?.compressStyle = UMImage.CompressStyle.QUALITY
        ShareAction(context as Activity?)
            .withMedia(shareImage)
            .setPlatform(media)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {}
                // Success, error and cancel each show a toast and dismiss, but only while the
                // dialog is still showing, since it may already be closed.
                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show()
                    if (this@ShareDialog.isShowing) {
                        dismiss()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show()
                    if (this@ShareDialog.isShowing) {
                        dismiss()
                    }
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    Toast.makeText(context, " 取消分享", Toast.LENGTH_SHORT).show()
                    if (this@ShareDialog.isShowing) {
                        dismiss()
                    }
                }
            })
            .share()
    }

    /**
     * Can be called before or after show, since the click handlers read the field at tap time.
     */
    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }
}
