/*
 * Collects an appeal against a zero score. zeroScoreId and selectDate come from the Bundle, picked
 * images gather in selectedImages, and submitAppeal sends the reason with the images' URLs.
 * commonViewModel is created with this model as its constructor argument.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.request.SubmitAppealRequest

class ZeroMarkApplyModel : IntegrationViewModel() {
    var zeroScoreId: String? = null
    var selectDate: String? = null
    var selectedImages = ArrayList<ImageItem>()
    var commonViewModel: CommonViewModel = CommonViewModel(this)

    fun submitAppeal(backReason: String, next: () -> Unit) {
        // Joins the image URLs with commas and no trailing comma. For example, images with URLs a,
        // b and c give "a,b,c", and an empty selection appends nothing.
        val bodyMapUrls = StringBuilder()
        selectedImages.forEachIndexed { index, imageItem ->
            bodyMapUrls.append(imageItem.url)
            if (index != selectedImages.size - 1) {
                bodyMapUrls.append(",")
            }
        }
        // next runs only on success, because both failure callbacks are empty. String().javaClass
        // gives the same class object as String::class.java.
        this.httpRequest(
                apiStores.submitAppeal(getRequest(
                        SubmitAppealRequest(
                                appealAnnex = bodyMapUrls.toString(),
                                appealReason = backReason,
                                zeroScoreId = zeroScoreId
                        )
                )),
                { t:String? ->
                    next()
                },
                {
                },
                {
                }, String().javaClass
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Guarded reads leave a field unchanged when its key is missing from the bundle.
        bundle?.apply {
            if (containsKey("zeroScoreId")) {
                zeroScoreId = getString("zeroScoreId")
            }
            if (containsKey("select_date")) {
                selectDate = getString("select_date")
            }
        }

    }

}
