/*
 * Configures a WebView for full pages and for bare HTML fragments, and decides where tapped links
 * go. The init block applies fixed settings and installs the two nested clients, which subclasses
 * can replace or extend. Http and https links reload in this same view, while any other scheme is
 * handed to the system as a view intent. loadBodyHtml wraps a bare HTML body in a page that fits
 * the screen width.
 */
package com.lorlatra.commonlibrary.view.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 承载 H5 页面的 WebView：开启 JS、DOM Storage、缩放适配与混合内容，页面内链接在本 WebView 打开，
 * tel:/mailto: 等非 http 链接交给系统处理。
 */
open class H5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        initSettings()
        // The empty callback means no per-page reset happens here; a caller that needs one
        // installs its own H5WebViewClient.
        webViewClient = H5WebViewClient {}
        webChromeClient = H5WebChromeClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            // Wide viewport plus overview mode lay the page out at its declared viewport width,
            // then zoom out to fit the view.
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(false)
            builtInZoomControls = false
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            defaultTextEncodingName = "utf-8"
        }
    }

    /**
     * 加载一段正文 html：补上 viewport 与图片自适应宽度后按 utf-8 加载。
     */
    fun loadBodyHtml(body: String?) {
        // A null body gives an empty page; images are capped at the view width and the body gets
        // 12px of side padding.
        val html = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">" +
                "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0 12px;word-wrap:break-word;}</style>" +
                "</head><body>" + (body ?: "") + "</body></html>"
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * @param onStart 每个页面开始加载时回调（页面需要重置自身状态时用）
     */
    open class H5WebViewClient(private val onStart: () -> Unit) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            onStart()
        }

        /**
         * This String overload is also reached through WebViewClient's default request-based
         * overload, which forwards to it.
         */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning false lets the WebView handle a null URL itself.
            if (url == null) return false
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view?.loadUrl(url)
                return true
            }
            // tel:、mailto:、其它 App 的 scheme 交给系统
            return try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK is needed when the view's context is not an Activity. If the view is
                // null, nothing is started but the link still counts as handled.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view?.context?.startActivity(intent)
                true
            } catch (e: Exception) {
                // Any failure to start the activity, such as no app handling the scheme, is
                // swallowed and still returns true, so the WebView never tries to load the scheme
                // itself.
                true
            }
        }
    }

    open class H5WebChromeClient : WebChromeClient()
}
