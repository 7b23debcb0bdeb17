/*
 * Shows each EsWebViewResult as a row holding a rounded web view, with rows stacked one after
 * another by vlayout. On every bind, displayInfo sets a web view client that opens clicked http
 * links itself only while overrideUrlEnabled is true. It then sets a chrome client that passes
 * full-screen video show and hide calls to webVideoFullListener, and finally clears the cache and
 * loads the item's URL. overrideUrlEnabled belongs to the adapter, so once any row uses it, later
 * link clicks in every row are swallowed.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.view.web.H5WebView
import com.lorlatra.commonlibrary.view.web.RoundedWebView
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.report.EsWebViewResult
import java.util.ArrayList

class EsBuildingAnalysisAdapter(dataList: ArrayList<EsWebViewResult>?) : VLayoutBaseAdapter<EsWebViewResult>(dataList) {

    // Only the first http(s) link clicked inside the page is loaded
    var overrideUrlEnabled = true
    /**
     * While null, full-screen video requests from the page are ignored, so set it before a video
     * can go full screen.
     */
    var webVideoFullListener: OnWebVideoFullListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_item_building_analysis
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun displayInfo(itemView: View, i: Int, child: EsWebViewResult) {
        LogUtil.e("fff", "displayInfo==")
        itemView.findViewById<RoundedWebView>(R.id.webBuildingAnalysis)?.webViewClient = object: H5WebView.H5WebViewClient({


        }) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.e("fff", "onPageFinished  url==${url}")
            }


            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The !! throws if the WebView passes a null url.
                if (url!!.startsWith("http") || url.startsWith("https")) {
                    if (overrideUrlEnabled) {
                        overrideUrlEnabled = false
                        view?.loadUrl(url)
                    }
                }
                return true
            }

        }

        itemView.findViewById<RoundedWebView>(R.id.webBuildingAnalysis)
            .webChromeClient = object : H5WebView.H5WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                webVideoFullListener?.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                webVideoFullListener?.onHideCustomView()
            }
        }
        LogUtil.e("fff", "child==${child.url}")
        // A URL starting with "https" also starts with "http", so only http(s) items are loaded.
        // Any other value leaves the view as it was.
        if (child.url.startsWith("http") || child.url.startsWith("https")) {
            // Passing true also removes cached files on disk, so each bind fetches the page again.
            itemView.findViewById<RoundedWebView>(R.id.webBuildingAnalysis).clearCache(true)
            itemView.findViewById<RoundedWebView>(R.id.webBuildingAnalysis).loadUrl(child.url)
        }
    }

    /**
     * Places the rows one per line in a single column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * @param onWebVideoFullListener 视频全屏播放监听器
     */
    fun setWebVideoFullListenerNonNull(onWebVideoFullListener: OnWebVideoFullListener) {
        webVideoFullListener = onWebVideoFullListener
    }

    interface OnWebVideoFullListener {
        fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)
        fun onHideCustomView()
    }
}
