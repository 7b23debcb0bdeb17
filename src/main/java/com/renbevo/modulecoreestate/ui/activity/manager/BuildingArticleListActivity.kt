/*
 * Shows a building's article list with two tabs (articleType 1 and 2), paged through
 * BuildingArticleViewModel and shown in an ArticleMaterialAdapter that shares the view model's
 * articles list. Tab taps clear that list, switch articleType, restyle the tabs and reload from
 * the first page. The view model's pageNext callback then refreshes the adapter, the empty-state
 * view and the delete-box dot. Reloads of the first page are also triggered by the
 * EVENT_BUS_REFRESH_VIEW bus event, by any result for requestCode, and by the callback after
 * showDelDiaLog. The bus subscription lasts from initInfo until onDestroy.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_VIEW
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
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
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial
import com.renbevo.modulecoreestate.model.viewmodel.manager.BuildingArticleViewModel
import com.renbevo.modulecoreestate.ui.activity.article.AddArticleMaterialActivity
import kotlinx.android.synthetic.main.es_activity_article_material.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/moduleCoreEstate/activity/manager/BuildingArticleListActivity")
class BuildingArticleListActivity : RefreshBaseActivity<BuildingArticleViewModel>() {
    /**
     * Shared by both share launches and the delete-list launch, so any result coming back under
     * this code reloads the list.
     */
    val requestCode: Int = 18

    var adapter: ArticleMaterialAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_article_material
    }

    override fun createViewModel(): BuildingArticleViewModel {
        // pageNext is the hook the view model holds for finished loads; it must notify the adapter
        // first, because the adapter reads the same articles list the view model fills.
        return BuildingArticleViewModel().apply {
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
                refreshState()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // Runs before the adapter exists, so the adapter?.mode lines are skipped here and only the
        // tab views are styled; the adapter gets its mode through the constructor below instead.
        updateTabState();
        // Paired with unregister in onDestroy; without it onEvent never receives refresh messages.
        EventBusUtils.getInstance().register(this);

        findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).setOnClickListener { onShareClick(it) }

        // Mode is 1 only when articleType is 1, otherwise 2. The adapter is given
        // viewModel.articles itself, so clearing that list and notifying is enough to empty the
        // screen. viewModel!! throws if the view model was not created.
        adapter = ArticleMaterialAdapter(
            if (viewModel?.articleType == 1) 1 else 2,
            this,
            false,
            viewModel!!.articles,
            this::shareArticle,
            this::shareArticleFromList,
            this::openArticleDetail,
        )
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter
        // Initial load; its completion runs pageNext, which also settles the empty view.
        viewModel!!.loadFirst()
    }

    private fun shareArticle(item: ArticleMaterial?) {
        // Opens the web page titled "发文章" with the formatted share URL. Role values are read from
        // shared preferences at click time, with "" as the default when a key is missing. Launched
        // with requestCode so returning reloads the list.
        WebLinkActivity.launchWithTitleAndFlag(
            mActivity,
            "发文章",
            getMarketH5Url(
                String.format(
                    H5_MANAGER_ANALYSIS_DETAIL,
                    item?.id,
                    viewModel?.buildingId,
                    viewModel?.userId,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_id",
                        ""
                    ).toString(),
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_type",
                        ""
                    ),
                    viewModel?.workNo,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_auth_id",
                        ""
                    ),
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "permission_type",
                        ""
                    ),
                    permissionType,
                    ARTICLE_SHARE,
                    personalInfoResult?.buildingId,
                    "BUILDING"
                )
            ),
            requestCode
        )
    }

    private fun shareArticleFromList(item: ArticleMaterial?) {
        // Builds exactly the same URL and launch as shareArticle; the adapter receives the two as
        // separate callbacks.
        WebLinkActivity.launchWithTitleAndFlag(
            mActivity,
            "发文章",
            getMarketH5Url(
                String.format(
                    H5_MANAGER_ANALYSIS_DETAIL,
                    item?.id,
                    viewModel?.buildingId,
                    viewModel?.userId,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_id",
                        ""
                    ).toString(),
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_type",
                        ""
                    ),
                    viewModel?.workNo,
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "role_auth_id",
                        ""
                    ),
                    SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "permission_type",
                        ""
                    ),
                    permissionType,
                    ARTICLE_SHARE,
                    personalInfoResult?.buildingId,
                    "BUILDING"
                )
            ),
            requestCode
        )
    }

    private fun openArticleDetail(item: ArticleMaterial) {
        // Items without an id do nothing; otherwise the id goes to showDelDiaLog, whose callback
        // reloads the first page.
        item.id?.let {
            viewModel?.showDelDiaLog(it) {
                viewModel?.loadFirst()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.llMyArticle).setOnClickListener { onMyArticleClick(it) }
        findViewById<LinearLayout>(R.id.llWeArticle).setOnClickListener { onWeArticleClick(it) }
        // rlRight may be null, in which case the title's right area gets no listener.
        findViewById<TitleView>(R.id.tvArticleListTitle).rlRight?.setOnClickListener {
            onDeleteClick(
                it
            )
        }
        findViewById<AttachButton>(R.id.ivAddArticle).setOnClickListener { onAddArticleClick(it) }
    }

    private fun onMyArticleClick(view: View) {
        // The handler proceeds only when Utils.isFastDoubleClick() returns true; the same guard is
        // used by every click handler below except onShareClick.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Tapping the tab that is already active does nothing. On a switch, the old items are
        // cleared and the adapter notified before loading, so the previous tab's rows are not
        // shown during the request.
        if (viewModel?.articleType != 1) {
            viewModel?.articles?.clear()
            adapter?.notifyDataSetChanged()
            viewModel?.articleType = 1
            updateTabState()
            viewModel?.loadFirst()
        }
    }

    private fun onWeArticleClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (viewModel?.articleType != 2) {
            viewModel?.articles?.clear()
            adapter?.notifyDataSetChanged()
            viewModel?.articleType = 2
            updateTabState()
            viewModel?.loadFirst()
        }
    }

    /**
     * Any articleType other than 1 or 2 leaves the tab views and adapter mode unchanged. The
     * selected tab gets 18sp text and a visible underline, the other 16sp and a hidden one.
     */
    private fun updateTabState() {
        if (viewModel?.articleType == 1) {
            adapter?.mode = 1
            tvMyArticle.isSelected = true
            tvWeArticle.isSelected = false
            tvMyArticle.textSize = 18f
            tvWeArticle.textSize = 16f
            vMyArticleLine.visibility = View.VISIBLE
            vWeArticleLine.visibility = View.GONE
        } else if (viewModel?.articleType == 2) {
            adapter?.mode = 2
            tvMyArticle.isSelected = false
            tvWeArticle.isSelected = true
            tvMyArticle.textSize = 16f
            tvWeArticle.textSize = 18f
            vMyArticleLine.visibility = View.GONE
            vWeArticleLine.visibility = View.VISIBLE
        }
    }

    private fun onDeleteClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Opened for result with requestCode; onActivityResult reloads the list when it returns.
        ManagerDeleteArticleListActivity.start(this, requestCode)
    }

    private fun onAddArticleClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        AddArticleMaterialActivity.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }


    /**
     * Delivered on the main thread, so loadFirst and any view updates it causes run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Only EVENT_BUS_REFRESH_VIEW is handled; all other message types are ignored.
        when (msg.type) {
            EVENT_BUS_REFRESH_VIEW -> {
                viewModel?.loadFirst()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches on request code alone, so a cancelled or failed result also triggers a reload.
        when (requestCode) {
            this.requestCode -> {
                viewModel?.loadFirst()
            }
        }
    }

    private fun refreshState() {
        val articles = viewModel?.articles
        // The empty view is shown only when both the view model and its list exist and the list
        // has zero items; if either is null the list view stays visible.
        if (viewModel != null && articles != null && articles.size == 0) {
            //无数据
            getRvInfo()?.visibility = View.GONE
            getNoDataRoot()?.visibility = View.VISIBLE
        } else {
            getRvInfo()?.visibility = View.VISIBLE
            getNoDataRoot()?.visibility = View.GONE
        }
        //删除箱小红点
        var item = viewModel?.materialResult?.deleteCount
        // deleteCount is converted with StringUtls.stringToInt: for example "3" becomes 3 and
        // shows the dot, while "0" hides it.
        if (StringUtls.stringToInt(item) > 0) {
            tvRead.visibility = View.VISIBLE
        } else {
            tvRead.visibility = View.GONE
        }
    }

    private fun onShareClick(view: View) {
        // Opens the marketing ranking screen for the 文章分享 type; this is wired to
        // clGoToRankingActivity in initInfo and has no double-click guard.
        RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type)
    }
}
