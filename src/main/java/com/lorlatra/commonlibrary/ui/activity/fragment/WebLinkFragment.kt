/*
 * Hosts a web page in an H5WebView and connects it to native sharing, photo picking and fullscreen
 * video. initListener builds the view, adds it to the layout and calls initData, which sets the
 * page and chrome clients and exposes a JS object named "android". It then asks the view model for
 * either a URL or local HTML to show. Share requests from the page go through the view model, and
 * replies go back to the page as javascript: URLs. A page file input stores its ValueCallback in
 * filePathCallback; choosePhoto, the permission result and onActivityResult/handlePhotoResult each
 * answer it once and then clear it.
 */
package com.lorlatra.commonlibrary.ui.activity.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.alibaba.fastjson.JSONObject
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.ShareH5BuildImageResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.model.result.web.WebLinkJsResult
import com.lorlatra.commonlibrary.model.viewmodel.web.WebLinkViewModel
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.lorlatra.commonlibrary.view.web.H5WebView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.umeng.socialize.UMShareAPI
import java.io.File

/**
 * Every web call below uses safe calls on webView, so until initListener creates the view those
 * calls do nothing.
 */
class WebLinkFragment : BaseFragment<WebLinkViewModel>() {

    private var webView: H5WebView? = null
    /**
     * Pending answer for the page's file input, stored by onShowFileChooser. Each exit path
     * (dialog cancel, denied permission, cancelled result, photo error, picked image) answers it
     * and sets it back to null, so the page's next file request can be handled.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Created in initListener with crop and compression turned off. It starts the camera or
     * gallery and decodes what comes back in onActivityResult.
     */
    var photoListener: PhotoInterListenerEntity? = null
    var pendingCode: Int? = null

