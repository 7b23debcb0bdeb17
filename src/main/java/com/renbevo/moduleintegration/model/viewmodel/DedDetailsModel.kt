/*
 * Reads pass-rate values from the screen's Bundle into fields, then turns the JSON text in
 * passRateList into a DedDetailsResult with GsonUtils. Because parsing happens at the end of
 * setBundle, dedDetails is only filled once setBundle has run.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.result.DedDetailsResult
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

class DedDetailsModel : IntegrationViewModel() {


    var passRateType: Int? = null
    var passRateHint: String? = null
    var passRateList: String? = null
    var dedDetails: DedDetailsResult? = null

    /**
     * Runs on every setBundle call, including when the bundle had no PassRateList key, so
     * passRateList can still be null here.
     */
    private fun parseDedDetails() {
        dedDetails = GsonUtils().fromJson(
            passRateList,
            DedDetailsResult::class.java
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // The containsKey guards keep a field's earlier value when its key is absent, instead
            // of overwriting it with getInt's 0 or getString's null.
            if (containsKey("PassRateType")) {
                passRateType = getInt("PassRateType")
            }
            if (containsKey("PassRateList")) {
                passRateList = getString("PassRateList")
            }
            if (containsKey("PassRateHint")) {
                passRateHint = getString("PassRateHint")
            }
        }
        parseDedDetails()
    }

}
