/*
 * Drives a paged list of imported articles, plus deleting and sharing them. setBundle fills the
 * user role, id, work number and building from getPersonalInfo. The paging hook then calls
 * getArticlePage, which sends those values and merges each page into articleList. Deleting goes
 * through a confirm dialog before the delete request. Sharing first creates a promote record,
 * whose sn builds the share links, and then reports the chosen channel. buildingId and userRole
 * are null until the getPersonalInfo callback sets them.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.os.Bundle
import android.view.Window
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_ANALYSIS_DETAIL_URL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ArticleDeleteRequset
import com.renbevo.modulecoreestate.model.request.PosterArticleListRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterialResult

class ArticleViewModel : BaseObservableViewModel() {
    var articleResult: ArticleMaterialResult? = null
    var shareResult: ShareH5Result? = null
    var userId: String? = null
    var buildingId: String? = null
    var workNo: String? = null
    var userRole: Int? = null// 角色
    var articleType: Int = 1
    var articleList = ArrayList<ArticleMaterial>()
    var currentUserId: String = ""
    var promoteReportModel = PromoteReportModel(this)
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) {
            // userRole becomes 3 when permissionType is "1" and 2 otherwise; it is sent as appPort
            // in every list request.
            userRole = if (permissionType == "1") 3 else 2
            userId = it?.userId
            currentUserId = it?.userId ?: ""
            workNo = it?.workNo
            buildingId = it?.buildingId
        }
    }

    override fun isPage() = true

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getArticlePage(pageIndex, pageSize)
    }

    fun getArticlePage(pageIndex: Int, pageSize: Int) {
        val request = PosterArticleListRequest()
        request.appPort = userRole
        request.articleType = articleType
        request.buildingId = buildingId
        request.deleteFlag = 0
        request.page = pageIndex
        request.rows = pageSize
        httpRequest(apiStores.getArticlePage(getRequest(request)), {
            // Page 1 replaces the list, so a refresh does not stack onto old rows; later pages
            // append.
            if (pageIndex == 1) {
                articleList.clear()
            }
            articleList.addAll(it?.records ?: arrayListOf())
            articleResult = it
            // Loading is marked finished once the accumulated rows reach the parsed total; e.g.
            // total "25" with pageSize 10 gives 10, 20 and 25 rows, and only after page 3 is 25 <=
            // 25 true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= articleList.size)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, ArticleMaterialResult::class.java, isLoadingFirst)
    }

    /**
     * next runs only after the user taps confirm and the delete request succeeds; cancel does
     * nothing, and no dialog appears if the activity reference is gone.
     */
    fun showDelDiaLog(id: String, next: () -> Unit) {
        activity?.get()?.run {
            EnterModelDialog(this).setTitleText("")
                .setContent("是否确认删除已导入的文章？")
                .setLeftButton("取消") {}
                .setRightButton(text = "确定") {
                    articleDelete(id) {
                        next()
                    }
                }.applyStyle().bindObservable(observable).show()
        }
    }

    private fun articleDelete(id: String, next: () -> Unit) {
        httpRequest(
            apiStores.deleteArticle(FormatUtils.toFieldMap(ArticleDeleteRequset(id, buildingId))),
            {
                // Only the success callback invokes next, so a failed delete leaves the caller's
                // list untouched.
                next.invoke()
            }, {}, {}, String::class.java, true
        )
    }

    fun showShareDialog(material: ArticleMaterial?) {
        // All share setup runs inside this callback, using the sn returned for the new promote
        // record.
        promoteReportModel.createPromoteRecord(buildingId, material?.id, SnContentTypeEnum.ARTICLE.value) { sn ->
            shareResult = ShareH5Result()
            // The query suffix asks the image host for a 210 by 168 filled thumbnail of the
            // article image.
            shareResult?.shareImg = "${material?.image}?x-oss-process=image/resize,m_fill,h_168,w_210,limit_0"
            shareResult?.imageType = "1"
            shareResult?.path = String.format(H5_SHARE_ANALYSIS_DETAIL, sn)
            shareResult?.url = getMarketH5Url(String.format(H5_SHARE_ANALYSIS_DETAIL_URL, sn))
            shareResult?.title = material?.title
            shareResult?.shareContent = material?.title
            shareResult?.sn = sn
            LogUtil.e("fff", "path=${shareResult?.path}")
            // The dialog opens only when both path and title are non-empty; otherwise the user
            // gets a toast.
            if (!StringUtls.isEmpty(shareResult?.path) && !StringUtls.isEmpty(shareResult?.title)) {
                ShareArticleDialog(activity?.get()!!, shareResult).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCallback { type ->
                        when (type) {
                            "wx" -> { // 微信
                                // Records promote method 1 for the chat share and 2 for the
                                // moments share, both against the same sn.
                                promoteReportModel.updatePromoteMethod(shareResult?.sn, 1) {

                                }
                            }
                            "friend" -> { //朋友圈
                                promoteReportModel.updatePromoteMethod(shareResult?.sn, 2) {

                                }
                            }
                        }
                        // The dialog closes after every callback, including types matched by
                        // neither branch.
                        dismiss()
                    }
                    show()
                }
            } else {
                toast("分享文章信息不足")
            }
        }
    }
}
