/*
 * Keeps a mutable list of picked images and, once the bundle is set, the building id read from the
 * personal info.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

class AppealReasonsModel : IntegrationViewModel() {

    var buildingId: String? = null
    var images = arrayListOf<ImageItem>()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // buildingId is only assigned in this callback and stays null when the info is null.
        getPersonalInfo {
            buildingId = it?.buildingId
        }
    }
}
