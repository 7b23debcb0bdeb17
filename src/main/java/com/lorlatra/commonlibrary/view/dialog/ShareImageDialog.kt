/*
 * Shows a bottom sheet with a shared image, optional copyable text and share actions for WeChat
 * friends, WeChat Moments and download. Each constructor sets a different group of flags and
 * leaves the rest at their defaults. onCreate builds the whole view in initViews, which sizes the
 * window, scales the bitmap to fit, wraps it in a UMImage and wires the buttons through
 * setShareListener. Share clicks go to shareTo, which runs a UMeng ShareAction and dismisses the
 * dialog on any outcome, and each button also reports a type string through onCallback.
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
import android.text.TextUtils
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
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 *
 *  分享图片对话框
 */
class ShareImageDialog : Dialog {

/**
 * 共通标签拉起分享时使用
 * @param showTab 是否显示分享tab
 * @param context 上下文
 * @param bitmap 分享bitmap
 */
constructor(showTab:Boolean, context:Context, bitmap:Bitmap?) : super(context) {
    // The property initializers declared below run right after super(context) and before this
    // body, so the values assigned here override those defaults.
    mContext = context
    mBitmap = bitmap
    mIsShowTab = showTab
}

/**
 * 分享合并图片层
 * @param context 上下文
 * @param showImage 是否显示大图
 * @param bitmap
 * @param isCanShare 是否显示分享编辑的tab样式
 * @param text 分享文案
 */
constructor(context:Context, showImage:Boolean, bitmap:Bitmap?,isCanShare:Boolean, text:String? = null) : super(context) {
    mContext = context
    mBitmap = bitmap
    mIsShowImage = showImage
    mIsCanShare=isCanShare
    mText=text
}

/**
 * 通用分享dialog
 * @param context 上下文
 * @param bitmap
 * @param isShowTip 是否显示提示文案
 * @param text  分享文案
 */
constructor(context:Context,bitmap:Bitmap?,isShowTip:Boolean,text: String?) : super(context) {
    mContext = context
    mBitmap = bitmap
    this.mIsShowTip=isShowTip
    mText=text
}
    /**
     * Cast to Activity for the install check and the ShareAction, so it must be an Activity or
     * null, or the cast throws.
     */
    private var mContext: Context? = null;
    private var mIsShowTab = true   // 是否显示分享tab
    private var mIsShowImage = true //默认显示大图
    private var mIsCanShare = true  //是否显示分享栏
    private var mIsShowTip: Boolean = false //是否显示提示文案
    private var mText:String?=null //分享文案
    private var images: UMImage?=null
    private var webView: WebView? = null
    private var mBitmap: Bitmap? = null
    private var onCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        val dialogWindow = window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)

        val lp = dialogWindow?.attributes
        // Fills the screen width. The height wraps the content on API 24 and above and fills the
        // screen on older versions.
        lp?.width = WindowManager.LayoutParams.FILL_PARENT //设置宽度
        lp?.height =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.FILL_PARENT //设置高度
        dialogWindow?.attributes = lp
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.clib_dialog_share_image_layout, null)
        // The empty listener makes the image clickable, so taps on it are handled by the image
        // instead of passing to a parent.
        rootView.findViewById<View>(R.id.ivShareImg).setOnClickListener { }
        rootView.findViewById<View>(R.id.llShareImg).setOnClickListener {
            dismiss()
        }

        if (!mIsShowTab){
            rootView.findViewById<View>(R.id.llSharetab).visibility=View.INVISIBLE
        }
        // The dialog's own findViewById calls below only find views after this content view is
        // set, so this step must come before them.
        dialogWindow?.setContentView(rootView)
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        /**
         * 如果有链接文案，则展示出来，点击复制文案
         *  否则隐藏文案展示面板
         */
        if (!TextUtils.isEmpty(mText)){
            rootView.findViewById<LinearLayout>(R.id.llWeChatTextCopy).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvWeChatText).text=mText
            findViewById<TextView>(R.id.tvCopyWeChatText).setOnClickListener {
                Utils.copy(context, mText)
            }
        }else{
            rootView.findViewById<LinearLayout>(R.id.llWeChatTextCopy).visibility=View.GONE
        }
        if (mIsShowImage) {
            mBitmap?.let { bitmap ->
                Utils.getWidthAndHeight(findViewById<LinearLayout>(R.id.llShareImg)) { width: Int, height: Int ->
                    val params =
                        findViewById<ImageView>(R.id.ivShareImg)?.layoutParams as RelativeLayout.LayoutParams
                    // Scales the bitmap to a 297dp width and adds 30dp. For example, if 297dp is
                    // 594px and 30dp is 60px, a 600x900 bitmap gives 891 + 60 = 951. In a
                    // container 800px high, the height becomes 740 and the width 740*600/900 +
                    // 0.5, which truncates to 493. In a taller container, it is 594 by 951.
                    val imageHeight = (context.dp2pxAuto(297f) * bitmap.height * 1.0f / bitmap.width).toInt()
                    val finalHeight = imageHeight + context.dp2pxAuto(30f)
                    if (height < finalHeight) {
                        //适配手机高度
                        params.height = height - context.dp2pxAuto(30f)
                        params.width = (params.height * bitmap.width * 1.0f / bitmap.height + 0.5f).toInt()
                    } else {
                        params.width = context.dp2pxAuto(297f)
                        params.height = finalHeight
                    }
                    findViewById<ImageView>(R.id.ivShareImg)?.layoutParams = params
                    findViewById<ImageView>(R.id.ivShareImg)
                        ?.setImageBitmap(Utils.getRoundedCornerBitmap(bitmap, context.dp2pxAuto(8f).toFloat()))
                }
            }
        }
        // images is only created when mBitmap is non-null, and the same bitmap is used as its own
        // thumbnail.
        mBitmap?.let {image ->
            images = UMImage(mContext, image)
            images?.setThumb(UMImage(mContext, image))  //缩略图
        }
        setShareListener(rootView)
        LogUtil.e("fff","mIsCanShare="+mIsCanShare)
        // When sharing is allowed, the tip shows its layout text if mIsShowTip is set. Otherwise
        // it shows a fixed copy hint only when mText is non-empty.
        if (mIsCanShare){
            findViewById<LinearLayout>(R.id.layout_1).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvShareBottom).visibility=View.GONE
            if (mIsShowTip){
                findViewById<TextView>(R.id.tvDialogTip).visibility=View.VISIBLE
            }else{//有分享文案时提示复制，否则隐藏
                if (StringUtls.isNotEmpty(mText)){
                    findViewById<TextView>(R.id.tvDialogTip).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvDialogTip).text= "该文案为微信朋友圈或好友转发文案，发送时复制粘贴即可"
                }else{
                    findViewById<TextView>(R.id.tvDialogTip).visibility=View.GONE
                }
            }
        }else{
            findViewById<LinearLayout>(R.id.layout_1).visibility=View.GONE
            findViewById<TextView>(R.id.tvShareBottom).visibility=View.VISIBLE
        }


    }

    /** 设置分享点击监听  */
    private fun setShareListener(rootView: View) {
        // Each share button is wired only if its view exists in the layout. onCallback receives
        // "wx", "friend" or "download" when the share starts, not when it finishes.
        if (null != rootView.findViewById<View>(R.id.ll_weixin)) {//微信
            val llWeixin = rootView.findViewById<LinearLayout>(R.id.ll_weixin)
            llWeixin.setOnClickListener { v: View? ->
                val shareAPI =
                    UMShareAPI.get(mContext)
                // If WeChat is not installed, a toast appears, no share happens and onCallback is
                // not called.
                if (shareAPI.isInstall((mContext as Activity?), SHARE_MEDIA.WEIXIN)) {
                    LogUtil.e("BBB","分享微信好友")
                    shareTo(SHARE_MEDIA.WEIXIN)
                    onCallback?.invoke("wx")
                } else {
                    Toast.makeText(mContext, " 请先安装微信", Toast.LENGTH_SHORT).show()
                }
            }
        }
        if (null != rootView.findViewById<View>(R.id.ll_weinxin_circle)) {//微信朋友圈
            val llWeixinCircle = rootView.findViewById<LinearLayout>(R.id.ll_weinxin_circle)
            //微信朋友圈
            llWeixinCircle.setOnClickListener { v: View? ->
                val shareAPI =
                    UMShareAPI.get(mContext)
                if (shareAPI.isInstall((mContext as Activity?), SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)
                    onCallback?.invoke("friend")
                } else {
                    Toast.makeText(mContext, " 请先安装微信", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Download only reports "download" through onCallback; the dialog itself neither saves the
        // image nor dismisses.
        if (null != rootView.findViewById<View>(R.id.ll_download)) {//下载
            val llDownload = rootView.findViewById<LinearLayout>(R.id.ll_download)
            llDownload.setOnClickListener { v: View? ->
                onCallback?.invoke("download")
            }
        }
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v: View? ->
            dismiss()
        }
    }

    /**
     * 分享到具体平台
     * @param platform
     */
    private fun shareTo(platform: SHARE_MEDIA) {
        // Every share sends images with quality-based compression, whatever the platform.
        images?.compressStyle = UMImage.CompressStyle.QUALITY
        ShareAction((mContext as Activity?))
            .withMedia(this.images)
            .setPlatform(platform)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    Toast.makeText(
                        mContext,
                        " 分享成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Success, error and cancel all show a toast and then close the dialog, but
                    // only if it is still showing.
                    if (isShowing) dismiss()
                }

                override fun onError(
                    share_media: SHARE_MEDIA,
                    throwable: Throwable
                ) {
                    Toast.makeText(
                        mContext,
                        " 分享失败",
                        Toast.LENGTH_SHORT
                    ).show()
                    if (isShowing) dismiss()
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    Toast.makeText(
                        mContext,
                        " 取消分享",
                        Toast.LENGTH_SHORT
                    ).show()
                    if (isShowing) dismiss()
                }
            }).share()
    }

    /**
     * The callback is read at click time, so it can be set at any point before the user taps a
     * button.
     */
    fun setOnCallback(callback: ((type:String) -> Unit)?) {
        this.onCallback = callback
    }


    fun getCallback(): ((String) -> Unit)? {
        return onCallback
    }
}
