/*
 * Builds one UMImage from a ShareH5Result, or from a base64 string, and hands it to Umeng's
 * ShareAction for WeChat friends or moments, in a dialog pinned to the bottom of the screen.
 * onCreate calls setupWindow, which sizes the window, inflates the layout, can resize the preview
 * once its container is measured, picks the share image, sets the tip's visibility and wires the
 * buttons. Share and download taps report "wx", "friend" or "download" through the callback. Each
 * share outcome shows a toast and closes the dialog if it is still open.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareCardDialog : Dialog {
    private var shareImage: UMImage? = null
    private var webView: WebView? = null
    private var callback: ((String) -> Unit)? = null

    private var fitImage = true
    private var context: Context

    /**
     * Only its width and height are read, in adjustImageSize; it must be non-null whenever
     * fitImage is true, or the !! there throws.
     */
    private var bitmap: Bitmap? = null
    private var shareData: ShareH5Result? = null
    /**
     * When non-empty this replaces whatever image imageType chose; it is expected to carry a
     * prefix ending in a comma before the payload.
     */
    private var base64Image: String? = null
    private var showTip: Boolean = false


    /**
     * This form leaves base64Image null and showTip false, so only imageType picks the image and
     * the tip stays hidden.
     */
    constructor(
        context: Context,
        shareResult: ShareH5Result?,
        fit: Boolean,
        bitmap: Bitmap?
    ) : super(context) {
        this.context = context
        shareData = shareResult
        this.bitmap = bitmap
        fitImage = fit
    }

    constructor(
        context: Context,
        shareResult: ShareH5Result?,
        fit: Boolean,
        bitmap: Bitmap?,
        base64Image: String?,
        showTip: Boolean
    ) : super(context) {
        this.context = context
        shareData = shareResult
        this.bitmap = bitmap
        fitImage = fit
        this.base64Image = base64Image
        this.showTip = showTip
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    private fun setupWindow() {
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // API 24 and above wrap the content height; older versions fill the screen.
        lp?.height =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }

        window?.attributes = lp
        //这段代码的意思是：将特定 xml 文件解析成 view 对象
        val view = LayoutInflater.from(context).inflate(R.layout.clib_dialog_share_card_layout, null)
        view.findViewById<View>(R.id.ivShareImg).setOnClickListener { v: View ->
            onImageClick(
                v
            )
        }
        // Tapping the llShareImg area closes the dialog.
        view.findViewById<View>(R.id.llShareImg).setOnClickListener { v: View ->
            onCancelClick(
                v
            )
        }

        // The view goes straight onto the window; the dialog's later findViewById calls resolve
        // against it, so they must run after this line.
        window?.setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        StatusBarUtil.setTabStausBarPadding(view.findViewById(R.id.rlShareRoot))

        if (fitImage) {
            // adjustImageSize receives the llShareImg container's size from
            // Utils.getWidthAndHeight.
            Utils.getWidthAndHeight(findViewById<LinearLayout>(R.id.llShareImg)) { width: Int, height: Int ->
                this.adjustImageSize(width, height)
            }
        }

        // A non-numeric imageType throws NumberFormatException from toInt(). A null or unlisted
        // type leaves shareImage null unless base64Image supplies one.
        when (shareData?.imageType?.toInt()) {
            1 -> {
                shareImage = UMImage(context, shareData!!.shareImg)
            }
            // Here shareImg holds a drawable resource id as text, parsed to Int and decoded into a
            // bitmap.
            2 -> //2  本地图片
                shareImage = UMImage(
                    context,
                    shareData?.shareImg?.toInt()?.let {
                        BitmapFactory.decodeResource(context.resources, it)
                    }
                )
            // Here shareImg is a file path: the shared image comes from PictureUtil.getZoomImage
            // with 2048, while the thumbnail is decoded in full from the same file.
            3 -> {
                shareImage = UMImage(
                    context, PictureUtil.getZoomImage(
                        shareData!!.shareImg,
                        2048
                    )
                )

                val thumbImage = BitmapFactory.decodeFile(shareData!!.shareImg)
                shareImage!!.setThumb(UMImage(context, thumbImage))
            }
        }
        // A failed base64 decode is only logged, so the image picked by imageType, if any, is
        // kept.
        try {
            // base64 图片分享
            if (StringUtls.isNotEmpty(base64Image)) {
                // With a prefix such as "data:image/png;base64," the comma sits at index 21, so
                // decoding starts at 22. With no comma, indexOf gives -1 and the whole string is
                // decoded.
                val postion = base64Image!!.indexOf(",")
                val imageStr = base64Image!!.substring(postion + 1)
                val decodeBase64: ByteArray = Base64.decode(imageStr, Base64.DEFAULT)
                shareImage = UMImage(context, decodeBase64)

                shareImage!!.setThumb(UMImage(context, decodeBase64))
            }
        } catch (e: Exception) {
            Log.e("ShareCardDialog", "base64 image decode failed", e)
        }


        if (showTip) {
            findViewById<TextView>(R.id.tvDialogTip).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvDialogTip).visibility = View.GONE
        }

        bindShareButtons()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Aims for a 297dp-wide image scaled to the bitmap's aspect ratio, plus 30dp of room. Only the
     * container height decides the case. Example at 3 px per dp with a 600x1200 bitmap: imgHeight
     * is 891*1200/600 = 1782 and reqHeight is 1872. A 1500 px container is too short, so the image
     * height becomes 1410 and its width 1410*600/1200 + 0.5, truncated to 705.
     */
    private fun adjustImageSize(width: Int, height: Int) {
        var imgW: Int
        var imgH: Int
        val ivShareImg = findViewById<ImageView>(
            R.id.ivShareImg
        )
        val lp = ivShareImg?.layoutParams as LinearLayout.LayoutParams
        val bitmap = bitmap!!
        val imgHeight = ((getContext()).dp2pxAuto(297f
        ) * bitmap.height * 1.0f / bitmap.width).toInt()
        val reqHeight = imgHeight + (getContext()).dp2pxAuto(30f)
        if (height < reqHeight) {
            //手机低矮
            //调整图片显示的宽和高
            imgH = height - (getContext()).dp2pxAuto(30f
            )
            lp.height = imgH
            //根据图片原始宽和图片显示高，计算图片显示宽
            imgW = ((imgH * bitmap.width * 1.0f / bitmap.height) + 0.5f).toInt()
            lp.width = imgW
        } else {
            //手机高瘦
            //调整图片显示的宽和高
            imgW = (getContext()).dp2pxAuto(297f)
            lp.width = imgW
            lp.height = imgHeight
        }
        // The preview shown is decoded from the shareImg path with 8dp rounded corners; the bitmap
        // field only supplied the proportions.
        ivShareImg?.layoutParams = lp
        //这个是原始图片
        var bm = BitmapFactory.decodeFile(shareData!!.shareImg)
        //圆角处理
        bm = Utils.getRoundedCornerBitmap(bm, (getContext()).dp2pxAuto(8f).toFloat())
        ivShareImg?.setImageBitmap(bm)
    }

    private fun bindShareButtons() {
        findViewById<LinearLayout>(R.id.ll_weixin)?.setOnClickListener { v: View ->
            onWeixinClick(
                v
            )
        }
        findViewById<LinearLayout>(R.id.ll_weinxin_circle)?.setOnClickListener { v: View ->
            onWeixinCircleClick(
                v
            )
        }
        findViewById<LinearLayout>(R.id.ll_download)?.setOnClickListener { v: View ->
            onDownloadClick(
                v
            )
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {  v: View ->
            onCancelButtonClick(
                v
            )
        }
    }

    private fun onWeixinClick(view: View) {
        // The cast throws ClassCastException unless the dialog was built with an Activity. The
        // callback fires as soon as share() has been called, not when the share result arrives.
        if (UMShareAPI.get(context).isInstall(context as Activity, SHARE_MEDIA.WEIXIN)) {

            LogUtil.e("BBB", "分享微信好友")
            share(SHARE_MEDIA.WEIXIN)
            if (callback != null) {
                callback!!.invoke("wx")
            }
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onWeixinCircleClick(view: View) {
        // The moments check uses the same cast and the same install message.
        if (UMShareAPI.get(context)
                .isInstall(context as Activity, SHARE_MEDIA.WEIXIN_CIRCLE)
        ) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
            if (callback != null) {
                callback!!.invoke("friend")
            }
        } else {
            Toast.makeText(context, " 请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onImageClick(view: View) {}
    /**
     * Downloading is left to the callback; the dialog neither saves anything nor closes here.
     */
    private fun onDownloadClick(view: View) {
        if (callback != null) {
            callback!!.invoke("download")
        }
    }

    private fun onCancelButtonClick(view: View) {
        dismiss()
    }


    private fun share(share_media: SHARE_MEDIA) {
        // If no image was built, shareImage is null and withMedia receives null.
        shareImage?.compressStyle = UMImage.CompressStyle.QUALITY
        ShareAction(context as Activity)
            .withMedia(shareImage)
            .setPlatform(share_media) //传入平台
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(context.applicationContext, " 分享成功", Toast.LENGTH_SHORT).show()
                    Log.e("shareonResult", "分享成功")
                    // The dialog may already be closed by the time the result arrives, so it is
                    // dismissed only if still showing.
                    if (isShowing) {
                        dismiss()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    Toast.makeText(context.applicationContext, " 分享失败", Toast.LENGTH_SHORT).show()
                    if (isShowing) {
                        dismiss()
                    }
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    Toast.makeText(context.applicationContext, " 取消分享", Toast.LENGTH_SHORT).show()
                    if (isShowing) {
                        dismiss()
                    }
                }
            }).share()
    }


    /**
     * The callback receives "wx", "friend" or "download" from the matching buttons.
     */
    fun getCallback(): ((String) -> Unit)? = callback

    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }
}
