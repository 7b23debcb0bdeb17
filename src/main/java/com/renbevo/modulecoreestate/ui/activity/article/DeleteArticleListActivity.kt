/*
 * Shows a paged list of deleted article materials. The view model's pageNext callback, installed
 * at creation, refreshes the adapter that initInfo builds over viewModel.articleList, closes the
 * refresh header or footer and switches between the list and the no-data view.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.article.ArticleMaterialAdapter
import com.renbevo.modulecoreestate.model.viewmodel.article.DeleteArticleDetailViewModel

/**
 * 删除文章资料列表界面
 */
class DeleteArticleListActivity : RefreshBaseActivity<DeleteArticleDetailViewModel>() {

    companion object {

        fun start(context: Context, requestCode: Int) {
            ActivityStarter.startActivityForResult(context, DeleteArticleListActivity::class.java, requestCode)
        }
    }

    var adapter: ArticleMaterialAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_delete_article_list
    }

    override fun initInfo() {
        super.initInfo()

        // The first row callback opens the detail screen with the tapped item's title, which may
        // be null; the second opens a "question" web link built from the user id and the item's
        // buildingId and id.
        adapter = ArticleMaterialAdapter(0, this, true, viewModel!!.articleList, {
            DeleteArticleDetailActivity.launch(this, it?.title)
        }, {
            WebLinkHelper.openByType(
                mActivity!!,
                "question",
                viewModel!!.userId,
                it?.buildingId,
                it?.id
            )
        }, {
        })
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter

        // Loading starts only after the adapter is attached, so the first pageNext has an adapter
        // to notify.
        viewModel!!.loadFirst()
    }

    override fun initListener() {
        super.initListener()

    }

    override fun createViewModel(): DeleteArticleDetailViewModel? {
        return DeleteArticleDetailViewModel().also {
            // If the view model or its list is null, the size check is false and the list stays
            // visible instead of the no-data view.
            it.pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()

                if (viewModel?.articleList?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }
}
