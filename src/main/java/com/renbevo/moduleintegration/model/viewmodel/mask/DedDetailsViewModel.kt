/*
 * Turns the JSON string passed in the bundle under "dedDetails" into a DedDetailsResult and stamps
 * every entry of its data with the "list_type" value, so after setBundle runs a screen reads both
 * the details and their score type from dedDetailsResult.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.os.Bundle
import com.lorlatra.commonlibrary.model.result.DedDetailsResult
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

/**
 * describe：ded明细
 *
 */
class DedDetailsViewModel : IntegrationViewModel() {
    private var dedDetailsJson: String? = null

    var dedDetailsResult: DedDetailsResult? = null

    var scoreType: Int? = null


    private fun parseDedDetails() {
        dedDetailsResult = GsonUtils().fromJson(dedDetailsJson, DedDetailsResult::class.java)
        dedDetailsResult?.data?.forEach {
            it.scoreType = scoreType
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("dedDetails"))
                this.dedDetailsJson = it.getString("dedDetails")

            if (it.containsKey("list_type"))
                this.scoreType = it.getInt("list_type")
        }
        // Parsing has to follow both bundle reads above so that each entry receives the scoreType
        // from this same bundle.
        parseDedDetails()
    }
}
