/*
 * Hosts an H5 page in an H5WebView below a title bar and connects it to native sharing, photo
 * picking, video recording, loan data return and customer creation. The companion launchers put
 * the page address and display options into intent extras. initListener creates the WebView,
 * attaches it to flWebLinkParent and calls setupWebView, which installs the clients, registers
 * jsResult as "android" and binds its callbacks before the page loads. Native code answers the
 * page by loading javascript: URLs that call window.dt functions. filePathCallback is shared by
 * the file chooser, the source dialog and the photo result handler, and h5BackEnabled decides who
 * handles back.
 */
package com.lorlatra.commonlibrary.ui.activity.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_NOTES
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.BANNER_DETAILS_ACTIVITY_PATH
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.DouYinH5Result
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.result.ShareH5BuildImageResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.result.web.WebLinkJsResult
import com.lorlatra.commonlibrary.model.viewmodel.web.WebLinkViewModel
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerBActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.lorlatra.commonlibrary.view.web.H5WebView
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.clib_activity_web_link.*
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.ArrayList

class WebLinkActivity : BaseActivity<WebLinkViewModel>() {

    /**
     * Entry points that start this activity; each puts the page address under the "web_url" extra,
     * and the two that take a requestCode start it for a result, so setResult calls made in
     * bindH5Callbacks reach the caller.
     */
    companion object Launcher {
        /**
         * webview 跳转
         */
        fun launch(activity: Activity?, url: String) {
            // With a null activity the safe call skips the launch, so nothing starts.
            activity?.startActivity<WebLinkActivity>(
                    "web_url" to url)
        }

        /**
         * 跳转 H5
         * @param flags 可以存放 flag[Intent.FLAG_ACTIVITY_NEW_TASK]
         */
        fun launchWithFlags(activity: Activity?, url: String, flags: Int) {
            // Builds the Intent by hand so caller flags such as FLAG_ACTIVITY_NEW_TASK can be
            // added before it starts, which the extras-only helper used by launch does not allow.
            val intent = Intent(activity, WebLinkActivity::class.java).apply {
                putExtra("web_url", url)
                addFlags(flags)
            }
            activity?.startActivity(intent)
        }

        fun launchWithTitleBar(activity: Activity?, url: String, isShowTitle: Boolean) {
            activity?.startActivity<WebLinkActivity>(
                    "web_url" to url,
                    "web_is_show_title" to isShowTitle
            )
        }

        fun launchWithButton(activity: Activity?, url: String,
                             isShowTitle: Boolean, buttonText: String?,
                             businessId:String?, buildingId:String?) {
            // The transfer-station button in initListener reads businessId and buildingId from the
            // view model's fields, not directly from these extras.
            activity?.startActivity<WebLinkActivity>(
                    "web_url" to url,
                    "web_is_show_title" to isShowTitle,
                    "web_button_text" to buttonText,
                    "web_businessId" to businessId,
                    "buildingId" to buildingId
            )
        }

        /**
         * webview 跳转
         */
        fun launchWithTitle(context: Context?, mTitle: String?, url: String?) {
            context?.startActivity<WebLinkActivity>(
                    "web_title" to mTitle,
                    "web_url" to url)
        }

        fun launchWithReportIds(context: Context?, url: String?,reportId: String?,buildingId: String?,customerId: String?) {
            // A null context skips the launch entirely; reportId is the value the report share
            // type in nextShare checks before sharing.
            if (context != null) {
                val intent = Intent(context, WebLinkActivity::class.java).apply {
                    putExtra("web_url", url)
                    putExtra("reportId", reportId)
                    putExtra("buildingId", buildingId)
                    putExtra("customerId", customerId)
                }
                context.startActivity(intent)
            }
        }

        fun launchWithStatusBar(context: Context?, mTitle: String?, url: String?, showStatusBar: Boolean, customerId:String?) {
            // Besides the status-bar flag, carries a customer id; editorShare later branches on
            // whether the view model's userCustomerId is non-empty.
            context?.startActivity<WebLinkActivity>(
                    "web_title" to mTitle,
                    "web_url" to url,
                    "web_is_show_statusBar" to showStatusBar,
                    "user_customerId" to customerId
                    )
        }


        fun launchWithWeChatText(context: Context?, mTitle: String?, url: String?, showStatusBar: Boolean, weChatText:String?,copyWeChatImagesSize:ArrayList<String>?) {
            // The copy text and string list travel as extras; nothing in this class reads those
            // two keys directly.
            context?.startActivity<WebLinkActivity>(
                    "web_title" to mTitle,
                    "web_url" to url,
                    "web_is_show_statusBar" to showStatusBar,
                    "copyWeChatText" to weChatText,
                    "copyWeChatImagesSize" to copyWeChatImagesSize)
        }

        fun launchWithLoanMsg(activity: Activity?, url: String,requestCode: Int,loanMsg: String?) {
            // Started for a result: loanInfolNext returns the page's data under the "data" extra
            // with RESULT_OK and then finishes.
            ActivityStarter.startActivityForResult(activity, WebLinkActivity::class.java, requestCode,
                "web_url" to url,
                "loan_msg" to loanMsg
            )
        }

        fun launchWithTitleAndFlag(activity: Activity?, mTitle: String?, url: String?, requestCode: Int) {
            LogUtil.e("FFF", "" + url)
            // Also started for a result, so RESULT_OK set by the user_card or article share types
            // reaches the caller with this requestCode.
            ActivityStarter.startActivityForResult(activity, WebLinkActivity::class.java, requestCode,
                    "web_title" to mTitle,
                    "web_url" to url
            )
        }
    }
    override fun getLayoutRes(): Int = R.layout.clib_activity_web_link

