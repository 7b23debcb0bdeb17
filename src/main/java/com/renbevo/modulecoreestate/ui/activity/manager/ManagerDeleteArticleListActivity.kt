/*
 * Shows a paged list of articles in a RecyclerView, or an empty-state view when the list is empty.
 * The view model's pageNext callback refreshes the adapter, closes the refresh header or footer
 * and picks the visible view. initInfo builds the adapter over the view model's articleList and
 * then calls loadFirst. Item callbacks open DeleteArticleDetailActivity with the title, or a web
 * link of type "question".
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.article.ArticleMaterialAdapter
import com.renbevo.modulecoreestate.model.viewmodel.article.DeleteArticleDetailViewModel
import com.renbevo.modulecoreestate.ui.activity.article.DeleteArticleDetailActivity

class ManagerDeleteArticleListActivity : RefreshBaseActivity<DeleteArticleDetailViewModel>() {

    companion object {
        /**
         * Started for a result, so the caller receives code as the request code.
         */
        fun start(context: Context, code: Int) {
            ActivityStarter
                .startActivityForResult(context, ManagerDeleteArticleListActivity::class.java, code)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_delete_article_list
    }

    override fun createViewModel(): DeleteArticleDetailViewModel {
        return DeleteArticleDetailViewModel().apply {
            pageNext = {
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

    var adapter:ArticleMaterialAdapter?=null


    override fun initInfo() {
        super.initInfo()
        adapter = ArticleMaterialAdapter(
            0,
            this,
            true,
            viewModel!!.articleList, {
                DeleteArticleDetailActivity.launch(this,it?.title)
            }, {
                WebLinkHelper.openByType(
                    mActivity!!,
                    "question",
                    viewModel!!.userId,
                    it?.buildingId,
                    it?.id
                )
            }, {
                //没有删除功能

            })
        getRvInfo()?.run {
            layoutManager = LinearLayoutManager(this@ManagerDeleteArticleListActivity)
            // The qualified this is needed because inside run a bare adapter means the
            // RecyclerView's own property.
            adapter = this@ManagerDeleteArticleListActivity.adapter
        }
        // Called last so that pageNext finds the adapter already attached.
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }

}
