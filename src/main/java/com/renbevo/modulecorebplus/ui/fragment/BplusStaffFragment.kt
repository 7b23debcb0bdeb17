/*
 * Shows a web page inside a view-pager tab, building a new WebView on each refresh and loading the
 * URL that the view model supplies. refreshLoading first swaps in a new H5WebView through
 * reloadWebView. It then chains getPersonInfo and postPermission, and only after both does it load
 * viewModel.h5Url. initWebView wires up the progress bar and, after each page finishes, pushes an
 * app-id JSON into the page's appPushToken function. It also exposes an "android" JavaScript
 * object whose jumpNext routes page types to native screens. The webView field is shared by all of
 * these methods, and it is null between teardown and creation.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.view.ViewGroup
import com.renbevo.module_base_component.constants.RoutePaths
import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.gson.Gson
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.request.JSBaseRequest
import com.lorlatra.commonlibrary.model.result.web.WebLinkJsResult
import com.lorlatra.commonlibrary.model.result.web.WebStaffResult
import com.lorlatra.commonlibrary.view.web.H5WebView
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.viewmodel.BplusStaffViewModel
import com.renbevo.modulecorebplus.ui.activity.BillBoardActivity
import kotlinx.android.synthetic.main.bplus_frag_staff.*

class BplusStaffFragment : ViewPagerChildBaseFragment<BplusStaffViewModel>() {

    private var webView: H5WebView? = null

    override fun createViewModel(): BplusStaffViewModel? {
        return BplusStaffViewModel()
    }

    // Loading is allowed only while the fragment is attached, because the steps below dereference
    // mActivity.
    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_frag_staff
    }

    override fun fristLoading() {
        StatusBarUtil.getStatusBarHeight(getMActivity())
        tvStaffTitle.rlBack?.visibility = View.GONE
    }

    override fun refreshLoading() {
        // The view is replaced before the network chain starts, so the URL below loads into the
        // new instance.
        reloadWebView()
        viewModel?.getPersonInfo {
            viewModel?.postPermission {
                // The cache is cleared right before loading, so the page is fetched again rather
                // than served from cache.
                webView?.clearCache(true)
                val url = viewModel?.h5Url
                LogUtil.w("123", "url = $url")
                // The load is posted to the view's queue, and nothing loads when h5Url is null.
                webView?.post {
                    url?.also { webView?.loadUrl(it) }
                }
            }
        }
    }

    // Synchronized on the fragment, so two reloads cannot interleave the removal of one view with
    // the creation of the next.
    @Synchronized
    fun reloadWebView() {
        webView?.also {
            flFragStaffParent.removeView(it)
            it.destroy()
        }
        // Nulling the field first makes createWebView build a new instance instead of returning
        // the destroyed one.
        webView = null
        createWebView()?.also {
            flFragStaffParent.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            initWebView()
        } ?: kotlin.run {
            showError()
        }

    }

    // Returns the stored webView if there is one; otherwise it creates and stores a new one. Any
    // exception during construction yields null.
    fun createWebView(): View? {

        try {
            if (webView == null) {
                webView = H5WebView(mActivity!!)
                return webView
            } else {
                return webView
            }
        } catch (e: java.lang.Exception) {
            return null
        }

    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {
        webView?.webViewClient = object : H5WebView.H5WebViewClient({}) {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                // After every page finish, the JSON is passed as a single-quoted string argument
                // to the page's appPushToken function.
                webView?.loadUrl("javascript:appPushToken('${buildBaseRequestJson()}')")
            }


        }
        webView?.webChromeClient = object : H5WebView.H5WebChromeClient() {
            override fun onProgressChanged(view: WebView?, i: Int) {

                view?.also {

                    // At 100 the bar hides. Any lower value shows the bar again and sets its
                    // progress, so a new navigation, for example at 30, re-displays it.
                    if (i == 100) {
                        pbFragStaffSize.visibility = View.GONE

                    } else {
                        if (pbFragStaffSize.visibility == View.GONE) {
                            pbFragStaffSize.visibility = View.VISIBLE

                        }
                        pbFragStaffSize.progress = i
                    }
                }

                super.onProgressChanged(view, i)
            }
        }

        // Registered under the name "android". The page calls jumpNext, and the result's pageType
        // picks the native screen; unknown types do nothing.
        webView?.addJavascriptInterface(
            WebLinkJsResult().also {
                it.jumpNext = { result: WebStaffResult ->
                    if (mActivity != null) {
                        when (result.pageType) {
                            "page_customer_1_all" -> {//客户列表页
                                RoutePaths.openDTCustomerList(mActivity!!, 17)
                            }

                            "page_customer_1_case" -> {//部分客户列表页
                                // Both customer page types open the same list with the argument
                                // 17.
                                RoutePaths.openDTCustomerList(mActivity!!, 17)
                            }
                            "page_rank" -> {//排行列表页
                                BillBoardActivity.start(mActivity)
                            }
                            "page_property_report" -> {//楼盘报表
                                RoutePaths.openEsReportAndNotesDefault()
                            }
                            "page_property_report_read" -> {//已读未读列表
                                // Both report page types open the same default report screen.
                                RoutePaths.openEsReportAndNotesDefault()

                            }
                            else -> {

                            }
                        }
                    }
                }
            }, "android"
        )
    }

    //客户端发送，app唯一标识
    private fun buildBaseRequestJson(): String {
        val jsBaseRequest = JSBaseRequest()
        // The request carries only appId, read from the "d_appid" preference with "" as the
        // default.
        jsBaseRequest.appId =
            SharedPreferenceUtil.getValue(mActivity, "d_appid", "").toString()
        LogUtil.e("jsBaseRequest : ", Gson().toJson(jsBaseRequest))
        return Gson().toJson(jsBaseRequest)
    }

    private fun showError() {
        // The dialog is bound to dialogGroup, and its confirm button runs no extra action.
        EnterModelDialog(mActivity!!).setTitleText("提示").setContent("服务器连接异常，请稍后重试。").setRightButton("确定") {

        }.applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }
}
