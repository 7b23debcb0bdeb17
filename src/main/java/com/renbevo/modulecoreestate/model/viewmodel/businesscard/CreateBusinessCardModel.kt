/*
 * Loads the AI portrait list and the portrait queue status, and uploads image URLs for AI card
 * generation. Every request sends buildingId as housesId; setBundle fills buildingId and userId
 * from the personal-info callback, so requests send whatever buildingId holds when they are made.
 * The fetched list is kept in two forms: as returned, and with a blank entry at the front for
 * display.
 */
package com.renbevo.modulecoreestate.model.viewmodel.businesscard

import android.os.Bundle
import android.view.View
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.UploadAICardType
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.BusinessCardRequest
import com.renbevo.modulecoreestate.model.request.UploadBusinessCardRequest
import com.renbevo.modulecoreestate.model.result.businesscard.AIPortraitResult
import com.renbevo.modulecoreestate.model.result.businesscard.PhotoQueueResult
import com.renbevo.modulecoreestate.model.result.businesscard.UploadPhotoResult

class CreateBusinessCardModel : BaseObservableViewModel() {
    var view: View? = null
    var cardId: String? = null
    var userId: String? = null
    var buildingId: String? = null
    var promoteReportModel = PromoteReportModel(this)
    var commonViewModel = CommonViewModel(this)
    /**
     * 接口返回的数据
     */
    var fetchedPortraits: ArrayList<AIPortraitResult> = ArrayList()
    /**
     * 当前显示数据
     */
    var displayPortraits: ArrayList<AIPortraitResult> = ArrayList()
    /**
     * Sent as the upload type by uploadImageTask; stays LIFE_PHOTO unless reassigned.
     */
    var uploadType = UploadAICardType.LIFE_PHOTO
    /**
     * 选中的照片
     */
    var selectedImages: ArrayList<ImageItem> = ArrayList()

    fun getAIPortraitList(next: () -> Unit) {
        httpRequest(
            apiStores.getAIPortrait(BusinessCardRequest().apply {
                housesId = buildingId
            }.let { getRequest(it) }),
            {
                // Both lists are cleared first, so a null result leaves them empty but still calls
                // next.
                fetchedPortraits.clear()
                displayPortraits.clear()
                if (it != null) {
                    if (it.isNotEmpty()) {
                        // The first fetched portrait is preselected. Both lists hold the same
                        // objects, so this flag shows in displayPortraits too.
                        it[0].isSelect = true
                    }
                    fetchedPortraits.addAll(it)

                    //首条插入空项
                    val newP = ArrayList<AIPortraitResult>()
                    // The blank placeholder makes displayPortraits one longer than
                    // fetchedPortraits: 3 fetched give 4 displayed, and display index i matches
                    // fetched index i - 1.
                    newP.add(AIPortraitResult())
                    newP.addAll(fetchedPortraits)
                    displayPortraits.addAll(newP)
                }
                // The failure callbacks are empty, so next only runs after a successful response.
                next()
            },
            {

            },
            { },
            object : TypeToken<ArrayList<AIPortraitResult>?>() {},
            true
        )
    }

    /**
     * The caller's next is the success callback, so it gets the parsed result; failures call
     * nothing.
     */
    fun getAIPortraitQueue(next: (PhotoQueueResult?) -> Unit) {
        httpRequest(
            apiStores.getAIPortraitQueue(BusinessCardRequest().apply {
                housesId = buildingId
            }.let { getRequest(it) }), next, {

            }, {}, PhotoQueueResult::class.java, false
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    fun uploadImageTask(
        mImageUrlArr: MutableList<String>,
        next: (UploadPhotoResult?) -> Unit,
        error: () -> Unit
    ) {
        // Failures reach the caller through error, and success goes to next.
        httpRequest(
            apiStores.uploadImageTask(
                UploadBusinessCardRequest().apply {
                    housesId = buildingId
                    type = uploadType.type
                    imageUrlArr = mImageUrlArr
                }.let { getRequest(it) }
            ),
            next, { error() }, {}, UploadPhotoResult::class.java, true
        )
    }
}
