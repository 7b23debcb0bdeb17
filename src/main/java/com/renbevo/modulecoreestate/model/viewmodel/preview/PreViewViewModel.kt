/*
 * Supports a preview screen for one shared item. setBundle reads the share id, building id and
 * content type from a PreViewResult, then passes the building id and activity to four child view
 * models. The two show methods later pick one of those children to fetch article details. The
 * choice depends on whether permissionType equals "1" and whether type equals the BA_PING content
 * value, giving four routes. setBundle has to run first, because both show methods read shareId
 * and type, which only it fills.
 */
package com.renbevo.modulecoreestate.model.viewmodel.preview

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.PreViewResult
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterBean
import com.renbevo.modulecoreestate.model.viewmodel.article.BapingArtifactViewModel
import com.renbevo.modulecoreestate.model.viewmodel.buildingposter.BuildingPositionViewModel
import com.renbevo.modulecoreestate.model.viewmodel.buildingposter.ManagerBuildingPosterViewModel
import com.renbevo.modulecoreestate.model.viewmodel.manager.ManagerBaPingArtifactViewModel

class PreViewViewModel : BaseObservableViewModel() {

    /**
     * Content type copied from the preview result. It is compared with
     * SnContentTypeEnum.BA_PING.value to choose between the article children and the
     * building-poster children.
     */
    var type: Int? = null
    var shareId: String? = null
    var buildingId: String? = null
    /**
     * Set in the getPersonalInfo callback; it becomes an empty string when that info or its userId
     * is null.
     */
    var userId: String? = null

    /**
     * Each child receives this view model at construction and is later set up by initInfo in
     * setBundle.
     */
    var managerBaPingArtifactViewModel: ManagerBaPingArtifactViewModel =
        ManagerBaPingArtifactViewModel(this)
    var bapingArtifactViewModel: BapingArtifactViewModel = BapingArtifactViewModel(this)
    var managerBuildingPosterViewModel: ManagerBuildingPosterViewModel =
        ManagerBuildingPosterViewModel(this)

    var buildingPositionViewModel: BuildingPositionViewModel =
        BuildingPositionViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId ?: ""
        }
        // A missing bundle or key, or a null cast result, leaves shareId, buildingId and type
        // unchanged. The children below are still initialised with whatever buildingId already
        // holds.
        if (null != bundle) {
            if (bundle.containsKey("preview_result")) {
                val result = bundle.getSerializable("preview_result") as PreViewResult?
                result?.let {
                    shareId = it.shareId
                    buildingId = it.buildingId
                    type = it.type
                }
            }
        }

        managerBaPingArtifactViewModel.initInfo(buildingId, activity)
        bapingArtifactViewModel.initInfo(buildingId, activity)
        managerBuildingPosterViewModel.initInfo(buildingId, activity)
        buildingPositionViewModel.initInfo(buildingId, activity)
    }


    /**
     * Fetches details for shareId through the chosen child, passing null for the bitmap callback
     * and calling next from the last argument slot. For example, permissionType "1" with a BA_PING
     * type goes to bapingArtifactViewModel.
     */
    fun showDialog(activity: Activity, next: () -> Unit) {
        if (permissionType == "1") {
            if (type != SnContentTypeEnum.BA_PING.value) {
                // A new BuildingPosterBean carries shareId as its id for the lookup.
                buildingPositionViewModel.getArticleDetails(activity, BuildingPosterBean().also {
                    it.id = shareId
                }, null, {
                    next.invoke()
                })
            } else {
                bapingArtifactViewModel.getArticleDetails(activity, ArticleBean().also {
                    it.id = shareId
                }, null, {
                    next.invoke()
                })
            }
        } else {
            if (type != SnContentTypeEnum.BA_PING.value) {
                managerBuildingPosterViewModel.getArticleDetails(activity, BuildingPosterBean().also {
                    it.id = shareId
                }, null, {
                    next.invoke()
                })
            } else {
                managerBaPingArtifactViewModel.getArticleDetails(activity, ArticleBean().also {
                    it.id = shareId
                }, null, {
                    next.invoke()
                })
            }
        }
    }

    /**
     * Works like showDialog but fills the other callback slot: the fetched Bitmap goes to next,
     * which may be null, and the last slot gets null.
     */
    fun showBitmap(activity: Activity, next: ((Bitmap) -> Unit)? = null) {
        if (permissionType == "1") {
            if (type != SnContentTypeEnum.BA_PING.value) {
                buildingPositionViewModel.getArticleDetails(activity, BuildingPosterBean().also {
                    it.id = shareId
                }, {
                    next?.invoke(it)
                }, null)
            } else {
                bapingArtifactViewModel.getArticleDetails(activity, ArticleBean().also {
                    it.id = shareId
                }, {
                    next?.invoke(it)
                }, null)
            }
        } else {
            if (type != SnContentTypeEnum.BA_PING.value) {
                managerBuildingPosterViewModel.getArticleDetails(activity, BuildingPosterBean().also {
                    it.id = shareId
                }, {
                    next?.invoke(it)
                }, null)
            } else {
                managerBaPingArtifactViewModel.getArticleDetails(activity, ArticleBean().also {
                    it.id = shareId
                }, {
                    next?.invoke(it)
                }, null)
            }
        }
    }
}
