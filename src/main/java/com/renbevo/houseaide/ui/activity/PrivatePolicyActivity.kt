package com.renbevo.houseaide.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.houseaide.R
import com.renbevo.houseaide.model.viewmodel.WebViewModel
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.view.TitleView

/**
 * 用户服务协议 / 隐私条款: shows the page at the "url" extra under the "title" extra (the title bar's back finishes it) (RoutePaths.openPrivatePolicy
 * from the login screen, CustomClickableSpan).
 */
@Route(path = "/app/PrivatePolicyActivity")
class PrivatePolicyActivity : BaseActivity<WebViewModel>() {

    override fun getLayoutRes(): Int = R.layout.app_activity_private_policy

    override fun createViewModel(): WebViewModel? = WebViewModel()

    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvPrivatePolicyTitle).tvTitle?.text = viewModel?.title
        val webView = findViewById<WebView>(R.id.wvPrivatePolicy)
        // Links inside the agreement open in this same view.
        webView.webViewClient = WebViewClient()
        viewModel?.url?.let { webView.loadUrl(it) }
    }
}
