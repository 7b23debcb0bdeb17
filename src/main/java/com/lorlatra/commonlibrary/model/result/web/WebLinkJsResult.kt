/*
 * Bridges page JavaScript to app code. Once this object is added to a WebView, the page can call
 * each @JavascriptInterface method by name. Each of those methods hands its string argument to a
 * matching nullable function property, and the call is dropped when that property is unset.
 * jumpPage is the only one that parses its argument, turning the JSON into a WebStaffResult before
 * passing it on. registerModel stores the view model weakly and returns this, so setup calls can
 * be chained. WebView runs these bridge methods on its own thread, not the main thread, so the
 * callbacks run there too.
 */
package com.lorlatra.commonlibrary.model.result.web

import android.webkit.JavascriptInterface
import com.lorlatra.commonlibrary.model.viewmodel.web.WebLinkViewModel
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils
import java.lang.ref.WeakReference

class WebLinkJsResult {
    /**
     * Log tag used by jumpPage.
     */
    val TAG = javaClass.name
    val gson: GsonUtils = GsonUtils()
    var shareStatusListener: ShareStatusListener? = null
    /**
     * Held weakly so this bridge does not keep the view model alive; get() can return null once it
     * is collected.
     */
    var model: WeakReference<WebLinkViewModel>? = null
    var articleD: String? = null


    fun registerModel(viewModel: WebLinkViewModel): WebLinkJsResult {
        model = WeakReference(viewModel)
        return this
    }



    @JavascriptInterface
    fun jumpPage(json: String?) {
        LogUtil.w(TAG, "json = $json")
        // Null or empty JSON returns before parsing, so jumpNext never sees it.
        if (json == null || json.isEmpty()) return
        val result = gson.fromJson(json, WebStaffResult::class.java)
        // If parsing yields null, jumpNext is skipped.
        result?.run {
            jumpNext?.invoke(this)
        }
    }

    /**
     * Receives the page request that jumpPage parsed.
     */
    var jumpNext: ((WebStaffResult) -> Unit)? = null


    var choosePhoto: (() -> Unit)? = null

    @JavascriptInterface
    fun cropImage() {
        choosePhoto?.invoke()
    }

    var nextShare: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun shareInfo(shareInfo: String?) {
        nextShare?.invoke(shareInfo)
    }


    /**
     * Shares its name with the method below; inside that method the name resolves to this
     * property.
     */
    var shareImage: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun shareImage(shareInfo: String?) {
        shareImage?.invoke(shareInfo)
    }


    var getWXEditorInfo: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun getWXEditorInfo(shareInfo: String?) {
        getWXEditorInfo?.invoke(shareInfo)
    }

    var editorSaved: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun editorSaved(shareInfo: String?) {
        editorSaved?.invoke(shareInfo)
    }

    var openDouyinRecordPage: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun openDouyinRecordPage(shareInfo: String?) {
        openDouyinRecordPage?.invoke(shareInfo)
    }


    var editorShare: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun editorShare(shareInfo: String?) {
        editorShare?.invoke(shareInfo)
    }

    var shareBuildImage: ((String?) -> Unit)? = null
    //构建静态图
    @JavascriptInterface
    fun shareBuildImage(shareInfo: String?) {
        shareBuildImage?.invoke(shareInfo)
    }

    /**
     * The page calls shareWx, which is spelled differently from this property.
     */
    var shareWX: ((String?) -> Unit)? = null
    //分享微信
    @JavascriptInterface
    fun shareWx(shareInfo: String?) {
        LogUtil.e("fff","shareWX  shareInfo=$shareInfo")
        shareWX?.invoke(shareInfo)
    }

    var getAppInfo: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun getAppInfo(shareInfo: String?) {
        getAppInfo?.invoke(shareInfo)
    }


    var canShare: ((String?) -> Unit)? = null

    /**
     * 监听webview 设置分享按钮状态（web内调用）
     */
    @JavascriptInterface
    fun canShare(shareStatus: String?) {
        LogUtil.e("BBB", "share  $shareStatus")
        canShare?.invoke(shareStatus)
    }

    /**
     * Invoked by the page's setRightBtn call.
     */
    var mSetRightBtn: ((String?) -> Unit)? = null

    /**
     * 设置右侧按钮
     */
    @JavascriptInterface
    fun setRightBtn(shareStatus: String?) {
        LogUtil.e("BBB", "确定")
        mSetRightBtn?.invoke(shareStatus)
    }

    var setBackBtn: ((String?) -> Unit)? = null

    /**
     * 返回按钮设置
     */
    @JavascriptInterface
    fun setBackBtn(shareInfo: String?) {
        setBackBtn?.invoke(shareInfo)
    }


    var close: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun close(shareInfo: String?) {
        close?.invoke(shareInfo)
    }

    /**
     * Invoked by the page's loanInfo call.
     */
    var loanInfolNext: ((String?) -> Unit)? = null

    @JavascriptInterface
    fun loanInfo(loanInfo: String?) {
        loanInfolNext?.invoke(loanInfo)
    }


}