    /**
     * While the current URL contains this address, back navigation does not step through history;
     * it finishes the activity instead.
     */
    private val oauthUrl = "https://open.douyin.com/platform/oauth/connect"

    /**
     * Pending answer for the page's file input, set in onShowFileChooser; the cancel,
     * denied-permission, error and success paths each answer it and then set it to null so it is
     * not answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Filled lazily by getOrCreateWebView; stays null if construction throws, and initListener
     * then shows the error dialog instead of a page.
     */
    private var webView: H5WebView? = null

    /**
     * Exposed to page scripts as window.android; its lambdas are assigned in setupWebView and
     * bindH5Callbacks before the page is loaded.
     */
    var jsResult: WebLinkJsResult? = null

    /**
     * Configured with cropping and compression off; it takes or picks the image and later turns
     * the activity result into an image list for handlePhotoResult.
     */
    var photoListener: PhotoInterListenerEntity? = null

    /**
     * Consulted by openDouyinRecordPage to decide whether the installed app can open the record
     * page.
     */
    var douyinHandler: com.bytedance.sdk.open.douyin.api.DouYinOpenApi? = null

    /**
     * h5界面是否接收返回事件
     */
    var h5BackEnabled = false

    /**
     * Order matters here: the WebView is created and set up before the click and download
     * listeners below, because they use the webView field that getOrCreateWebView fills.
     */
    override fun initListener() {
        super.initListener()
        douyinHandler = com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.create(mActivity)
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(false)

        SoftKeyboardAdjuster.create(llWebRoot)
        viewModel?.douYinShareApi = com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.create(this)

        // The right button starts hidden; the page can reveal it later through canShare or
        // mSetRightBtn.
        tvWebLinkTitle.rlRight?.visibility = View.GONE

        val view = getOrCreateWebView()
        if (view != null) {
            flWebLinkParent.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
            ))
            setupWebView()
        } else {
            // Without a WebView there is nothing to show, so the dialog's only button finishes the
            // activity.
            showErrorDialog()
        }

        // This second call returns the same instance as above, or null, so it only sets the
        // background color behind the page.
        getOrCreateWebView()?.setBackgroundResource(R.color.color_FF4A6DDB)

        /*右侧按钮点击状态监听*/
        if (viewModel?.loanMsg != null
            || viewModel?.webTitle == "置业笔记") {
            // When loan data is present or the fixed notes title is set, the right button calls
            // window.dt.clickRightBtn; the call runs only when Utils.isFastDoubleClick() returns
            // true, otherwise the click is dropped.
            tvWebLinkTitle.rlRight?.setOnClickListener(View.OnClickListener setOnSingleClickListener@{
              if (!Utils.isFastDoubleClick()) {
                return@setOnSingleClickListener
              }
                webView?.loadUrl("javascript:window.dt.clickRightBtn()")

            })

        } else {
            // For every other page the right button calls the page's global shareInfo(), under the
            // same isFastDoubleClick gate.
            tvWebLinkTitle.rlRight?.setOnClickListener(View.OnClickListener setOnSingleClickListener@{
              if (!Utils.isFastDoubleClick()) {
                return@setOnSingleClickListener
              }
                webView?.loadUrl("javascript:shareInfo()")
            })
        }

        // Any exception while deciding, for example from url!! when the WebView has no current
        // URL, ends in finish() through the catch below.
        tvWebLinkTitle.rlBack?.setOnClickListener {
            try {
                // Once the page has called setBackBtn, the arrow only notifies the page through
                // clickBackBtn and leaves navigation to it.
                if (h5BackEnabled) {
                    webView?.loadUrl("javascript:window.dt.clickBackBtn()")
                } else {
                    webView?.apply {
                        // Example: history exists and the URL is an ordinary page, so goBack;
                        // history exists but the URL contains oauthUrl, so finish; no history, so
                        // finish.
                        if (canGoBack() && !url!!.contains(oauthUrl)) {
                            goBack()
                        } else {
                            finish()
                        }
                    }
                }
            } catch (ignore: Exception) {
                finish()
            }
        }
        tvTransferStationButton.setOnClickListener {
            // Acts only when a business id is known; the formatted path is made a full H5 address
            // by getH5Url and opened in a new instance of this activity with its title shown.
            if (viewModel?.businessId != null) {
                val url: String = String.format(BANNER_DETAILS_ACTIVITY_PATH,
                        viewModel?.businessId,
                        viewModel?.buildingId
                )
                launchWithTitleBar(mActivity!!, url.getH5Url(), true)
            }
        }

        webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                // Downloads are handed to an external app through ACTION_VIEW with the browsable
                // category; user agent, MIME type and length are not used.
                val intent = Intent(Intent.ACTION_VIEW)
                val content_url = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = content_url
                mActivity?.startActivity(intent)
            }
        })
    }

    override fun createViewModel(): WebLinkViewModel = WebLinkViewModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 0 is Activity.RESULT_CANCELED: the page's file input is answered with null
        // so the WebView can accept another file chooser request.
        when (resultCode) {
            0 -> {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
            else -> {
                // Every other result code, including RESULT_OK, goes to the photo helper with the
                // request and result codes unchanged.
                handlePhotoResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Handle photo result callback.
     *
     * @param requestCode Request code from activity
     * @param resultCode Result code from activity
     * @param data Photo result data
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Bridges the photo helper to the pending file input: an error answers null, and a
        // non-empty list answers with a file Uri built from the first item's path.
        photoListener?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
            override fun onError() {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }

            override fun onStart() {}

            override fun onEnd(arrayList: ArrayList<*>?) {
                // A null or empty list returns here without answering or clearing
                // filePathCallback.
                if (arrayList.isNullOrEmpty()) {
                    return
                }

                runOnUiThread {
                    filePathCallback?.let { callback ->
                        callback.onReceiveValue(
                            arrayOf(Uri.fromFile(File((arrayList[0] as ImageItem).path)))
                        )
                    }
                    filePathCallback = null
                }
            }

            override fun onReviewBack(arrayList: ArrayList<*>?) {}
        })
    }

    private fun showErrorDialog() {
        // Bound to dialogGroup through bindObservable; confirming finishes the activity, since no
        // page can be shown.
        EnterModelDialog(mActivity!!)
            .setTitleText("提示")
            .setContent("服务器连接异常，请稍后重试。")
            .setRightButton("确定") { finish() }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    override fun onBackPressed() {
        // Mirrors the title-bar arrow but has no catch; when the WebView is null or cannot go
        // back, the default back handling runs.
        if (h5BackEnabled) {
            webView?.loadUrl("javascript:window.dt.clickBackBtn()")
        } else {
            webView?.apply {
                if (canGoBack()
                    && !url!!.contains(oauthUrl)) {
                    goBack()
                    // Returning here skips super.onBackPressed, so the activity stays open after
                    // stepping back.
                    return
                }
            }
            super.onBackPressed()
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape, requested by onShowCustomView for full-screen video, hides the status bar,
        // and portrait restores it; this runs only when the system delivers the change here
        // instead of recreating the activity.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release()
    }

    private fun getOrCreateWebView(): View? {
        try {
            // Created at most once; an exception from the constructor is swallowed, so callers
            // must handle a null return.
            if (webView == null) {
                webView = H5WebView(this)
            }
        } catch (ignore: Exception) {}

        return webView
    }

    /**
     * 设置 webView
     */
    @SuppressLint("JavascriptInterface")
    fun setupWebView() {

        // Built before addJavascriptInterface below, which registers this instance; jumpNext
        // dispatches on the page's pageType and does nothing for other types.
        jsResult = WebLinkJsResult().apply {
            jumpNext = {
                when (it.pageType) {
                    "page_user_card" -> {
                        RoutePaths.openAIBusinessCard(mActivity!!, 273)
                    }
                    "clue_add" -> {
                        // Adding a clue first checks the building status: "5" and "6" each show a
                        // toast and stop, and any other value fetches the standing-book template
                        // with argument "1" and hands it to startCustomerClue.
                        viewModel?.getBuildingStatus {
                            if(it == "5"){
                                Toast.makeText(this@WebLinkActivity,"该项目已撤场，无法新增客户",Toast.LENGTH_SHORT).show()
                            }else if(it == "6"){
                                Toast.makeText(this@WebLinkActivity,"该项目已结案，无法新增客户",Toast.LENGTH_SHORT).show()
                            }else{
                                viewModel?.postStandingBookGet("1"){
                                    startCustomerClue(it)
                                }
                            }
                        }
                    }
                }

            }
        }

        webView?.apply {
            // The lambda passed to the client hides the right button when the client invokes it.
            webViewClient = object : H5WebView.H5WebViewClient({ tvWebLinkTitle.rlRight?.visibility = View.GONE }) {
                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    // The title is refreshed after each finished load as well as in
                    // onReceivedTitle, since either event may come first.
                    updateTitle()
                    if (viewModel?.loanMsg != null) {
                        // A loanMsg of "0" skips injection; any other value is parsed as a JSON
                        // object by fastjson before being sent to window.dt.setLoanInfo.
                        if (viewModel?.loanMsg != "0") {
                            val value = JSONObject.parseObject(viewModel?.loanMsg)
                            // Backslashes are doubled before quotes are escaped so the JSON
                            // survives inside the single-quoted JS string; reversing the order
                            // would double the backslash added for each quote. Example:
                            // {"n":"a'b"} becomes {"n":"a\'b"}, and the page reads the original
                            // text.
                            val loanJson = value.toJSONString().replace("\\", "\\\\").replace("'", "\\'")
                            this@WebLinkActivity.webView?.loadUrl("javascript:window.dt.setLoanInfo('$loanJson')")
                        }
                    }
                }

                override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(webView, url, favicon)
                }
            }

            webChromeClient = object : H5WebView.H5WebChromeClient() {

                private var customView: View? = null
                private var customViewCallback: CustomViewCallback? = null

                override fun onReceivedTitle(webView: WebView?, s: String) {
                    super.onReceivedTitle(webView, s)
                    // The raw page title is kept as sourceTag; updateTitle shows it only when no
                    // fixed title is set and it does not contain "http".
                    viewModel?.sourceTag = s
                    updateTitle()
                    LogUtil.e("BBB", "title $s")
                }

                override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                    // The bar hides at 100 and reappears on the next lower value, so each new load
                    // shows it again with its current progress.
                    pbWebLinkSize?.apply {
                        if (newProgress == 100) {
                            visibility = View.GONE
                        } else {
                            if (View.GONE == visibility) {
                                visibility = View.VISIBLE
                            }
                            progress = newProgress
                        }
                    }
                    super.onProgressChanged(webView, newProgress)
                }

                override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                    // Each answer is passed with retain false, so it is not remembered; the dialog
                    // is not cancelable, so one of its two buttons answers the callback.
                    AlertDialog.Builder(this@WebLinkActivity)
                        .setMessage("$origin 请求获取您的位置信息")
                        .setPositiveButton("允许") { _, _ -> callback?.invoke(origin, true, false) }
                        .setNegativeButton("拒绝") { _, _ -> callback?.invoke(origin, false, false) }
                        .setCancelable(false)
                        .show()
                    super.onGeolocationPermissionsShowPrompt(origin, callback);

                }

                override fun onGeolocationPermissionsHidePrompt() {
                    super.onGeolocationPermissionsHidePrompt()
                }

                // Full-screen video: orientation switches to landscape, the page container is
                // hidden and the supplied view is placed in video_fullView; a second request while
                // one is showing is rejected at once through onCustomViewHidden.
                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    super.onShowCustomView(view, callback)
                    try {
                        //设置横屏
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        if (customView != null) {
                            callback?.onCustomViewHidden()
                            return
                        }
                        customView = view
                        video_fullView.addView(customView)
                        customViewCallback = callback
                        flWebLinkParent.visibility = View.GONE
                        video_fullView?.visibility = View.VISIBLE
                        LogUtil.e("fff", "onShowCustomView")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onHideCustomView() {
                    try {
                        // Ignored when no custom view is showing; otherwise portrait is restored,
                        // the video view removed, the callback told, and the page container shown
                        // again.
                        if (customView == null) {
                            return
                        }
                        //设置竖屏
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                        video_fullView.removeView(customView)
                        customView = null
                        customViewCallback?.onCustomViewHidden()
                        flWebLinkParent.visibility = View.VISIBLE
                        video_fullView?.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LogUtil.e("fff", "onHideCustomView")
                    super.onHideCustomView()
                }

                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                    LogUtil.e("BBB", "运行了否")
                    // Kept on the activity so the source dialog and onActivityResult can answer it
                    // later; returning true tells the WebView the app will answer the request.
                    this@WebLinkActivity.filePathCallback = filePathCallback
                    LogUtil.e("BBB", "运行了否$filePathCallback")


                    showChoosePhotoDialog()
                    return true
                }
            }

            // Clears the cache, disk files included, before the load below, so the page is fetched
            // again.
            clearCache(true)
            // Calls from page scripts reach this object on a WebView background thread, which is
            // why several callbacks below post UI work with runOnUiThread.
            addJavascriptInterface(jsResult!!, "android")

            // Binding happens before the load starts, so the callbacks are in place before the
            // page's scripts run.
            bindH5Callbacks()

            // The view model chooses between a remote address and local HTML; a null address loads
            // nothing.
            viewModel?.dispatchWithLocalFallback(
                loadRemoteUrl = { url ->
                    LogUtil.e("BBB", "url = $url")
                    url?.let { webView?.loadUrl(it) }
                },
                loadLocalHtml = { html ->
                    loadBodyHtml(html)
                }
            )



            // The bottom button shows only with a non-empty button text; its click is handled in
            // initListener.
            if (StringUtls.isNotEmpty(viewModel?.buttonText)) {
                tvTransferStationButton.visibility = View.VISIBLE
                tvTransferStationButton.text = viewModel?.buttonText
            } else {
                tvTransferStationButton.visibility = View.GONE
            }
        }
    }

    private fun showChoosePhotoDialog() {
        // The block passed to the dialog answers the file input with null and clears it; each list
        // choice first asks for camera and storage permission.
        SelectListDialog<PhotoResult>(this) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }.apply {
            // Position 0 is the first entry and takes a photo; any other position opens the album
            // limited to one image. A denied permission answers the file input with null.
            itemClickListener = { position, _ ->
                if (position == 0) {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@WebLinkActivity,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        if (it) {
                            photoListener?.takePhoto(this@WebLinkActivity)
                        } else {
                            filePathCallback?.onReceiveValue(null)
                            filePathCallback = null
                        }
                    }
                } else {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@WebLinkActivity,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        if (it) {
                            photoListener?.choosePhoto(this@WebLinkActivity,1)
                        } else {
                            filePathCallback?.onReceiveValue(null)
                            filePathCallback = null
                        }
                    }
                }
            }
            setData(arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            ), -1)
            bindObservable(dialogGroup).show()
        }
    }

    /**
     * 绑定H5回调
     */
    private fun bindH5Callbacks() {

        /**
         * 获取编辑器数据
         */
        jsResult?.getWXEditorInfo = {
            runOnUiThread {
                // Replies to the page's request by calling window.dt.wxEditorInfo with the notes
                // JSON built by the view model, on the UI thread.
                this@WebLinkActivity.webView?.loadUrl("javascript:window.dt.wxEditorInfo('${viewModel?.buildNotesJson()}')")
                LogUtil.e("BBB", "viewModel?.wxEditorInfo() = ${viewModel?.buildNotesJson()}")
            }
        }

        jsResult?.getAppInfo = {
            runOnUiThread {
                // Same reply pattern for app and request data: the view model builds the JSON and
                // it goes to window.dt.setAppInfo on the UI thread.
                this@WebLinkActivity.webView?.loadUrl("javascript:window.dt.setAppInfo('${viewModel?.buildBaseRequestJson()}')")
                LogUtil.e("BBB", "viewModel?.appInfoData() = ${viewModel?.buildBaseRequestJson()}")
            }
        }

        jsResult?.nextShare = {
            LogUtil.e("BBB", "h5string  $it")
            if (StringUtls.isNotEmpty(it)) {
                // The payload is parsed into shareResult, then its url becomes a full address
                // through getMarketH5Url for type article and getH5Url for every other type before
                // the dispatch below.
                viewModel?.shareResult = GsonUtils().fromJson(it, ShareH5Result::class.java)
                viewModel?.shareResult?.apply {
                    if (type == "article") {
                        url = url.getMarketH5Url()
                    } else {
                        url = url.getH5Url()
                    }
                    // user_card only sets RESULT_OK, article sets RESULT_OK and shares, mp shares
                    // a mini program, and question and unknown types both go to shareOther.
                    when (type) {
                        "report" -> {
                            LogUtil.e("BBB", "reportId  ${viewModel?.reportId}")
                            // A report share needs reportId; without one nothing is shared.
                            viewModel?.reportId?.let {
                                viewModel?.shareReport()
                            }
                        }
                        "user_card" -> setResult(RESULT_OK)
                        "mp" -> viewModel?.shareMiniProgram()
                        "article" -> {
                            setResult(RESULT_OK)
                            viewModel?.shareArticle() }
                        "question" -> viewModel?.shareOther()
                        else -> viewModel?.shareOther()
                    }
                }
            } else {
                // An empty payload shares nothing and shows a toast.
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")
            }
        }

        jsResult?.openDouyinRecordPage = {
            when {
                // The record page is tried only when the installed app reports support, otherwise
                // a toast is shown; with support, permissionType "3" opens the push-video route
                // with the payload's identifier and start page, and any other value lets the view
                // model open the record page.
                douyinHandler?.isSupportOpenRecordPage() == true -> {
                    if (StringUtls.isNotEmpty(it)) {
                        val douYinResult = GsonUtils().fromJson(it, DouYinH5Result::class.java)
                        if (permissionType == "3") {
                            RoutePaths.openManagerPushVideo(
                                    douYinResult?.identifier,
                                    douYinResult?.startPageURL
                            )
                        } else
                            viewModel?.openRecordPage(douYinResult)
                    } else {
                        Utils.ToastMessage(mActivity!!, "h5回调参数异常，请稍候再试")
                    }
                }
                else -> {
                    Utils.ToastMessage(mActivity!!, "未安装抖音或抖音版本不是最新")
                }
            }
        }

        jsResult?.editorShare = {
            val reportNotesBean = GsonUtils().fromJson(it, ReportNotesResult::class.java)
            LogUtil.e("BBB", "editorShare=  $it")
            if (reportNotesBean != null && reportNotesBean.checkState==1) {
                if (permissionType == "1") {
                    if (StringUtls.isNotEmpty(viewModel?.userCustomerId)){
                        viewModel?.showNotesShareDialog(reportNotesBean)
                    }else{
                        showReportNotesDialog(reportNotesBean)
                    }
                }else {
                    viewModel?.showNotesShareDialog(reportNotesBean)
                }

            } else {
                Toast.makeText(
                    this@WebLinkActivity,
                    "敏感词校验未通过，请校验通过后再分享！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        jsResult?.close = {
            finish()
        }

        // Only the value "1" shows the right button; anything else, including null, hides it.
        jsResult?.canShare = {
            runOnUiThread {
                val rightButton = tvWebLinkTitle.rlRight
                if (it == "1") {
                    rightButton?.visibility = View.VISIBLE
                } else {
                    rightButton?.visibility = View.GONE
                }
            }
        }
        // Shows the right button with the payload's title as its label; a null parse result leaves
        // the label null.
        jsResult?.mSetRightBtn = {
            val mBean: ShareH5Result? = GsonUtils().fromJson(it, ShareH5Result::class.java)
            runOnUiThread {
                tvWebLinkTitle.rlRight?.visibility= View.VISIBLE
                tvWebLinkTitle.tvRight?.text  = mBean?.title
            }
        }

        // Unlike nextShare, the address is built from the payload's path, not its url, and the
        // mini-program share follows on the UI thread.
        jsResult?.shareWX = {
            if (StringUtls.isNotEmpty(it)) {
                viewModel?.shareResult = GsonUtils().fromJson(it, ShareH5Result::class.java)
                viewModel?.shareResult?.apply {
                    url = path.getH5Url()
                    runOnUiThread { viewModel?.shareMiniProgram() }
                }
            } else {
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")
            }
        }

        // The share card callback reports a share type, which goes back to the page through
        // dt.callback.shareImage as {"shareType": value}.
        jsResult?.shareImage = {
            viewModel?.shareResult = GsonUtils().fromJson(it, ShareH5Result::class.java)
            val sn = viewModel?.shareResult?.sn
            LogUtil.e("BBB", "shareimage  $sn")
            viewModel!!.shareCard {
                val jsonObject = JSONObject().apply {
                    put("shareType", it)
                }
                runOnUiThread {
                    this@WebLinkActivity.webView?.loadUrl("javascript:dt.callback.shareImage('${jsonObject.toJSONString()}')")
                }
            }
        }

        // Returns the page's loan data to the caller under "data" with RESULT_OK and closes; this
        // pairs with launchWithLoanMsg, which starts the activity for a result.
        jsResult?.loanInfolNext = {
            val intent = Intent().apply {
                putExtra("data", it)
            }
            setResult(RESULT_OK, intent)
            finish()
            LogUtil.e("BBB", "loaninfo  $it")

        }

        // The parsed image result is stored on the view model and shared on the UI thread; an
        // exception from the share is printed and the activity stays open.
        jsResult?.shareBuildImage = {
            if (StringUtls.isNotEmpty(it)) {
                viewModel?.buildImageResult = GsonUtils().fromJson(it, ShareH5BuildImageResult::class.java)
                viewModel?.buildImageResult?.let { result ->
                    runOnUiThread {
                        try {
                            viewModel?.shareUserCardPicture(mActivity!!, result)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")
            }
        }
        // Posts EVENT_BUS_REFRESH_NOTES after the editor saves; this activity does not handle that
        // event itself.
        jsResult?.editorSaved = {
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_NOTES))
        }

        // From here on both back paths only call window.dt.clickBackBtn; nothing in this class
        // sets h5BackEnabled back to false.
        jsResult?.setBackBtn = {
            h5BackEnabled = true
        }
    }

    fun updateTitle() {
        when {
            viewModel?.showTitle == true -> {
                when {
                    StringUtls.isNotEmpty(viewModel?.webTitle) ->
                        tvWebLinkTitle.setTitleName(viewModel?.webTitle)
                    viewModel?.sourceTag?.contains("http") == false ->
                        tvWebLinkTitle.setTitleName(viewModel?.sourceTag)
                }
            }
            else -> tvWebLinkTitle.tvTitle?.text = ""
        }

        // The title bar shows only when showStatusBar is true; when false, llWebRoot gets top
        // padding equal to the status bar height, and setPadding replaces rather than adds, so
        // repeated calls do not accumulate. A null value hides the bar and adds no padding.
        tvWebLinkTitle?.visibility = if (viewModel?.showStatusBar == true) View.VISIBLE else View.GONE

        if (viewModel?.showStatusBar==false) {
            llWebRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        }

    }


    /**
     * Bottom sheet for notes with two actions: saving opens the share dialog and releasing picks a
     * customer. Buttons are bound after show(), which works because the view was inflated here and
     * passed to the builder.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showReportNotesDialog(reportNotesBean: ReportNotesResult) {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(mActivity).inflate(R.layout.clib_dialog_share_notes, null)
        val dialog = BaseDialog.Builder(mActivity)
            .setContentView(view)
            .setFullWidth()
            .setWithAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .create()

        dialog.show()
        bindDialogButtons(view, reportNotesBean, dialog)

    }

    private fun bindDialogButtons(view: View, reportNotesBean: ReportNotesResult, dialog: BaseDialog) {
        view.findViewById<TextView>(R.id.esTvCreateReportSave).setOnClickListener {
            viewModel?.showNotesShareDialog(reportNotesBean)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.esTvCreateReportRelease).setOnClickListener {
            // Release forwards the notes to customer selection with the fixed arguments 2 and "2",
            // then closes the sheet.
            ChooseCustomerBActivity.startWithNotes(
                    mActivity!!,
                    reportNotesBean,
                    2,
                    "2"
            )
            dialog.dismiss()
        }
    }
    /**
     * Finds the status field and its first option whose value equals the fixed label; on a match
     * it opens customer creation with that option's id, and the return leaves the method, so only
     * the first match is used. With no match nothing opens.
     */
    fun startCustomerClue(standGroup: StandGroupResult) {
        standGroup.baseInfoVos?.forEach {
            if (it.fieldKey == "status") {
                it.optionVOs?.firstOrNull { countItem ->
                    countItem.optionValue == "未到访"
                }?.let {
                    RoutePaths.openCreatCustomer(
                            mActivity!!,
                            standGroup,
                            "线索客户",
                            StringUtls.getFitString(it.optionId),
                            273,
                            "creatCustomerClue"
                    )
                    return
                }
            }
        }
    }
}