    /**
     * 拍照/选择图片，供file input的onShowFileChooser回调使用
     */
    private fun choosePhoto() {
        // Cancelling the dialog answers the file input with null, so the page is not left waiting
        // on a chooser that was dismissed.
        val dialog = SelectListDialog<PhotoResult>(mActivity!!) {
            // 取消时返回null，让WebView恢复
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        // Position 0 is the camera entry and any other position is the album, matching the order
        // of the list given to setData below.
        dialog.itemClickListener = { position, item ->
            if (position == 0) {
                // 拍照
                PermissionHelper.requestPermissionsWithForwarding(
                    this@WebLinkFragment,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) { granted ->
                    if (granted) {
                        // No answer is sent here; the captured image comes back through
                        // onActivityResult, so filePathCallback stays pending until then.
                        photoListener?.takePhoto(this@WebLinkFragment)
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }
            } else {
                // 选择相册
                PermissionHelper.requestPermissionsWithForwarding(
                    this@WebLinkFragment,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) { granted ->
                    if (granted) {
                        // The gallery result also arrives through onActivityResult.
                        // handlePhotoResult passes on only the first returned image.
                        photoListener?.choosePhoto(this@WebLinkFragment, 1)
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }
            }
        }
        // The order of this list sets the positions that itemClickListener tests.
        dialog.setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1)
            .bindObservable(dialogGroup)
            .show()
    }
    /**
     * Object exposed to page script as "android" in initData. initJsCallbacks fills in its
     * function fields on this same instance after it is registered.
     */
    var jsResult: WebLinkJsResult? = null

    /**
     * 注册所有JS回调
     */
    private fun initJsCallbacks() {

        // APP信息回调
        jsResult?.getAppInfo = { url ->
            mActivity?.runOnUiThread { webView?.loadUrl("javascript:window.dt.setAppInfo('${viewModel?.buildBaseRequestJson()}')") }
        }

        // 分享信息回调
        jsResult?.nextShare = { jsonV ->
            LogUtil.e("BBB", "h5string  $jsonV")
            if (StringUtls.isNotEmpty(jsonV)) {
                // Parses the page JSON into viewModel.shareResult, which the share methods below
                // read. An empty string never reaches the parser; it shows the toast in the else
                // branch instead.
                viewModel?.shareResult = GsonUtils().fromJson(jsonV, ShareH5Result::class.java)
                viewModel?.shareResult?.run {
                    // url is rewritten through getH5Url before any share method reads it.
                    url = getH5Url(url)
                    // type chooses the share flow. "question" and any unknown type both go to
                    // shareOther.
                    when (type) {
                        "article" -> {
                            // Sets the host activity's result to RESULT_OK before starting the
                            // article share.
                            mActivity?.setResult(Activity.RESULT_OK)
                            viewModel?.shareArticle()
                        }
                        "question" -> {
                            viewModel?.shareOther()
                        }
                        "mp" -> {
                            viewModel?.shareMiniProgram()
                        }
                        "brand" -> {
                            // Brand sharing only needs the sn from the parsed result.
                            viewModel?.showShareMoreBuildingDialog(sn)
                        }
                        "user_card" -> {
                            // user_card only marks the activity result and starts no share.
                            mActivity?.setResult(Activity.RESULT_OK)
                        }
                        else -> {
                            viewModel?.shareOther()
                        }
                    }

                }
            } else {
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")

            }
        }

        // 分享图片回调
        jsResult?.shareImage = { jsonV ->
            viewModel?.shareResult = GsonUtils().fromJson(jsonV, ShareH5Result::class.java)
            LogUtil.e("BBB", "shareimage  " + viewModel?.shareResult?.sn)
            viewModel!!.shareCard { result ->
                val jsobject = JSONObject()
                // The value returned by shareCard goes back to the page as {"shareType": result}
                // through dt.callback.shareImage.
                jsobject["shareType"] = result
                // WebView must be used on the UI thread, so the reply is posted with
                // runOnUiThread.
                mActivity?.runOnUiThread { webView?.loadUrl("javascript:dt.callback.shareImage('${jsobject.toJSONString()}')") }
            }
        }

        // 分享建筑回调
        jsResult?.shareBuildImage = { jsonV ->
            if (StringUtls.isNotEmpty(jsonV)) {
                // Stores the parsed build-image data on the view model, then passes the same
                // object to shareUserCardPicture.
                viewModel?.buildImageResult = GsonUtils().fromJson(jsonV, ShareH5BuildImageResult::class.java)
                viewModel?.buildImageResult?.run {

                    // The share runs on the UI thread. Any exception it throws is printed and
                    // swallowed, so the bridge call does not crash.
                    mActivity?.runOnUiThread {
                    try {
                        viewModel?.shareUserCardPicture(mActivity!!, this)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    }
                }
            } else {
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")

            }
        }

        // 分享WX回调
        jsResult?.shareWX = { jsonV ->
            if (StringUtls.isNotEmpty(jsonV)) {
                viewModel?.shareResult = GsonUtils().fromJson(jsonV, ShareH5Result::class.java)
                viewModel?.shareResult?.run {
                    // Unlike nextShare, the WeChat target is built from path, not url, before
                    // shareMiniProgram reads shareResult.
                    url = getH5Url(path)
                    mActivity?.runOnUiThread { viewModel?.shareMiniProgram() }
                }
            } else {
                Utils.ToastMessage(mActivity!!, "分享参数异常，请稍候再试")

            }
        }
    }

    /*** 配置webview（客户端、JS接口、加载）*/
    @SuppressLint("JavascriptInterface")
    fun initData() {
        jsResult = WebLinkJsResult()
        // Only the "page_user_card" route is handled; any other pageType is ignored. 273 is passed
        // to openAIBusinessCard as given.
        jsResult!!.jumpNext = { router ->
            if (router.pageType == "page_user_card") {
                RoutePaths.openAIBusinessCard(this.mActivity!!, 273)
            }
        }


        // 配置WebViewClient
        webView?.setWebViewClient(object : H5WebView.H5WebViewClient({}) {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 将贷款信息传给H5
                viewModel?.loanMsg?.run {
                    if (this != "0") {
                        val loanJson = JSONObject.parseObject(viewModel?.loanMsg)
                        webView?.loadUrl("javascript:window.dt.setLoanInfo('${loanJson.toJSONString().replace("\\", "\\\\").replace("'", "\\'")}')")
                    }
                }
            }
        })

        // 配置WebChromeClient（进度条、视频全屏、文件选择器）
        webView?.setWebChromeClient(object : H5WebView.H5WebChromeClient() {

            // Holds the fullscreen video view while it is shown. While it is non-null, a second
            // show request is refused.
            private var customView: View? = null
            private var customViewCallback: WebChromeClient.CustomViewCallback? = null

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                val progressBar = this@WebLinkFragment.view?.findViewById<ProgressBar>(R.id.pbWebLinkSize)
                progressBar?.run {
                    // At 100 the bar is hidden. Any lower value shows it again, so starting a new
                    // navigation brings the bar back.
                    if (newProgress == 100) {
                        visibility = View.GONE
                    } else {
                        if (visibility == View.GONE) visibility = View.VISIBLE
                        progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // The page title is stored as the view model's sourceTag.
                viewModel?.sourceTag = title
                LogUtil.e("BBB", "title " + title)
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                try {
                    // Orientation is forced to landscape before the duplicate check, so it changes
                    // even when a second request is refused.
                    mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    // A second request while one view is shown is declined by telling its callback
                    // the view was hidden.
                    if (customView != null) {
                        callback?.onCustomViewHidden()
                        return
                    }
                    customView = view
                    // The video goes into video_fullView and the web container is hidden;
                    // onHideCustomView undoes both steps.
                    requireView().findViewById<FrameLayout>(R.id.video_fullView)
                        .addView(customView)
                    customViewCallback = callback
                    requireView().findViewById<FrameLayout>(R.id.flWebLinkParent)
                        .visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.video_fullView)?.visibility = View.VISIBLE
                    LogUtil.e("fff", "onShowCustomView")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onHideCustomView() {
                try {
                    // Returns early when nothing is shown, which also skips the log and super
                    // call, leaving layout and orientation untouched.
                    if (customView == null) return
                    mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    requireView().findViewById<FrameLayout>(R.id.video_fullView).removeView(customView)
                    customView = null
                    // The stored callback is told the view is gone only after the view has been
                    // removed from video_fullView.
                    customViewCallback?.onCustomViewHidden()
                    requireView().findViewById<FrameLayout>(R.id.flWebLinkParent)
                        .visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.video_fullView)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtil.e("fff", "onHideCustomView")

                super.onHideCustomView()
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtil.e("BBB", "运行了否")
                // Storing the callback on the fragment lets onActivityResult answer it later.
                // Returning true tells WebView the app has taken charge of answering.
                this@WebLinkFragment.filePathCallback = filePathCallback
                LogUtil.e("BBB", "运行了否$filePathCallback")
                choosePhoto()
                return true
            }
        })

        // Clears the WebView cache, including disk files, before any page is loaded.
        webView?.clearCache(true)
        // Registered before dispatchWithLocalFallback loads anything, because an interface only
        // reaches pages loaded after it is added.
        webView?.addJavascriptInterface(jsResult!!, "android")
        initJsCallbacks()

        // The view model supplies either a URL to load or HTML for loadBodyHtml. A null URL loads
        // nothing.
        viewModel?.dispatchWithLocalFallback(
            { url ->
                LogUtil.e("BBB", "url = $url") // 当前h5页面的 url路径
                url?.let {
                    webView?.loadUrl(it)
                }
            }
        ) { html ->
            webView?.loadBodyHtml(html)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_fragment_web_link
    }

    override fun initListener() {
        super.initListener()
        // Built here rather than at construction, before the web view exists, so it is ready
        // before any file input can open the chooser.
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(false)
        // Attaches the keyboard adjuster to the same container that receives the web view.
        SoftKeyboardAdjuster.create(view?.findViewById<View>(R.id.flWebLinkParent))
        // If H5WebView construction throws, initWebView returns null and the server-error dialog
        // replaces the page. initData runs only once the view is attached.
        val webView = initWebView()
        if (webView != null) {
            requireView().findViewById<FrameLayout>(R.id.flWebLinkParent).addView(
                webView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            initData()
        } else {
            showServerError()
        }
    }

    /**
     * Creates the web view once and returns the same instance on later calls. A constructor
     * exception yields null, which callers treat as failure.
     */
    fun initWebView(): View? {
        try {
            if (webView == null) {
                webView = H5WebView(mActivity!!)
            }
        } catch (e: Exception) {
            return null
        }
        return webView
    }

    fun loadPage(url: String) {
        // The timestamped URL is saved to viewModel.webUrl and loaded at once.
        // dispatchWithLocalFallback may then load its own URL or HTML.
        viewModel?.webUrl = appendTimeParam(url)
        webView?.loadUrl(viewModel?.webUrl!!)
        viewModel?.dispatchWithLocalFallback(
            { url ->
                LogUtil.e("BBB", "url = $url") // 当前h5页面的 url路径
                url?.let {
                    webView?.loadUrl(it)
                }
            }
        ) { html ->
            webView?.loadBodyHtml(html)
        }
    }

    /**
     * Returns true when web history handled the back press; false lets the caller handle it. A
     * page whose URL contains the brand list path never steps back inside the web view.
     */
    fun goBackIfPossible(): Boolean {
        if (webView != null && webView!!.canGoBack()) {
            val page = webView!!.url
            if (!page!!.contains("/pages_com/building/brand/list")) {
                webView!!.goBack()
                return true
            }
        }
        return false
    }

    /**
     * Changes only URLs that have a # part. time=<millis> is added before the #, joined with & if
     * a query exists and with ? otherwise. The hash then gets a trailing & if it already contains
     * ?, and a trailing ? if not. Example: "list?a=1#/p" becomes "list?a=1&time=<millis>#/p?".
     */
    fun appendTimeParam(page: String): String {
        val uri = Uri.parse(page)
        val hash = uri.fragment
        val params = uri.query
        var url = page
        if (hash != null) {
            var haoru = "?"
            if (hash.contains("?")) {
                haoru = "&"
            }
            if (params != null) {
                // The prefix is everything before the first #, which exists whenever uri.fragment
                // is non-null.
                val prefix = page.substring(0, page.indexOf("#"))
                url = "$prefix&time=" + System.currentTimeMillis() + "#" + hash + haoru
            } else {
                val prefix = page.substring(0, page.indexOf("#"))
                url = "$prefix?time=" + System.currentTimeMillis() + "#" + hash + haoru
            }
        }
        return url
    }

    override fun createViewModel(): WebLinkViewModel? {
        return WebLinkViewModel()
    }

    private fun showServerError() {
        // Shown when the web view cannot be created. The OK button does nothing beyond closing the
        // dialog.
        val dialog = EnterModelDialog(mActivity!!)
            .setTitleText("提示")
            .setContent("服务器连接异常，请稍后重试。")
            .setRightButton("确定") {}
            .applyStyle()
            .bindObservable(dialogGroup)
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled activity answers the pending file request with null and skips photo
        // decoding, whatever the requestCode.
        if (resultCode == Activity.RESULT_CANCELED) {
            // 取消选择,返回给js null
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            return
        }
        handlePhotoResult(requestCode, resultCode, data)
    }

    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // photoListener decodes the camera or gallery result and reports back through onPhotoNext.
        // Only onError and onEnd touch the pending callback.
        photoListener?.onActivityResult(
            mActivity,
            requestCode,
            resultCode,
            data,
            object : onPhotoNext {
                override fun onStart() {
                    // do nothing
                }

                override fun onReviewBack(list: ArrayList<*>?) {
                    // do nothing
                }

                override fun onError() {
                    // 选择失败，通知JS终止本次选择
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }

                override fun onEnd(list: ArrayList<*>?) {
                    if (!list.isNullOrEmpty()) {
                        // Only the first image is passed to the page, as a file URI built from its
                        // path, and then the callback is cleared.
                        val resultList = list as ArrayList<ImageItem>
                        mActivity?.runOnUiThread {
                            LogUtil.e("fff", "path=" + resultList[0].path)
                            // 将图片路径传递给JS
                            filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(File(resultList[0].path))))
                            filePathCallback = null
                        }
                    }
                }
            })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape makes the window fullscreen and portrait restores it. This follows the
        // orientation that the custom video callbacks force; other orientations leave the flags as
        // they are.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                mActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                mActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI share resources tied to the host activity when the fragment is
        // destroyed.
        UMShareAPI.get(mActivity!!).release()
    }
}
