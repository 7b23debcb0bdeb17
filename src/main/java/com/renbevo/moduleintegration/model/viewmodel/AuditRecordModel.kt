/*
 * Keeps a mutable list of appeal nodes and the building id read from the personal info after
 * setBundle.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.result.AppealNode

class AuditRecordModel : IntegrationViewModel() {
    var buildingId: String? = null
    var nodes = arrayListOf<AppealNode>()
    override fun setBundle(bundle: Bundle?) {
        // The base setBundle runs first, and only then is the personal info read.
        super.setBundle(bundle)
        getPersonalInfo {
            // A null info leaves buildingId null.
            buildingId = it?.buildingId
        }
    }
}
