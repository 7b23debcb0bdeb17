/*
 * Shows a paged list of article materials under two tabs, articleType 1 and 2, with
 * ArticleViewModel's articleList as the data source. initInfo works out the organization scope,
 * builds the adapter and starts the first load, and initListener wires up the tabs and the
 * navigation buttons. Several actions end in loadFirst: switching tabs, coming back from the
 * delete list, an EVENT_BUS_REFRESH_VIEW event and a row's delete action. When a page arrives, the
 * view model's pageNext callback redraws the list, closes the refresh header or footer, and sets
 * the empty view and the deleted-count badge.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_VIEW
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.view.AttachButton
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.article.ArticleMaterialAdapter
import com.renbevo.modulecoreestate.model.viewmodel.article.ArticleViewModel
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreEstate/ArticleMaterialListActivity")
@SuppressLint("NotifyDataSetChanged")
class ArticleMaterialListActivity : RefreshBaseActivity<ArticleViewModel>() {

    /**
     * Request code used to start DeleteArticleListActivity. onActivityResult reloads the first
     * page when this code comes back.
     */
    val articleRequestCode = 18

    /**
     * Scope values, set once in initInfo, that become the last two arguments of the detail page
     * URL built when a row is tapped.
     */
    var organizationId: String? = null
    var organizationLevel: String? = null

    /**
     * Stays null until initInfo creates it, so the safe calls in pageNext and updateTabSelection
     * do nothing before then.
     */
    var adapter: ArticleMaterialAdapter? = null

    override fun getLayoutRes() = R.layout.es_activity_article_material

    /**
     * The view model calls pageNext after it fetches a page. The adapter is redrawn, the refresh
     * or load-more animation is closed, and then the empty state is worked out from the updated
     * list.
     */
    override fun createViewModel() = ArticleViewModel().apply {
        pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
            updateListVisibility()
        }
    }

    override fun initInfo() {
        super.initInfo()
        // Permission type "3" takes the scope from the user's organization and maps its level
        // code: "1" to DIVISION, "2" to COMPANY, "3" to OFFICE. Any other or null level code
        // leaves organizationLevel as it was, which is null on the first run. Every other
        // permission type uses buildingId with level BUILDING.
        if (getPermissionType() == "3") {
            organizationId = getPersonalInfoResult()?.organizationId
            organizationLevel = when (getPersonalInfoResult()?.organizationLevel) {
                "1" -> "DIVISION"
                "2" -> "COMPANY"
                "3" -> "OFFICE"
                else -> organizationLevel
            }
        } else {
            organizationId = getPersonalInfoResult()?.buildingId
            organizationLevel = "BUILDING"
        }
        findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).setOnClickListener { _: View -> RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type) }
        EventBusUtils.getInstance().register(this)
        // The !! calls throw if viewModel or articleType is null at this point. The adapter is
        // given viewModel.articleList, and pageNext calls notifyDataSetChanged on it. A tap on a
        // row opens the detail web page, formatted from the item id, the view model's ids and work
        // number, the role values in shared preferences and the scope above. Share goes to
        // showShareDialog. Delete skips items whose id is null and otherwise calls showDelDiaLog
        // with loadFirst as its callback.
        adapter = ArticleMaterialAdapter(
            viewModel?.articleType!!,
            this,
            false,
            viewModel!!.articleList, { data ->
                WebLinkActivity.launchWithTitle(
                    mActivity,
                    "发文章",
                    String.format(
                        H5_MANAGER_ANALYSIS_DETAIL,
                        data?.id,
                        viewModel?.buildingId,
                        viewModel?.currentUserId,
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                        viewModel?.workNo,
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                        getPermissionType(),
                        ARTICLE_SHARE,
                        organizationId,
                        organizationLevel
                    ).getMarketH5Url()
                )
            },
            { data -> viewModel?.showShareDialog(data) },
            { data -> data.id?.let { viewModel?.showDelDiaLog(it) { viewModel?.loadFirst() } } }
        )
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter

        // The first load starts only after the adapter is attached, so pageNext has an adapter to
        // notify.
        viewModel!!.loadFirst()
    }

    override fun initListener() {
        super.initListener()
        // Styles the tabs for the view model's starting articleType. A type other than 1 or 2
        // changes nothing.
        updateTabSelection()

        //文章列表类型(1:自己的文章,2:我们的文章)
        findViewById<LinearLayout>(R.id.llMyArticle).setOnClickListener {
            // A tab tap goes ahead only when Utils.isFastDoubleClick() returns true and that tab
            // is not already active. The list is cleared and the adapter notified before the type
            // changes, so the other tab's rows do not stay on screen while the new first page
            // loads.
            if (Utils.isFastDoubleClick()) {
                if (viewModel?.articleType != 1) {
                    viewModel?.articleList?.clear()
                    adapter?.notifyDataSetChanged()
                    viewModel?.articleType = 1
                    updateTabSelection()
                    viewModel?.loadFirst()
                }
            }
        }

        findViewById<LinearLayout>(R.id.llWeArticle).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (viewModel?.articleType != 2) {
                    viewModel?.articleList?.clear()
                    adapter?.notifyDataSetChanged()
                    viewModel?.articleType = 2
                    updateTabSelection()
                    viewModel?.loadFirst()
                }
            }
        }

        //跳转删除列表
        findViewById<TitleView>(R.id.tvArticleListTitle).rlRight?.setOnClickListener {
            // Starts the delete list with articleRequestCode so that coming back triggers a reload
            // in onActivityResult.
            if (Utils.isFastDoubleClick()) DeleteArticleListActivity.start(
                this@ArticleMaterialListActivity,
                articleRequestCode
            )
        }

        //跳转添加文章素材页面
        findViewById<AttachButton>(R.id.ivAddArticle).setOnClickListener {
            if (Utils.isFastDoubleClick()) AddArticleMaterialActivity.start(this@ArticleMaterialListActivity)
        }

        findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).setOnClickListener { _: View -> RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type) }
    }

    /**
     * Type 1 shows the add button and sets adapter mode 1. Type 2 hides the button and sets mode
     * 2. The selected tab gets 18sp text and its underline, and the other tab gets 16sp text with
     * its underline hidden.
     */
    private fun updateTabSelection() {
        if (viewModel?.articleType == 1) {
            findViewById<AttachButton>(R.id.ivAddArticle).visibility = View.VISIBLE
            adapter?.mode = 1
            findViewById<TextView>(R.id.tvMyArticle).isSelected = true
            findViewById<TextView>(R.id.tvWeArticle).isSelected = false
            findViewById<TextView>(R.id.tvMyArticle).textSize = 18F
            findViewById<TextView>(R.id.tvWeArticle).textSize = 16F
            findViewById<View>(R.id.vMyArticleLine).visibility = View.VISIBLE
            findViewById<View>(R.id.vWeArticleLine).visibility = View.GONE
        } else if (viewModel?.articleType == 2) {
            findViewById<AttachButton>(R.id.ivAddArticle).visibility = View.GONE
            adapter?.mode = 2
            findViewById<TextView>(R.id.tvMyArticle).isSelected = false
            findViewById<TextView>(R.id.tvWeArticle).isSelected = true
            findViewById<TextView>(R.id.tvMyArticle).textSize = 16F
            findViewById<TextView>(R.id.tvWeArticle).textSize = 18F
            findViewById<View>(R.id.vMyArticleLine).visibility = View.GONE
            findViewById<View>(R.id.vWeArticleLine).visibility = View.VISIBLE
        }
    }

    private fun updateListVisibility() {
        // If the view model or list is null, the size check fails, so the else branch runs and the
        // list stays visible.
        if (viewModel?.articleList?.size == 0) {
            getRvInfo()?.visibility = View.GONE
            getNoDataRoot()?.visibility = View.VISIBLE
        } else {
            getRvInfo()?.visibility = View.VISIBLE
            getNoDataRoot()?.visibility = View.GONE
        }
        //被删除文章红点
        if (StringUtls.stringToInt(viewModel?.articleResult?.deleteCount) > 0) {
            findViewById<TextView>(R.id.tvRead).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvRead).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for this request code whatever the resultCode is, including when the user
        // cancels.
        if (requestCode == articleRequestCode) {
            viewModel?.loadFirst()
        }
    }

    /**
     * Undoes the event bus registration made in initInfo and releases the UMShareAPI instance for
     * this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
        UMShareAPI.get(this).release()
    }

    /**
     * Runs on the main thread. Only EVENT_BUS_REFRESH_VIEW messages reload the first page, and all
     * other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BUS_REFRESH_VIEW) {
            viewModel?.loadFirst()
        }
    }
}
