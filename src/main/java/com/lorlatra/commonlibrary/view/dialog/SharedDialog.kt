/*
 * Shows a full-width share sheet at the bottom of the screen for a ShareH5Result: one button sends
 * it to WEIXIN as a mini program, one sends it to WEIXIN_CIRCLE as a web page, and one copies its
 * url to the clipboard. onCreate calls setUpWindow, which sizes the window, inflates the layout
 * and builds shareImage from imageType, then calls bindClickListeners to wire the buttons. The
 * share methods read shareEntity and shareImage, so shareEntity must be non-null with a numeric
 * imageType before the dialog is first shown. Each button reports its choice through
 * platformCallback before it acts.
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
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

class SharedDialog : Dialog{
    /**
     * Kept alongside the Dialog's own context because the WEIXIN buttons cast it to Activity, so
     * it must be an Activity for sharing to work.
     */
    private var context:Context?=null
    private  var shareEntity:ShareH5Result?=null
    /**
     * Set only for imageType 1, 2 or 3; for any other value it stays null and the shared media
     * gets a null thumbnail.
     */
    private var shareImage: UMImage? = null
    private var enabled: Boolean = false
    private var webView:WebView?=null
    /**
     * context!! throws at once on a null context, before any field is assigned.
     */
    constructor(context:Context?, shareEntity:ShareH5Result?,myWebView: WebView?):super(context!!)  {
        this.context = context
        this.shareEntity=shareEntity
        this.webView=myWebView
    }
    constructor(context:Context?, shareEntity:ShareH5Result?):super(context!!)  {
        this.context = context
        this.shareEntity=shareEntity
        enabled=enabled
    }

    /**
     * These two constructors leave shareEntity null, and setUpWindow dereferences it with !!, so
     * dialogs built this way cannot complete onCreate.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)
    protected constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context!!, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWindow()

    }

    private fun setUpWindow() {
        val window = window!!
        window.setGravity(Gravity.BOTTOM )
        //设置布局view左右无padding
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // The layout must be set before bindClickListeners, whose findViewById calls look up ids
        // in this inflated view.
        window.setContentView(LayoutInflater.from(context).inflate(R.layout.clib_dialog_share_layout, null))

        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // imageType is numeric text, and Integer.valueOf throws on anything else; "1" treats
        // shareImg as an image address, "2" as a drawable resource id and "3" as a file path.
        when (Integer.valueOf(shareEntity!!.imageType!!)) {
            1-> {
                shareImage = UMImage(context, shareEntity!!.shareImg) //网络图片
            }
            2-> {
                // shareImg carries the resource id as decimal text here, so it is parsed as a
                // number before decoding.
                val bitmap = BitmapFactory.decodeResource(context!!.resources, Integer.valueOf(shareEntity!!.shareImg!!)) //本地图片
                shareImage = UMImage(context, bitmap)
            }
            3-> {
                // decodeFile returns null when the path cannot be decoded, and the UMImage is then
                // built from that null bitmap.
                val bitmap = BitmapFactory.decodeFile(shareEntity!!.shareImg) //本地图片
                shareImage = UMImage(context, bitmap)
            }
        }
        bindClickListeners()
    }

    /**
     * Receives "wx", "friend" or "copy" before the matching action runs; the copy button does
     * nothing at all while this is null.
     */
    var platformCallback: ((String) -> Unit)? = null

    private fun bindClickListeners() {
        val weixinFriend = findViewById<LinearLayout>(R.id.ll_weixinfriend)!!
        val weixinCircle = findViewById<LinearLayout>(R.id.ll_weinxin_circle)!!
        val copy = findViewById<LinearLayout>(R.id.ll_copy)!!
        val cancel = findViewById<TextView>(R.id.tv_cancel)!!

        cancel.setOnClickListener {
            dismiss()
        }

        weixinFriend.setOnClickListener {
            platformCallback?.invoke("wx")
            val mShareAPI: UMShareAPI = UMShareAPI.get(context)
            // When the app is not installed, the click only fires the callback and the dialog
            // stays open.
            val isInstall: Boolean = mShareAPI.isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)
            if (isInstall) {
                shareMiniProgram(SHARE_MEDIA.WEIXIN)
            }
        }
        weixinCircle.setOnClickListener {
            platformCallback?.invoke("friend")
            val mShareAPI: UMShareAPI = UMShareAPI.get(context)
            // The install check uses WEIXIN even though the share goes to WEIXIN_CIRCLE.
            val isInstall: Boolean = mShareAPI.isInstall(context as Activity?, SHARE_MEDIA.WEIXIN)
            if (isInstall) {
                shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }
        copy.setOnClickListener {
            // If url is null the copy is skipped, but the callback still gets "copy".
            platformCallback?.let { callback ->
                shareEntity?.url?.let { url ->
                    copyToClipboard(url, context)
                }
                callback.invoke("copy")
            }



        }
    }

    private fun shareWebPage(platform: SHARE_MEDIA) {

        val web1 = UMWeb(shareEntity!!.url)
        web1.title = shareEntity!!.title//标题
        web1.setThumb(shareImage) //缩略图
        web1.description = shareEntity!!.shareContent //描述


        // Every outcome except onStart shows a toast and closes the dialog; isShowing is checked
        // first because the dialog may already have been dismissed.
        ShareAction(context as Activity?).withMedia(web1).setPlatform(platform).setCallback(object : UMShareListener{
            override fun onStart(share_media: SHARE_MEDIA) {

            }

            override fun onResult(share_media: SHARE_MEDIA) {
                Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show()
                Log.e("shareonResult", "分享成功")

                if (this@SharedDialog.isShowing) dismiss()
            }
            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show()

                if (this@SharedDialog.isShowing) dismiss()
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                Toast.makeText(context, " 取消分享", Toast.LENGTH_SHORT).show()
                if (this@SharedDialog.isShowing) dismiss()
            }
        }).share()
    }

    private fun shareMiniProgram(platform: SHARE_MEDIA) {
        val miniProgram = UMMin(shareEntity!!.url)
         miniProgram.setThumb(shareImage) //缩略图
        miniProgram.title = shareEntity!!.title //标题
        miniProgram.description = shareEntity!!.shareContent //描述
        // path names the page inside the mini program, while url is passed to UMMin's constructor.
        miniProgram.path = shareEntity!!.path
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID"

        // Unlike shareWebPage, outcomes here are only logged, so the dialog stays open after the
        // share finishes.
        ShareAction(context as Activity?).withMedia(miniProgram).setPlatform(platform).setShareboardclickCallback(
            ShareBoardClickLogger
        ).setCallback(ShareResultLogger()).share()
    }

    /**
     * Only writes a log entry when a share board platform is clicked.
     */
    internal object ShareBoardClickLogger : ShareBoardlistener {
        public override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
            LogUtil.e("BBB", "error4")
        }
    }

    /**
     * Writes one fixed log tag per share stage and has no other effect.
     */
    internal  class ShareResultLogger : UMShareListener {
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
   //复制文本到粘贴板
   public fun copyToClipboard(text: String?, context: Context?) {
       // Uses the context parameter rather than the field, so a null argument makes the cast fail.
       val cmb: ClipboardManager =context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
       // Surrounding whitespace is removed, so " abc " is copied as "abc".
       cmb.text = text?.trim() //复制的文本内容
       // The confirmation toast uses the field context, not the parameter.
       Utils.ToastMessage(this.context,"复制成功")
   }

    companion object {
        private const val TAG = "share"
    }

}
