/*
 * Shows a preview image produced by PreViewViewModel and lets the user share it. The view model's
 * pageNext callback closes the screen. Each asynchronous view model call is wrapped by the loading
 * dialog: it is shown before the call and hidden in the call's completion callback.
 */
package com.renbevo.modulecoreestate.ui.activity.preview

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.preview.PreViewViewModel

@Route(path = "/moduleCoreEstate/ui/activity/preview/PreViewViewActivity")
class PreViewViewActivity : RefreshBaseActivity<PreViewViewModel>() {

    override fun createViewModel() = PreViewViewModel().apply {
        pageNext = {
            finish()
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_preview

    override fun initInfo() {
        super.initInfo()
        showLoadingDialog()
        // The title depends only on whether the view model's type equals BA_PING's value; any
        // other type, including null, gets the poster title.
        if (viewModel?.type == SnContentTypeEnum.BA_PING.value) {
            findViewById<TitleView>(R.id.tvPreView).tvTitle?.text = "霸屏神器预览"
        } else {
            findViewById<TitleView>(R.id.tvPreView).tvTitle?.text = "案场海报预览"
        }
        viewModel?.showBitmap(this) {
            hideLoadingDialog()
            findViewById<ImageView>(R.id.ivPreView).setImageBitmap(it)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvPreViewShare).setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            showLoadingDialog()
            viewModel?.showDialog(this) {
                hideLoadingDialog()
            }
        }
    }
}
