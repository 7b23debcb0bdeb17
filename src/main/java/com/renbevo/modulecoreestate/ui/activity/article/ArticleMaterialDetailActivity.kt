/*
 * A screen that shows the es_activity_article_detail layout with a fresh ArticleViewModel, opened
 * through the companion's start. Its initInfo and initListener only call the base class, so the
 * base class does all the setup.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.content.Context
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.article.ArticleViewModel
import org.jetbrains.anko.startActivity

class ArticleMaterialDetailActivity : BaseActivity<ArticleViewModel>() {

    override fun createViewModel(): ArticleViewModel?  = ArticleViewModel()

    override fun getLayoutRes(): Int = R.layout.es_activity_article_detail

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
    }

    companion object ArticleMaterialDetailLauncher {
        fun start(context: Context) {
            // Launches with no intent extras, so the screen receives no article data from the
            // caller.
            context.startActivity<ArticleMaterialDetailActivity>()
        }
    }
}
