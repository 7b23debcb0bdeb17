/*
 * Sets the title bar text of the deleted-article detail screen. launch puts the given title into
 * the intent under the key "viewTitle". initInfo shows the view model's viewTitle after passing it
 * through StringUtls.getFitString.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.content.Context
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.article.DeleteArticleDetailViewModel

class DeleteArticleDetailActivity : BaseActivity<DeleteArticleDetailViewModel>() {

    companion object {
        /**
         * The title may be null and is still put in the intent as the "viewTitle" extra.
         */
        fun launch(context: Context, title: String?) {
            ActivityStarter.startActivity(
                context,
                DeleteArticleDetailActivity::class.java,
                "viewTitle" to title
            )
        }
    }

    override fun createViewModel(): DeleteArticleDetailViewModel? = DeleteArticleDetailViewModel()

    override fun getLayoutRes() = R.layout.es_activity_delete_article_detail

    override fun initInfo() {
        super.initInfo()
        // tvTitle is nullable, so if the title view has no text view, the text is not set.
        findViewById<TitleView>(R.id.tvDeleteDetailsTitle).tvTitle?.text = StringUtls.getFitString(viewModel?.viewTitle)
    }

    override fun initListener() {
        super.initListener()
    }
}
